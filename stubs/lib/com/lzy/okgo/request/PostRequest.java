// Stand-in for OkGo 2.x's PostRequest (com.lzy.okgo.request): a form body, or a multipart body when asked.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        if (multipart && !params.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) b.addFormDataPart(e.getKey(), e.getValue());
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) b.add(e.getKey(), e.getValue());
            body = b.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
