/*
 * Turns an OkHttp request and its response or error into TLog lines under a single tag. The detail
 * depends on the level: BASIC gives the request line, HEADERS adds request headers, and BODY adds
 * request and response bodies. Both entry points lock on the class, so lines from concurrent calls
 * do not interleave, and they catch and log any exception raised while formatting. The level field
 * is volatile so a change made through level() on one thread is seen by the worker threads that
 * log.
 */
package com.syvero.tcloud.net.logger;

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

public class TNetworkLogger implements ITNetworkLogger {


    private static final String TAG = "ToonNetlog";

    /**
     * Fallback charset used when a body has no content type or its content type names no charset.
     */
    private static final Charset UTF = Charset.forName("UTF-8");
    /*多线程*/
    public volatile Level mLevel;

    public TNetworkLogger(Level level) {
        mLevel = level;
    }

    @Override
    public void LogSucceed(Request request, Response response) {

        // Checked before taking the lock, so a disabled logger costs nothing.
        if (mLevel == Level.NONE) {
            return;
        }

        // The lock is the class object, so it is shared by every instance, not just this one.
        synchronized (TNetworkLogger.class) {
            try {
                boolean logBody = mLevel == Level.BODY;
                // BODY implies HEADERS; BASIC leaves both flags false.
                boolean logHeaders = logBody || mLevel == Level.HEADERS;

                /* Request */
                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;
                // With headers off and a body present, a byte count is appended, e.g. "POST <url>
                // (42-byte body)"; a body of unknown length reports -1.
                String requestStartMessage = getRequestLine(request, logHeaders, hasRequestBody, requestBody);
                d("(⇢)Request URL: [SUCCESS] " + requestStartMessage);
                if (logHeaders) {
                    d("(⇢)Request Headers: " + getRequestHeaders(request, hasRequestBody, requestBody));
                }
                if (logBody && hasRequestBody) {
                    d("(⇢)Request Body: " + getRequestBody(request, requestBody));
                }

                /* Response */
                ResponseBody responseBody = response.body();
                // HttpHeaders.hasBody looks at the method, status and length headers, so a HEAD
                // response or a 204 yields false here.
                if (logBody && HttpHeaders.hasBody(response)) {
                    d("[⇠]Response Result: " + getResponseBody(response, responseBody));
                } else {
                    // The same line is written when the level is below BODY, not only for real
                    // media responses.
                    d("[⇠]Response Body: media stream");
                }
            } catch (IOException e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } catch (Exception e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } finally {
                // The marker is written even when formatting failed, so every logged call ends
                // with one.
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
                boolean logBody = mLevel == Level.BODY;
                boolean logHeaders = logBody || mLevel == Level.HEADERS;

                /* Request */
                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;
                String requestStartMessage = getRequestLine(request, logHeaders, hasRequestBody, requestBody);
                // Same request formatting as LogSucceed, but at error level and tagged FAIL.
                e("(⇢)Request URL: [FAIL] " + requestStartMessage);
                if (logHeaders) {
                    e("(⇢)Request Headers: " + getRequestHeaders(request, hasRequestBody, requestBody));
                }
                if (logBody && hasRequestBody) {
                    e("(⇢)Request Body: " + getRequestBody(request, requestBody));
                }

                /* Response error */
                e("[⇠]Response error from tnetwork: " + error.getMessage());

            } catch (IOException e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } catch (Exception e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } finally {
                // The finally marker separates failed calls in the log just as the end marker does
                // for successful ones.
                d("**********LogError**********");
            }
        }
    }

    @Override
    public void level(Level level) {
        // Null is rejected; logging is disabled by passing NONE.
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        mLevel = level;
    }

    @Override
    public boolean levelNone() {
        // The interceptor calls this to skip the logger entirely.
        return mLevel == Level.NONE;
    }

    private void d(String msg) {
        TLog.logD(TAG, msg);
    }

    private void e(String msg) {
        TLog.logE(TAG, msg);
    }

    private String getRequestLine(Request request, boolean logHeaders, boolean hasRequestBody, RequestBody requestBody) throws IOException {
        String requestStartMessage = request.url().toString();
        String requestMethod = request.method();
        if (!logHeaders && hasRequestBody) {
            requestStartMessage = requestMethod + " " + requestStartMessage + " (" + requestBody.contentLength() + "-byte body)";
        } else {
            requestStartMessage = requestMethod + " " + requestStartMessage;
        }
        return requestStartMessage;
    }

    /**
     * Content-Type and Content-Length are taken from the body object first. Same-named header
     * entries are then skipped so they are not printed twice. A length of -1 means unknown and is
     * omitted.
     */
    private String getRequestHeaders(Request request, boolean hasRequestBody, RequestBody requestBody) throws IOException {
        StringBuilder stringHeaders = new StringBuilder();
        stringHeaders.append(" [");

        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                stringHeaders.append("Content-Type: ").append(requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                stringHeaders.append("\r\nContent-Length: ").append(requestBody.contentLength());
            }
        }

        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Skip headers from the request body as they are explicitly logged above.
            if (!"Content-Length".equalsIgnoreCase(name) && !"Content-Type".equalsIgnoreCase(name)) {
                // Entries are CRLF-separated inside the brackets, written as name:value with no
                // space.
                stringHeaders.append("\r\n").append(name).append(":").append(headers.value(i));
            }
        }

        stringHeaders.append("] ");
        return stringHeaders.toString();
    }

    private String getRequestBody(Request request, RequestBody requestBody) throws IOException {
        StringBuilder stringBody = new StringBuilder();
        stringBody.append(" [");
        Buffer buffer = new Buffer();
        // Serialises the body into a scratch buffer so it can be printed without touching the real
        // request stream.
        requestBody.writeTo(buffer);

        Charset charset = UTF;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF);
        }

        // A binary body leaves empty brackets, " [] ".
        if (isPlaintext(buffer)) {
            stringBody.append(buffer.readString(charset));
        }
        stringBody.append("] ");
        return stringBody.toString();
    }


    private String getResponseHeaders(Response response) {
        StringBuilder stringHeaders = new StringBuilder();
        stringHeaders.append(" [");
        Headers headers = response.headers();
        if (null != headers && headers.size() > 0) {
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
            // Pulls the whole body into the source's own buffer. If that fails, the trace is
            // printed and whatever was already buffered is used.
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
        if (isPlaintext(buffer) && responseBody.contentLength() != 0) {
            // Reading from a clone leaves the source's buffer intact, so the application can still
            // read the response body afterwards.
            String result = buffer.clone().readString(charset);
            stringBody.append(result);
        }
        stringBody.append("] ");
        return stringBody.toString();
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most 64 bytes and 16 code points are inspected; a 10-byte body copies all 10
            // bytes.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                // Short or empty bodies run out early and are treated as text.
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return are whitespace, so they pass; other control
                // characters mark the body as binary.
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
