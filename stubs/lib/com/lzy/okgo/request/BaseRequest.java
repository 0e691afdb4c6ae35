// Stand-in for OkGo 2.x's BaseRequest (com.lzy.okgo.request): parameters, sending, callbacks on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    protected abstract Request buildRequest();

    // Takes any callback: raw Java call sites (OkGo.post(url)) infer T as Object.
    public void execute(AbsCallback<?> callback) {
        run(callback);
    }

    /**
     * Only onError or onSuccess is ever called; OkGo's own callbacks also get onBefore before
     * sending and onAfter when done.
     */
    private <C> void run(final AbsCallback<C> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest());
        } catch (RuntimeException e) { // e.g. a malformed url
            main.post(() -> callback.onError(null, null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                    main.post(() -> callback.onError(call, response, e));
                    return;
                }
                C body;
                try {
                    body = callback.convertSuccess(response);
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> callback.onSuccess(body, call, response));
            }
        });
    }
}
