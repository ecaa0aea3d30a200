/*
 * Logs each OkHttp call passing through it: before the call it logs the request's method,
 * query-less URL, content type, headers, query pairs and body text, and after the call it logs the
 * response's method, URL, elapsed milliseconds, selected headers and body text. intercept drives
 * the sequence, timing only chain.proceed, and hands the response to log4Response. log4Response
 * reads the body to text and returns a rebuilt response carrying that text. One lazily created
 * shared instance holds the level chosen through setType, and printLog sends the request and
 * response messages to LogTrack at that level. Multipart request bodies are condensed by
 * getFormatBody so large parts are not printed.
 */
package com.calvodex.api;

import com.calvodex.utils.LogTrack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HttpLogInterceptor implements Interceptor {

    /**
     * Shared instance returned by getInstance; created on the first call and never replaced
     * afterwards.
     */
    private static HttpLogInterceptor logInterceptor;
    private static final Charset CHARSET = Charset.forName("UTF-8");
    /**
     * Level read by printLog; setType maps null to I, so the field always holds one of the three
     * values.
     */
    private Type type = Type.I;

    public enum Type {
        W,
        E,
        I
    }

    private HttpLogInterceptor() {
    }

    /**
     * Re-checks for null inside the class lock, so two threads that both saw null still end up
     * with one instance. Every caller shares it, so setType changes logging for all of them.
     */
    public static HttpLogInterceptor getInstance() {
        if (null == logInterceptor) {
            synchronized (HttpLogInterceptor.class) {
                logInterceptor = (null == logInterceptor ? new HttpLogInterceptor() : logInterceptor);
            }
        }
        return logInterceptor;
    }

    public HttpLogInterceptor setType(Type type) {
        this.type = (null == type ? Type.I : type);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        log4Request(request);
        // Timing starts after the request is logged, so tookMs measures only the proceed call.
        long startTime = System.nanoTime();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged with the query-less URL and rethrown unchanged, so the caller
            // still receives the original exception.
            LogTrack.i(this.getFullUrl(request) + "  <-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        // Callers must use the returned response rather than the original, because log4Response
        // has already read the original body.
        return log4Response(request, response, tookMs);
    }

    /**
     * 打印请求的参数
     */
    private void log4Request(Request request) throws IOException {
        StringBuilder builder = new StringBuilder();

        RequestBody requestBody = request.body();
        String bodyType = requestBody == null || requestBody.contentType() == null
                ? ""
                : requestBody.contentType().type()
                + requestBody.contentType().subtype();
        // With no body, or a body without a content type, the log shows form-urlencoded as the
        // default.
        String mediaType = bodyType == null || bodyType.isEmpty()
                ? "application/x-www-form-urlencoded"
                : bodyType;

        try {
            String fullUrl = this.getFullUrl(request);
            builder.append("\n" + request.method() + "  " + fullUrl
                    + "\ncontentType = " + mediaType);

            Headers headers = request.headers();
            int headerCount = headers == null ? 0 : headers.size();
            builder.append(headerCount > 0 ? "\n请求头:" : "");
            for (int i = 0; i < headerCount; i++) {
                builder.append("\n" + headers.name(i) + "=" + headers.value(i));
            }

            String requestLine = request.url().query();
            // Each '&' in the raw query starts a new line, so a query a=1&b=2 prints as a=1 and
            // b=2 on separate lines.
            if (requestLine == null ? false : !requestLine.isEmpty()) {
                builder.append("\n请求行:\n");
            }
            for (int i = 0; requestLine == null ? false : (!requestLine.isEmpty()); i++) {
                if (i >= requestLine.length()) {
                    break;
                }

                char ch = requestLine.charAt(i);
                switch (ch) {
                    case '&':
                        builder.append("\n");
                        break;
                    default:
                        builder.append(ch);
                        break;
                }
            }

            request.newBuilder().build();
            // The body is written into a separate buffer so its text can be read for the log. With
            // no body the buffer stays empty and no body line is added.
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            }
            String bodyText = buffer.readString(CHARSET);
            if (bodyText != null && !bodyText.isEmpty()) {
                builder.append("\n请求体: " + this.getFormatBody(bodyText));
            }
        } catch (Exception e) {
            // Any error is logged here, and whatever was gathered so far is still printed below.
            LogTrack.e(e);
        }

        this.printLog("打印请求参数: " + builder.toString());
    }

    /**
     * 打印返回的数据
     */
    private Response log4Response(Request request, Response response, long requestTime) {
        StringBuilder builder = new StringBuilder();
        Response copy = response.newBuilder().build();
        ResponseBody body = copy.body();

        try {
            builder.append(copy.request().method() + " "
                    + copy.request().url() + " (" + requestTime + "ms）");

            // All headers are printed except the eight names tested below, which are compared
            // case-insensitively.
            Headers headers = copy.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                String name = headers.name(i);
                if (!"User-Agent".equalsIgnoreCase(name) && !"Accept-Charset".equalsIgnoreCase(name)
                        && !"Accept-Language".equalsIgnoreCase(name) && !"Server".equalsIgnoreCase(name)
                        && !"Date".equalsIgnoreCase(name) && !"Content-Type".equalsIgnoreCase(name)
                        && !"Transfer-Encoding".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    builder.append("\n" + name + "=" + headers.value(i));
                }
            }

            // string() reads the body to its end, so a new body is built from the same text and
            // media type. Returning that body in place of the read one lets callers still read the
            // content.
            String string = body.string();
            builder.append("\n" + string);
            MediaType mediaType = body.contentType();
            body = ResponseBody.create(mediaType, string);

            this.printLog("打印返回数据: " + "\n" + builder.toString());
            return response.newBuilder().body(body).build();
        } catch (Exception e) {
            // If reading fails, the partial log is printed and the original response is returned
            // as it was.
            LogTrack.e(e);
        }

        this.printLog("打印返回数据: " + "\n" + builder.toString());
        return response;
    }

    /**
     * Sends a message to the LogTrack method that matches the current type.
     */
    private void printLog(String msg) {
        if (Type.E == type) {
            LogTrack.e(msg);
        } else if (Type.I == type) {
            LogTrack.i(msg);
        } else if (Type.W == type) {
            LogTrack.w(msg);
        }
    }

    /**
     * Returns a condensed view of a request body's text, or an empty string for null or empty
     * input. Errors are printed, and the text built up to that point is returned.
     */
    private String getFormatBody(String body) {
        StringBuilder builder = new StringBuilder();
        if (null != body && body.length() > 0) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new StringReader(body));
                String line = null;
                while (null != (line = reader.readLine())) {
                    int length = line.length();

                    // Multipart text is handled part by part: other lines are skipped by the
                    // continue. Plain text keeps only its first line, split at '&' by the loop
                    // below.
                    if (body.contains("Content-Disposition:")) {
                        // A part header starts a read-ahead of the following lines through
                        // readLine. The outer loop then resumes after the part's content line.
                        if (line.startsWith("Content-Disposition:")) {
                            String disp = "";

                            // Content-Type 部分
                            String type = reader.readLine();
                            // Content-Type is optional; when present it is kept in disp, and the
                            // next line is read as the length line.
                            if (type.startsWith("Content-Type")) {
                                disp = type;
                                type = reader.readLine();
                            }

                            // Content-Length 部分
                            String len = type.substring(15, type.length());
                            // The first 15 characters, the length of "Content-Length:", are
                            // dropped and toInt strips spaces, so "Content-Length: 2048" yields
                            // 2048. A value that cannot be parsed yields -1.
                            int reqLen = toInt(len);

                            // 不显示流的内容
                            String nullString = reader.readLine(); // 空行
                            String content = reader.readLine(); // 流的内容
                            // The blank line after the part headers has been skipped. Parts under
                            // 1024 bytes, or with a length of -1, show their single content line;
                            // larger parts show a fixed placeholder.
                            if (reqLen < 1024) {
                                content = "Content-Value: " + content;
                            } else {
                                content = "Content-Value: 富媒体文件 0101010101010101";
                            }

                            // Each condensed part ends with the same fixed marker line. The
                            // Content-Type line is included only when one was found.
                            if (null != disp && disp.length() > 0) {
                                builder.append(line + "\n" + disp + "\n" + type + "\n" + content + "\n"
                                        + "7533c20a-9a0b-4c3d-8e3d-c0af3fae4d32" + "\n");
                            } else {
                                builder.append(line + "\n" + type + "\n" + content + "\n"
                                        + "7533c20a-9a0b-4c3d-8e3d-c0af3fae4d32" + "\n");
                            }
                        }

                        continue;
                    }

                    // For non-multipart text only the first line is shown, with each '&' turned
                    // into a line break, and then the loop stops.
                    builder.append("\n");
                    for (int i = 0; i < line.length(); i++) {
                        char ch = line.charAt(i);
                        switch (ch) {
                            case '&':
                                builder.append('\n');
                                break;
                            default:
                                builder.append(ch);
                                break;
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != reader) {
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return builder.toString();
        }
        return "";
    }

    private String getFullUrl(Request request) {
        String string = request.url().toString();
        // Cuts the URL at its first '?', so host/path?a=1 is logged as host/path.
        return string.contains("?") ? string.substring(0, string.indexOf("?")) : string;
    }

    /**
     * Removes every space character, interior ones included, so " 20 48" becomes "2048"; null
     * gives an empty string.
     */
    private static String trim(String string) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; null != string && i < string.length(); i++) {
            char ch = string.charAt(i);
            if (ch != ' ') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Returns -1 when the text, after trim, is not a valid int, including null or empty input.
     */
    private static int toInt(String string) {
        int number = -1;
        try {
            number = Integer.parseInt(trim(string));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }
}
