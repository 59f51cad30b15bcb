/*
 * Retrofit interface for the personal center: one GET loads the profile data for the first screen
 * and another loads messages, each emitted as an Observable of ResultDomain.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.message.MsgDataDomain;
import com.valneria.vkan.domain.profile.ProfileDataDomain;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface MyCenterApi {

    /**
     * 初始化数据
     */
    @GET("Api/My/my")
    Observable<ResultDomain<ProfileDataDomain>> loadInit();

    /**
     * 加载消息
     */
    @GET("home/message")
    Observable<ResultDomain<MsgDataDomain>> loadMessage();
}
