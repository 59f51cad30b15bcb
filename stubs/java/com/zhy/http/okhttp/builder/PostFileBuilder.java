/*
 * Stand-in for okhttputils' PostFileBuilder: the builder of a POST whose body is one file. This app
 * only hands it headers, and never builds one.
 */
package com.zhy.http.okhttp.builder;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
}
