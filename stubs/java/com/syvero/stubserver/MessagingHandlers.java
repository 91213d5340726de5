/*
 * Stand-in for the messaging module's HTTP file store (HttpDns key "api.filestore.example"):
 * POST /uploadFile stores a whole file, POST /continueUpload stores a file chunk by chunk (the
 * first request opens an upload and gets its uuid, each chunk must start at the offset reached and
 * match its MD5, the committing chunk must complete the length and match the SHA-256), and
 * GET /download/<file id><suffix> gives a stored file back. Files are kept in memory. The push
 * service the messaging module registers with is served by ServicesHandlers ("/push/"). GET
 * /cdtpfile/<file id>/<name> gives a file of the messaging SDK stand-in's store (the url its upload answers).
 * Also the sticker shop server (HttpDns key "api.face.example"): GET /face/getFaceBagList
 * (fetchBegin from 1, fetchNum), /face/getFaceBagDetail (faceBagId), /face/queryRecommendList, and
 * each pack's zip (/face/zip/<id>.zip) and pictures (/face/pic/<id>/<file>), all made from the packs
 * it holds: one plain square PNG a sticker, its colour from the sticker's name.
 */
package com.syvero.stubserver;

import org.json.JSONObject;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Maps path prefixes on the StubServer to handlers that keep files in static in-memory maps, so
 * all requests in the process share one store. Both upload paths read the body with parseMultipart
 * and end in store, which keys a file by the first 24 hex digits of its SHA-256 plus the given
 * suffix, so equal content with equal suffix lands under one key. A chunked upload locks the map
 * of open uploads only to find or open its buffer, then locks that buffer to check offset, MD5
 * and, on commit, length and SHA-256. Downloads, zips and PNGs call StubServer.answerBytes and
 * return the bytes as ISO-8859-1 text.
 */
public final class MessagingHandlers {

    private static final String DOWNLOAD = "/download/";

    /** Stored files: file id + suffix -> content. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Open chunked uploads: uuid -> bytes received so far. */
    private static final Map<String, ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();
    private static final String FACE = "/face/";
    /** Sticker packs on offer: id, name, recommended, then its stickers' names. */
    private static final String[][] PACKS = {
            {"1", "Cats", "true", "cat_smile", "cat_wave", "cat_sleep"},
            {"2", "Dogs", "false", "dog_run", "dog_bark"}};

    private MessagingHandlers() {
    }

    public static void register(StubServer s) {
        s.handle("/uploadFile", MessagingHandlers::uploadFile);
        s.handle("/continueUpload", MessagingHandlers::continueUpload);
        s.handle(DOWNLOAD, MessagingHandlers::download);
        s.handle(FACE, MessagingHandlers::face);
        s.handle("/cdtpfile/", com.calsatec.sdk.services.ShadowNativeApiServices.ShadowBusinessServer::serve);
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

    private static String face(String method, String path, Map<String, String> query, String body) throws Exception {
        String what = path.substring(FACE.length());
        if (what.startsWith("zip/") || what.startsWith("pic/")) {
            String[] parts = what.substring(4).split("/");
            String[] pack = pack(parts[0].replace(".zip", ""));
            byte[] bytes = what.startsWith("zip/") ? zip(pack) : png(pack, parts[1].replace(".png", ""));
            StubServer.answerBytes();
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
        Object data;
        if (what.equals("getFaceBagList") || what.equals("queryRecommendList")) {
            boolean recommend = what.equals("queryRecommendList");
            int begin = recommend ? 1 : Integer.parseInt(query.get("fetchBegin"));
            int num = recommend ? PACKS.length : Integer.parseInt(query.get("fetchNum"));
            JSONArray list = new JSONArray();
            for (int i = begin - 1; i >= 0 && i < PACKS.length && list.length() < num; i++) {
                if (!recommend || Boolean.parseBoolean(PACKS[i][2])) {
                    list.put(bag(PACKS[i]).put("faceBagId", PACKS[i][0]));
                }
            }
            data = recommend ? new JSONObject().put("list", list) : list;
        } else if (what.equals("getFaceBagDetail")) {
            String[] pack = pack(query.get("faceBagId"));
            JSONArray faces = new JSONArray();
            for (int i = 3; i < pack.length; i++) {
                String url = base() + "pic/" + pack[0] + "/" + pack[i] + ".png";
                faces.put(new JSONObject().put("faceBagId", Integer.parseInt(pack[0]))
                        .put("staticFileName", pack[i] + ".png").put("staticPicUrl", url)
                        .put("dynamicFileName", pack[i] + ".png").put("dynamicPicUrl", url));
            }
            data = new JSONObject().put("faceBag", bag(pack).put("faceBagId", Integer.parseInt(pack[0]))).put("faces", faces);
        } else {
            throw new IllegalArgumentException("no such path");
        }
        return new JSONObject().put("code", 0).put("message", "success").put("data", data).toString();
    }

    private static String base() {
        return "http://127.0.0.1:" + StubServer.PORT + FACE;
    }

    private static String[] pack(String id) {
        for (String[] pack : PACKS) {
            if (pack[0].equals(id)) {
                return pack;
            }
        }
        throw new IllegalArgumentException("no such sticker pack: " + id);
    }

    private static JSONObject bag(String[] pack) throws Exception {
        return new JSONObject().put("faceBagName", pack[1])
                .put("faceBagIcon", base() + "pic/" + pack[0] + "/" + pack[3] + ".png")
                .put("zipUrl", base() + "zip/" + pack[0] + ".zip");
    }

    private static byte[] zip(String[] pack) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 3; i < pack.length; i++) {
                zip.putNextEntry(new ZipEntry(pack[i] + ".png"));
                zip.write(png(pack, pack[i]));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A 32 x 32 PNG of one colour taken from the sticker's name (which must be in the pack). */
    private static byte[] png(String[] pack, String name) throws Exception {
        if (!java.util.Arrays.asList(pack).subList(3, pack.length).contains(name)) {
            throw new IllegalArgumentException("no such sticker: " + name);
        }
        int rgb = name.hashCode() & 0xffffff;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 32; y++) {
                deflate.write(0);
                for (int x = 0; x < 32; x++) {
                    deflate.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream png = new DataOutputStream(out);
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws Exception {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        png.writeInt(data.length);
        png.write(head);
        png.write(data);
        png.writeInt((int) crc.getValue());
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
