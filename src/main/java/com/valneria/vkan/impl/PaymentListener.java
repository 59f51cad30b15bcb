/*
 * Single-method callback invoked after a payment succeeds, with no arguments passed.
 */
package com.valneria.vkan.impl;

public interface PaymentListener {

    void onPaySuccessListener();
}
