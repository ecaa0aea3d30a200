/*
 * Wraps another RequestBody so the bytes written while sending it can be reported to an
 * OnUploadListener. Content type and length come from the wrapped body. writeTo routes the wrapped
 * body's output through CountingSink, which adds each chunk's size to a running total and reports
 * the total, the bytes written and the percentage after every write. setOriginalRequestBody must
 * be called before the body is used, because every override reads it; the listener is optional.
 */
package com.calvodex.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装完成的RequestBody
 */

class ProgressRequestBody extends RequestBody {

    private RequestBody originalRequestBody;
    private OnUploadListener onUploadListener;
    /**
     * Replaced on each writeTo call, so the count restarts whenever the body is written again.
     */
    private CountingSink countingSink;

    public ProgressRequestBody setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    public ProgressRequestBody setOriginalRequestBody(RequestBody originalRequestBody) {
        this.originalRequestBody = originalRequestBody;
        return this;
    }

    @Override
    public MediaType contentType() {
        return originalRequestBody.contentType();
    }

    @Override
    public long contentLength() {
        // Returns -1 when the wrapped body cannot report its length.
        try {
            return originalRequestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        countingSink = new CountingSink(sink);
        // Buffering groups the wrapped body's writes, and the flush below pushes any bytes still
        // buffered through CountingSink before writeTo returns.
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        originalRequestBody.writeTo(bufferedSink);
        //写入
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;

            // Computed in long arithmetic before widening to double, so 300 of 1000 bytes gives
            // 30.0 and any fraction is dropped.
            double progress = bytesWritten * 100 / contentLength();

            if (null != onUploadListener) {
                onUploadListener.onUploadProgress(contentLength(), bytesWritten, progress);
            }
        }
    }

}
