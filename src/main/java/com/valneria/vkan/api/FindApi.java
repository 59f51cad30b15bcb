/*
 * Retrofit interface for the discovery screen that fetches its main feed and a list of interesting
 * people as RxJava Observables.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.model.FindMainEntity;
import com.valneria.vkan.model.InterestedPeopleEntity;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 发现
 */
public interface FindApi {
    /**
     * The absolute URL overrides any Retrofit base URL, and the request is only sent once the
     * Observable is subscribed.
     */
    @GET("http://v18.tp.example/index.php/home/Discovery/")
    Observable<FindMainEntity> discovery();

    @GET("http://v18.tp.example/index.php/home/Discovery/interestedPeoples")
    Observable<InterestedPeopleEntity> hotPeoples();
}
