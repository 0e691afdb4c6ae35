// Stand-in for OkGo 2.x's AbsCallback (com.lzy.okgo.callback): turns a response into T; called on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    // Runs on the network thread for a 2xx response.
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    // A non-2xx status, an IO failure, or a body that convertSuccess can't read; e is never null.
    // What onSuccess throws is not caught: it reaches the main looper, as a crash would.
    public void onError(Call call, Response response, Exception e) {
    }
}
