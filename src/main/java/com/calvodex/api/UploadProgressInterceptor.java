package com.calvodex.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Wraps each request body in a ProgressRequestBody, so the listener hears how much of it has been
 * sent. Without a listener, or for a request without a body, the request goes out unchanged.
 */
public class UploadProgressInterceptor implements Interceptor {

    private OnUploadListener onUploadListener;

    public UploadProgressInterceptor setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (onUploadListener == null || request.body() == null) {
            return chain.proceed(request);
        }
        ProgressRequestBody body = new ProgressRequestBody()
                .setOriginalRequestBody(request.body())
                .setOnUploadListener(onUploadListener);
        return chain.proceed(request.newBuilder().method(request.method(), body).build());
    }
}
