/*
 * Gathers form fields and optional files for a POST, and build picks the body: with no file added
 * the fields are url-encoded, otherwise each field and then each file becomes a part of one
 * multipart/form-data body. Files and their part and file names sit in two parallel lists. The
 * finished body goes to OtherRequest, which then leaves the url as given.
 */
package com.valneria.vkan.business.okhttp.builder;

import com.valneria.vkan.business.okhttp.request.OtherRequest;
import com.valneria.vkan.business.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A POST of form fields: multipart/form-data when files are added, else url-encoded.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * fileNames.get(i) holds {part name, file name} for files.get(i); addFile is the only writer,
     * so both lists keep the same length.
     */
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        fileNames.add(new String[]{name, filename});
        files.add(file);
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value is sent as an empty field, so {"a": null} posts a= rather than
                    // failing.
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multi.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            for (int i = 0; i < files.size(); i++) {
                // The content type is guessed from the file name's extension, for example "a.png"
                // gives image/png; a name with no known type falls back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(fileNames.get(i)[1]);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multi.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1], RequestBody.create(mediaType, files.get(i)));
            }
            body = multi.build();
        }
        // params is passed on as well, but since body is never null here OtherRequest does not
        // copy it into the query.
        return new OtherRequest(body, null, "POST", url, tag, params, headers).build();
    }
}
