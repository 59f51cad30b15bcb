/*
 * Callback that receives an int type code and a String id through onMoreListener.
 */
package com.valneria.vkan.impl;

public interface SearchMoreListener {
    void onMoreListener(int mType, String mId);
}
