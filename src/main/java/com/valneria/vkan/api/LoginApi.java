package com.valneria.vkan.api;

import com.valneria.vkan.domain.LoginDomain;
import com.valneria.vkan.domain.ResultDomain;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录
 */

public interface LoginApi {
    /**
     * @param map 登录参数
     */
    @FormUrlEncoded
    @POST("v30/UserAccount/login")
    Observable<ResultDomain<LoginDomain.Content>> login(@FieldMap Map<String, String> map);
}
