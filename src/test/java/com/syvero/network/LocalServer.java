package com.syvero.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvero.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A loopback server on a free port answering every request with one StubServer.Handler (for
 * tests of callers that take the server address as an argument).
 */
public final class LocalServer {
    private final HttpServer server;

    public LocalServer(final StubServer.Handler handler) throws IOException {
        // Port 0 asks the system for a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    // Reads until read returns 0 or less; -1 marks the end of the body.
                    while ((n = in.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                    answer = handler.handle(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                            StubServer.parseQuery(exchange.getRequestURI().getRawQuery()), body.toString("UTF-8"));
                } catch (Exception e) {
                    // A handler exception becomes a JSON answer with meta code "500" and the
                    // exception text as message. The HTTP status is still 200.
                    answer = "{\"meta\":{\"code\":\"500\",\"message\":\"" + e + "\"}}";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // The length is the byte count of the UTF-8 form rather than the string length, so
                // the answer is framed correctly when it has multibyte characters.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
