package com.syvero.toongine.nativeapi.common.net.request.util;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request builders over OkHttp: get (params as query), postmap (form), postString (JSON text),
 * post (multipart with files, upload progress told to inProgress) and otherRequest(method)
 * (text body).
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static Builder get() {
        return new Builder("GET");
    }

    public static Builder postmap() {
        return new Builder("POSTMAP");
    }

    public static Builder postString() {
        return new Builder("POSTSTRING");
    }

    public static Builder post() {
        return new Builder("MULTIPART");
    }

    public static Builder otherRequest(String method) {
        return new Builder(method);
    }

    public static class Builder {
        private final String kind;
        private String url;
        private final Map<String, Object> headers = new LinkedHashMap<>();
        private final Map<String, Object> params = new LinkedHashMap<>();
        private String content;
        private String fileField;
        private String fileName;
        private File file;

        Builder(String kind) {
            this.kind = kind;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder header(Map<String, ?> header) {
            if (header != null) {
                headers.putAll(header);
            }
            return this;
        }

        public Builder params(Map<String, ?> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder requestBody(String body) {
            this.content = body;
            return this;
        }

        public Builder addFile(String field, String fileName, File file) {
            this.fileField = field;
            this.fileName = fileName;
            this.file = file;
            return this;
        }

        public RequestCall build() {
            final RequestCall.ProgressHolder holder = new RequestCall.ProgressHolder();
            Request.Builder rb = new Request.Builder();
            for (Map.Entry<String, Object> h : headers.entrySet()) {
                if (h.getValue() != null) {
                    rb.header(h.getKey(), String.valueOf(h.getValue()));
                }
            }
            switch (kind) {
                case "GET": {
                    HttpUrl parsed = HttpUrl.parse(url);
                    if (parsed == null) {
                        throw new IllegalArgumentException("url error: " + url);
                    }
                    HttpUrl.Builder ub = parsed.newBuilder();
                    for (Map.Entry<String, Object> p : params.entrySet()) {
                        ub.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
                    }
                    rb.url(ub.build()).get();
                    break;
                }
                case "POSTMAP": {
                    FormBody.Builder fb = new FormBody.Builder();
                    for (Map.Entry<String, Object> p : params.entrySet()) {
                        fb.add(p.getKey(), String.valueOf(p.getValue()));
                    }
                    rb.url(url).post(fb.build());
                    break;
                }
                case "POSTSTRING":
                    rb.url(url).post(RequestBody.create(JSON, content == null ? "" : content));
                    break;
                case "MULTIPART": {
                    MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, Object> p : params.entrySet()) {
                        mb.addFormDataPart(p.getKey(), String.valueOf(p.getValue()));
                    }
                    if (file != null) {
                        mb.addFormDataPart(fileField, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    }
                    rb.url(url).post(new ProgressBody(mb.build(), holder));
                    break;
                }
                default:
                    rb.url(url).method(kind, content == null ? null : RequestBody.create(JSON, content));
                    break;
            }
            return new RequestCall(CLIENT, rb.build(), holder);
        }
    }

    /** Tells the upload's progress (0-1) while the body is written. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final RequestCall.ProgressHolder holder;

        ProgressBody(RequestBody body, RequestCall.ProgressHolder holder) {
            this.body = body;
            this.holder = holder;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (holder.callBack != null && total > 0) {
                        holder.callBack.inProgress(written / (float) total, total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
        }
    }
}
