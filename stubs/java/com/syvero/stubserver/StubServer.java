/*
 * Stand-in for the app's servers (home page, backup cloud, notice, forum, content, door access, ...):
 * one small HTTP server on loopback, started by the start command and the tests. Each handler class registers
 * the handlers it needs under a path; the app reaches it through the settings its code reads
 * (HttpDns's bundled default list, meta-data), which point at 127.0.0.1:PORT.
 */
package com.syvero.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** The port the bundled settings name. */
    public static final int PORT = 18080;

    /**
     * Answers one request: returns the response body (JSON text); the status is 200. A multipart or
     * octet-stream body is handed on as ISO-8859-1 text (one char a byte), so files keep their bytes.
     */
    public interface Handler {
        String handle(String method, String path, Map<String, String> query, String body) throws Exception;
    }

    /** The handler classes: each a class in this package with {@code public static void register(StubServer)}. */
    private static final String[] HANDLER_CLASSES = {"CoreHandlers", "ToonHandlers", "ServicesHandlers", "ContentHandlers",
            "DoorguardHandlers", "MessagingHandlers", "ContactHandlers", "SettingHandlers"};

    private static StubServer sInstance;
    /** The headers of the request that the calling handler is answering. */
    private static final ThreadLocal<com.sun.net.httpserver.Headers> sHeaders = new ThreadLocal<>();
    /** Set by a handler whose answer is a file as ISO-8859-1 text (one char a byte). */
    private static final ThreadLocal<Boolean> sBinaryAnswer = new ThreadLocal<>();
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    private HttpServer mServer;

    public static synchronized StubServer get() {
        if (sInstance == null) {
            sInstance = new StubServer();
            for (String handlerClass : HANDLER_CLASSES) {
                try {
                    Class.forName(StubServer.class.getPackage().getName() + "." + handlerClass)
                            .getMethod("register", StubServer.class).invoke(null, sInstance);
                } catch (ClassNotFoundException e) {
                    // that handler class is not in the build
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sInstance;
    }

    /** Registers a handler for every request whose path starts with prefix (longest prefix wins). */
    public StubServer handle(String prefix, Handler handler) {
        mHandlers.put(prefix, handler);
        return this;
    }

    public synchronized StubServer start() throws IOException {
        if (mServer == null) {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            mServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            mServer.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /** A header of the request being answered (for handlers that tell users apart), or null. */
    public static String header(String name) {
        com.sun.net.httpserver.Headers headers = sHeaders.get();
        return headers == null ? null : headers.getFirst(name);
    }

    /** The calling handler's answer is a file given as ISO-8859-1 text: its chars go out as bytes. */
    public static void answerBytes() {
        sBinaryAnswer.set(Boolean.TRUE);
    }

    private void serve(HttpExchange exchange) throws IOException {
        sHeaders.set(exchange.getRequestHeaders());
        sBinaryAnswer.remove();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        boolean binaryBody = type.startsWith("multipart/") || type.startsWith("application/octet-stream");
        String path = exchange.getRequestURI().getPath();
        Handler handler = null;
        String best = null;
        for (String prefix : mHandlers.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
                handler = mHandlers.get(prefix);
            }
        }
        int status = 200;
        String answer;
        try {
            if (handler == null) {
                status = 404;
                answer = "{\"meta\":{\"code\":\"404\",\"message\":\"no such path\"}}";
            } else {
                answer = handler.handle(exchange.getRequestMethod(), path,
                        parseQuery(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody(), binaryBody));
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"meta\":{\"code\":\"500\",\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}}";
        }
        boolean binary = Boolean.TRUE.equals(sBinaryAnswer.get());
        byte[] bytes = answer.getBytes(binary ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", binary ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new ConcurrentHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                String key = java.net.URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String value = i < 0 ? "" : java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String read(InputStream in, boolean binary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), binary ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
    }
}
