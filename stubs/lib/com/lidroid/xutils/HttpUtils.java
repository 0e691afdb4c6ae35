// Stand-in for xUtils 2.x's HttpUtils (com.lidroid.xutils.HttpUtils): form POST and file download over OkGo's shared client.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    // The params go as a form body (empty when there are none); POST is the only method.
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) form.add(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().post(form.build()), url, callback, new Body<T>() {
            @Override
            public T read(Response response) throws IOException {
                return (T) response.body().string();
            }
        });
    }

    /**
     * autoResume and autoRename are ignored, so the file is always written from the start under
     * target, where xUtils can resume a partial file and rename it from the response; neither
     * method here returns the HttpHandler that xUtils hands back for cancelling.
     */
    public void download(String url, final String target, boolean autoResume, boolean autoRename, final RequestCallBack<File> callback) {
        enqueue(new Request.Builder(), url, callback, new Body<File>() {
            @Override
            public File read(Response response) throws IOException {
                File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                long total = response.body().contentLength();
                long current = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        final long reportedTotal = total > 0 ? total : current, soFar = current;
                        main.post(() -> callback.onLoading(reportedTotal, soFar, false));
                    }
                }
                return file;
            }
        });
    }

    private interface Body<T> {
        T read(Response response) throws IOException;
    }

    private <T> void enqueue(Request.Builder b, String url, final RequestCallBack<T> callback, final Body<T> body) {
        main.post(callback::onStart);
        Request request;
        try {
            request = b.url(url).build();
        } catch (RuntimeException e) { // a malformed url
            main.post(() -> callback.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new HttpException(response.code(), response.message());
                    final ResponseInfo<T> info = new ResponseInfo<>(body.read(response));
                    main.post(() -> callback.onSuccess(info));
                } catch (IOException e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    main.post(() -> callback.onFailure(error, String.valueOf(e.getMessage())));
                } finally {
                    response.close();
                }
            }
        });
    }
}
