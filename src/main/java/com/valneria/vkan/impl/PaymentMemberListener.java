/*
 * Single-method callback for an Alipay event, with no arguments passed.
 */
package com.valneria.vkan.impl;

public interface PaymentMemberListener {
    void onAlipayListener();
}
