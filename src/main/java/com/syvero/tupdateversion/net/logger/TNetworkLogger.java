/*
 * Writes OkHttp request and response details to the TLog debug and error streams, with how much is
 * logged set by a mutable Level. LogSucceed and LogError share one flow: they build the request
 * line, then the headers and the request body as the level allows, then either the response body
 * or the exception message. Each string comes from a private helper. All output is serialized on
 * the class lock, and the level is held in a volatile field that level() can change while logging
 * threads read it.
 */
package com.syvero.tupdateversion.net.logger;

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

    /**
     * Default charset for request and response bodies whose content type names none.
     */
    private static final Charset UTF = Charset.forName("UTF-8");
    private static final String TAG = "ToonNetlog";

    /**
     * Volatile so that a change made through level() is seen by the worker threads that log.
     */
    public volatile Level mLevel;


    public TNetworkLogger(Level level) {
        this.mLevel = level;
    }

    @Override
    public void LogSucceed(Request request, Response response) {
        // Checked before taking the lock, so the NONE level costs no synchronization and writes no
        // end marker.
        if (mLevel == Level.NONE) {
            return;
        }
        // Locks on the class rather than on this instance, so the lines of concurrent requests do
        // not interleave, even across several logger instances.
        synchronized (TNetworkLogger.class) {
            try {
                // BODY implies HEADERS, so the BODY level logs the request line, the headers and
                // both bodies.
                boolean logBody = (mLevel == Level.BODY) ;
                boolean logHeaders = logBody || mLevel == Level.HEADERS;

                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;

                //拼接[URL:]
                String requestStartMessage = getRequestLine(request, logHeaders, hasRequestBody, requestBody);
                d("(⇢)Request URL: [SUCCESS] " + requestStartMessage);

                //拼接 [headers]
                if (logHeaders) {
                    d("(⇢)Request Headers: " + getRequestHeaders(request, hasRequestBody, requestBody));
                }

                //拼接 [body]
                if (logBody && hasRequestBody) {
                    d("(⇢)Request Body: " + getRequestBody(request, requestBody));
                }

                ResponseBody responseBody = response.body();
                // If the level is not BODY or the response has no body, only the fixed "media
                // stream" line is written.
                if (logBody && HttpHeaders.hasBody(response)) {
                    d("[⇠]Response Result: " +  getResponseBody(response, responseBody));
                } else {
                    d("[⇠]Response Body: media stream");
                }
            } catch (IOException e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } catch (Exception e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } finally {
                // Written in finally, so each logged request ends with the marker even when
                // building a line threw.
                d("**********[REQUEST END]**********");

            }
        }
    }

    @Override
    public void LogError(Request request, Exception error) {
        if (mLevel == Level.NONE) {
            return;
        }
        // Same locking and level rules as LogSucceed; the error lines go to the error stream and
        // the exception message replaces the response body.
        synchronized (TNetworkLogger.class) {
            try {
                boolean logBody = (mLevel == Level.BODY);
                boolean logHeaders = logBody || mLevel == Level.HEADERS;

                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;

                //拼接[URL:]
                String requestStartMessage = getRequestLine(request, logHeaders, hasRequestBody, requestBody);
                e("(⇢)Request URL: [FAIL] " + requestStartMessage);

                //拼接 [headers]
                if (logHeaders) {
                    e("(⇢)Request Headers: " + getRequestHeaders(request, hasRequestBody, requestBody));
                }

                //拼接 [body]
                if (logBody && hasRequestBody) {
                    e("(⇢)Request Body: " + getRequestBody(request, requestBody));
                }

                e("[⇠]Response error from tnetwork: " + error.getMessage());

            } catch (IOException e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } catch (Exception e) {
                TLog.logE(TAG, "from postResponse : tnetwork print fail.", e);
            } finally {
                d("**********[REQUEST END]**********");
            }
        }
    }

    @Override
    public void level(Level level){
        // Null is rejected so that every level comparison in the logger stays well defined; NONE
        // is the way to switch logging off.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        mLevel = level;
    }

    @Override
    public boolean levelNone() {
        return (mLevel == Level.NONE);
    }

    private void d(String msg) {
        TLog.logD(TAG, msg);
    }

    private void e(String msg) {
        TLog.logE(TAG, msg);
    }


    private String getRequestLine(Request request, boolean logHeaders, boolean hasRequestBody, RequestBody requestBody) throws IOException {
        String url = request.url().toString();
        String requestMethod = request.method();

        String requestStartMessage;
        if (!logHeaders && hasRequestBody) {
            requestStartMessage = requestMethod + ' ' + url + " (" + requestBody.contentLength() + "-byte body)";
        } else {
            requestStartMessage = requestMethod + ' ' + url;
        }

        return requestStartMessage;
    }

    private String getRequestHeaders(Request request, boolean hasRequestBody, RequestBody requestBody) throws IOException {

        StringBuilder stringHeaders = new StringBuilder();
        stringHeaders.append(" [");
        // Content-Type and Content-Length are taken from the body object first, since the body may
        // declare them without the request headers holding them.
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                stringHeaders.append("Content-Type: ").append(requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                stringHeaders.append("\r\nContent-Length: ").append(requestBody.contentLength());
            }
        }

        Headers headers = request.headers();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            String name = headers.name(i);
            // Header names are compared case-insensitively and the two body headers are skipped,
            // so they are not listed twice.
            if (!("Content-Length".equalsIgnoreCase(name) || "Content-Type".equalsIgnoreCase(name))) {
                stringHeaders.append("\r\n").append(name).append(":").append(headers.value(i));
            }
        }

        stringHeaders.append("] ");

        return stringHeaders.toString();
    }


    private String getRequestBody(Request request, RequestBody requestBody) throws IOException {

        StringBuilder stringBody = new StringBuilder();
        stringBody.append(" [");
        {
            // The body is written into a fresh buffer, which leaves the request itself unread.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);

            Charset charset = UTF;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF);
            }
            // Binary content yields empty brackets, " [] ", instead of garbled text.
            if (isPlaintext(buffer)) {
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
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                stringHeaders.append(headers.name(i)).append(": ").append(headers.value(i));
            }
        }
        stringHeaders.append("]");

        return stringHeaders.toString();
    }


    private String getResponseBody(Response response, ResponseBody responseBody) {
        StringBuilder stringBody = new StringBuilder();
        stringBody.append(" [");
        {
            BufferedSource source = responseBody.source();
            try {
                // Asking for Long.MAX_VALUE bytes makes the source buffer the whole body.
                source.request(Long.MAX_VALUE); //Buffer the entire body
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
                // The clone is read instead of the buffer, so the buffered bytes stay in place and
                // the response body can still be consumed after logging.
                String result = buffer.clone().readString(charset);
                stringBody.append(result);
            }
        }
        stringBody.append("] ");

        return stringBody.toString();
    }


    /**
     * Guesses whether a buffer is text by checking at most the first 16 code points within its
     * first 64 bytes. Any ISO control character other than whitespace makes it binary. For
     * example, a 10-byte buffer copies all 10 bytes, and a tab passes while a NUL returns false.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
