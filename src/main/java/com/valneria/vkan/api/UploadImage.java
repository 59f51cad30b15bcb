package com.valneria.vkan.api;

import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 上传图片接口
 */

public interface UploadImage {
    /**
     * 上传图片接口
     */
    @Multipart
    @POST("v30/Main/uploadImg")
    Observable<ResultDomain<HttpUpLoadImgDomain.Data>> upload(@Part List<MultipartBody.Part> params);
}
