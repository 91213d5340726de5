/*
 * Formats OkHttp requests and responses into TLog lines at a chosen detail level. BASIC prints the
 * request line; HEADERS adds request headers with tokens masked; BODY adds request and response
 * bodies when they look like text. Each log call locks on the class so lines from concurrent
 * requests stay grouped, and it ends with an end marker even when formatting fails. The level
 * field is volatile, so a change made on one thread reaches the logging worker threads.
 */
package com.syvero.network.logger;

import com.syvero.tlog.TLog;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 日志打印
 */
public class TNetworkLogger implements ITNetworkLogger {

    private static final String TAG = "ToonNetlog";
    /**
     * Default charset, used when the body's content type names none.
     */
    private static final Charset UTF = Charset.forName("UTF-8");
    /**
     * 日志级别
     */
    private volatile Level mLevel;

    /**
     * A null level is accepted here and then logs like BASIC, since it matches none of the level
     * checks.
     */
    public TNetworkLogger(Level level) {
        mLevel = level;
    }

    @Override
    public void LogSucceed(Request request, Response response) {
        // Returns before taking the class-wide lock, so disabled logging adds no contention.
        if (mLevel == Level.NONE) {
            return;
        }
        synchronized (TNetworkLogger.class) {
            try {
                // BODY implies HEADERS, so each level prints everything the lower ones do.
                boolean logBody = (mLevel == Level.BODY);
                boolean logHeaders = (logBody || mLevel == Level.HEADERS);
                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;
                String requestLine = getRequestLine(request, logHeaders, hasRequestBody, requestBody);
                d("(⇢)Request URL: [SUCCESS] " + requestLine);
                if (logHeaders) {
                    d("(⇢)Request Headers: " + getRequestHeaders(request, hasRequestBody, requestBody));
                }
                if (logBody && hasRequestBody) {
                    d("(⇢)Request Body: " + getRequestBody(request, requestBody));
                }
                ResponseBody responseBody = response.body();
                // OkHttp decides from the request method, status code and length headers whether a
                // body exists.
                if (logBody && HttpHeaders.hasBody(response)) {
                    d("[⇠]Response Result: " + getResponseBody(response, responseBody));
                } else {
                    // Printed whenever the body is not, which includes every level below BODY.
                    d("[⇠]Response Body: media stream");
                }
            } catch (IOException e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } catch (Exception e1) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e1);
            } finally {
                // Placed in finally so the marker closes the block even when formatting threw.
                d("**********[REQUEST END]**********");
            }
        }
    }

    @Override
    public void LogError(Request request, Exception error) {
        if (mLevel == Level.NONE) {
            return;
        }
        synchronized (TNetworkLogger.class) {
            try {
                boolean logBody = (mLevel == Level.BODY);
                boolean logHeaders = (logBody || mLevel == Level.HEADERS);
                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;
                String requestLine = getRequestLine(request, logHeaders, hasRequestBody, requestBody);
                e("(⇢)Request URL: [FAIL] " + requestLine);
                if (logHeaders) {
                    e("(⇢)Request Headers: " + getRequestHeaders(request, hasRequestBody, requestBody));
                }
                if (logBody && hasRequestBody) {
                    e("(⇢)Request Body: " + getRequestBody(request, requestBody));
                }
                // A failed call has no response, so only the exception message is shown.
                e("[⇠]Response error from tnetwork: " + error.getMessage());
            } catch (IOException e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } catch (Exception e1) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e1);
            } finally {
                // The marker goes out at debug level, while the failure lines above use error
                // level.
                d("**********[REQUEST END]**********");
            }
        }
    }


    @Override
    public void level(Level level) {
        // Rejects null; Level.NONE is the way to silence logging.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        mLevel = level;
    }

    @Override
    public boolean levelNone() {
        return mLevel == Level.NONE;
    }

    private void d(String msg) {
        TLog.logD(TAG, msg);
    }

    private void e(String msg) {
        TLog.logE(TAG, msg);
    }

    /**
     * Adds the body size only when headers are not logged, since the header block prints
     * Content-Length itself. For example, a 42-byte POST at BASIC gives the method, the URL and
     * "(42-byte body)"; an unknown length shows as -1.
     */
    private String getRequestLine(Request request, boolean logHeaders,
                                  boolean hasRequestBody, RequestBody requestBody) throws IOException {
        String url = request.url().toString();
        String method = request.method();
        String requestLine = (!logHeaders && hasRequestBody)
                ? (method + " " + url + " (" + requestBody.contentLength() + "-byte body)")
                : (method + " " + url);
        return requestLine;
    }

    /**
     * Builds a bracketed, CRLF-separated list that starts with the body's own Content-Type and
     * Content-Length.
     */
    private String getRequestHeaders(Request request, boolean hasRequestBody,
                                     RequestBody requestBody) throws IOException {
        StringBuilder stringHeaders = new StringBuilder();
        stringHeaders.append(" [");
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                stringHeaders.append("Content-Type: " + requestBody.contentType());
            }
            // -1 means the length is unknown, so the line is left out.
            if (requestBody.contentLength() != -1L) {
                stringHeaders.append("\r\nContent-Length: " + requestBody.contentLength());
            }
        }
        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // These two are always skipped in this loop; they appear only from the body values
            // above.
            if (!"Content-Length".equalsIgnoreCase(name) && !"Content-Type".equalsIgnoreCase(name)) {
                // Tokens are not written to the log
                String value = isSensitiveHeader(name) ? "██" : headers.value(i);
                stringHeaders.append("\r\n").append(name).append(":").append(value);
            }
        }
        stringHeaders.append(("] "));
        return stringHeaders.toString();
    }

    /**
     * Names match case-insensitively, so lower-case spellings are masked too.
     */
    private static boolean isSensitiveHeader(String name) {
        return "Authorization".equalsIgnoreCase(name) || "X-Toon-User-Token".equalsIgnoreCase(name);
    }

    /**
     * Writes the whole request body into a local buffer. The brackets stay empty when the first
     * bytes look binary.
     */
    private String getRequestBody(Request request, RequestBody requestBody) throws IOException {
        StringBuilder stringBody = new StringBuilder();
        stringBody.append(" [");
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        Charset charset = UTF;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            // charset(UTF) falls back to UTF-8 when the content type names no charset.
            charset = contentType.charset(UTF);
        }
        if (isPlaintext(buffer)) {
            if (charset != null) {
                stringBody.append(buffer.readString(charset));
            }
        }
        stringBody.append("] ");
        return stringBody.toString();
    }

    private String getResponseHeaders(Response response) {
        StringBuilder stringHeaders = new StringBuilder();
        stringHeaders.append(" [");
        Headers headers = response.headers();
        if (headers != null && headers.size() > 0) {
            for (int i = 0, count = headers.size(); i < count; i++) {
                stringHeaders.append(headers.name(i)).append(": ").append(headers.value(i));
            }
        }
        stringHeaders.append("]");
        return stringHeaders.toString();
    }

    private String getResponseBody(Response response, ResponseBody responseBody) {
        StringBuilder stringBody = new StringBuilder();
        stringBody.append(" [");
        BufferedSource source = responseBody.source();
        try {
            // Loads the full body into the source's own buffer. A failed load is only printed, and
            // whatever was buffered so far is used.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset charset = UTF;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF);
        }
        if (isPlaintext(buffer)) {
            // A declared length of 0 prints empty brackets, while -1 (unknown) still reads the
            // buffer.
            if (responseBody.contentLength() != 0 && charset != null) {
                // Reads from a clone so the shared buffer keeps every byte for the code that reads
                // the response later.
                String result = buffer.clone().readString(charset);
                stringBody.append(result);
            }
        }
        stringBody.append("] ");
        return stringBody.toString();
    }


    /**
     * Treats a buffer as text when none of its first 16 code points, taken from at most 64 bytes,
     * is a control character other than whitespace.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // An empty buffer copies nothing, breaks out at once and counts as text.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // For example, a tab or newline passes, while a NUL byte returns false.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
