/*
 * Lifecycle hooks a host activity forwards so the pay flow receives results and releases its
 * connection.
 */
package com.valneria.vkan.pay.hwpay;

import android.content.Intent;

public interface HwService {

    /**
     * 必要方法：当activity调用onDestroy时调用
     */
    void onDestroy();


    /**
     * 处理activity的onActivityResult结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);


}
