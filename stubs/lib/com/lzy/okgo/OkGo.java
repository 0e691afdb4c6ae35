// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): request factories and the one shared OkHttpClient.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client;

    private OkGo() {
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(rewrite(request.url())).build());
            }
        }).build();
    }

    // The host setting: the system property xfb.host, when set, replaces the app's server hosts
    // (port and path stay). This is the only place it is read.
    private static HttpUrl rewrite(HttpUrl url) {
        String host = System.getProperty("xfb.host");
        if (host == null || host.isEmpty()) return url;
        if (!url.host().equals("203.0.113.10") && !url.host().equals("203.0.113.26")) return url;
        return url.newBuilder().host(host).build();
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    // Every HTTP client of the stand-ins sends through this client.
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
