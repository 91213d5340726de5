/*
 * Stand-in for the messaging module's HTTP file store (HttpDns key "api.filestore.example"):
 * POST /uploadFile stores a whole file, POST /continueUpload stores a file chunk by chunk (the
 * first request opens an upload and gets its uuid, each chunk must start at the offset reached and
 * match its MD5, the committing chunk must complete the length and match the SHA-256), and
 * GET /download/<file id><suffix> gives a stored file back. Files are kept in memory. The push
 * service the messaging module registers with is served by ServicesHandlers ("/push/").
 */
package com.syvero.stubserver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MessagingHandlers {

    private static final String DOWNLOAD = "/download/";

    /** Stored files: file id + suffix -> content. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Open chunked uploads: uuid -> bytes received so far. */
    private static final Map<String, ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();

    private MessagingHandlers() {
    }

    public static void register(StubServer s) {
        s.handle("/uploadFile", MessagingHandlers::uploadFile);
        s.handle("/continueUpload", MessagingHandlers::continueUpload);
        s.handle(DOWNLOAD, MessagingHandlers::download);
    }

    /** The content stored under a download url, or null. */
    public static byte[] storedFile(String pubUrl) {
        int i = pubUrl.indexOf(DOWNLOAD);
        return i < 0 ? null : files.get(pubUrl.substring(i + DOWNLOAD.length()));
    }

    private static String uploadFile(String method, String path, Map<String, String> query, String body) throws Exception {
        Map<String, byte[]> form = parseMultipart(body);
        byte[] content = form.get("file");
        if (content == null) {
            throw new IllegalArgumentException("file is required");
        }
        return store(content, text(form.get("suffix"))).toString();
    }

    private static String continueUpload(String method, String path, Map<String, String> query, String body) throws Exception {
        Map<String, byte[]> form = parseMultipart(body);
        byte[] chunk = form.get("file");
        if (chunk == null) {
            throw new IllegalArgumentException("file is required");
        }
        long length = Long.parseLong(text(form.get("length")));
        long offset = Long.parseLong(text(form.get("offset")));
        String uuid = text(form.get("uuid"));
        ByteArrayOutputStream received;
        synchronized (uploads) {
            if (uuid.isEmpty() || !uploads.containsKey(uuid)) {
                uuid = UUID.randomUUID().toString();
                uploads.put(uuid, new ByteArrayOutputStream());
            }
            received = uploads.get(uuid);
        }
        synchronized (received) {
            if (offset != received.size()) {
                // the client resumes from where this upload stands
                return new JSONObject().put("uuid", uuid).put("offset", received.size()).toString();
            }
            if (!hex("MD5", chunk).equals(text(form.get("currentMD5")))) {
                throw new IllegalArgumentException("chunk MD5 does not match");
            }
            received.write(chunk);
            boolean commit = Boolean.parseBoolean(text(form.get("commit")));
            if (!commit) {
                return new JSONObject().put("uuid", uuid).put("offset", received.size()).toString();
            }
            byte[] content = received.toByteArray();
            if (content.length != length) {
                throw new IllegalArgumentException("committed " + content.length + " of " + length + " bytes");
            }
            if (!hex("SHA-256", content).equals(text(form.get("sha256")))) {
                throw new IllegalArgumentException("file SHA-256 does not match");
            }
            uploads.remove(uuid);
            return store(content, text(form.get("suffix"))).put("uuid", uuid).toString();
        }
    }

    private static String download(String method, String path, Map<String, String> query, String body) {
        byte[] content = files.get(path.substring(DOWNLOAD.length()));
        if (content == null) {
            throw new IllegalArgumentException("no such file");
        }
        StubServer.answerBytes();
        return new String(content, StandardCharsets.ISO_8859_1);
    }

    private static JSONObject store(byte[] content, String suffix) throws Exception {
        String fileId = hex("SHA-256", content).substring(0, 24);
        files.put(fileId + suffix, content);
        return new JSONObject()
                .put("fileId", fileId)
                .put("pubUrl", "http://127.0.0.1:" + StubServer.PORT + DOWNLOAD + fileId + suffix)
                .put("offset", content.length);
    }

    /** Fields of a multipart/form-data body (ISO-8859-1 text, its boundary the first line). */
    static Map<String, byte[]> parseMultipart(String body) {
        Map<String, byte[]> fields = new LinkedHashMap<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            throw new IllegalArgumentException("not a multipart body");
        }
        String delimiter = "\r\n" + body.substring(0, eol);
        String rest = "\r\n" + body;
        int start = rest.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (rest.startsWith("--", partStart)) {
                break;
            }
            int next = rest.indexOf(delimiter, partStart);
            if (next < 0) {
                break;
            }
            String part = rest.substring(partStart + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    fields.put(name, part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            start = next;
        }
        return fields;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static String hex(String algorithm, byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
