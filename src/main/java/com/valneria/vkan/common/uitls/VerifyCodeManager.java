/*
 * Contract for requesting and checking phone verification codes and for registering an event
 * handler.
 */
package com.valneria.vkan.common.uitls;

import io.reactivex.Observable;

public interface VerifyCodeManager {
    Observable<Integer> getCode(String phone, String countryCode);

    Observable<Integer> verifyCode(String phone, String code);
    void registerEventHandler( );

    void unregisterEventHandler( );
}
