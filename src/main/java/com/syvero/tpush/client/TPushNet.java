/*
 * Sends form-encoded HTTP POST requests to the push server and reports the outcome through a
 * callback. register builds the registration form and prefixes the shared static host onto the
 * path. networkForPush writes the body, reads the whole reply through getBytesByInputStream, and
 * calls the callback once on the calling thread. That call is code 0 on HTTP 200, the raw status
 * for other successful replies, or -1 with a fixed message on any failure.
 */
package com.syvero.tpush.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TPushNet {
    /**
     * Public and mutable, and read on every register call, so changing it redirects later
     * registrations.
     */
    public static String sHost = "http://push-server.example";
    /**
     * Receives 0 for HTTP 200, any other non-error status unchanged, and -1 for a bad URL or any
     * I/O failure, with the body or a fixed message as text.
     */
    interface PushCallback {
        void onResponse(int code, String response);
    }


    /**
     * device_type is always sent as "1". The request is blocking, so calling this on Android's
     * main thread would stall it for up to both 15-second timeouts.
     */
    public static void register(String appId, String packageName, String deviceId, PushCallback callback) {
        Map<String, String> entry = new HashMap<>();
        entry.put("app_id", appId);
        entry.put("package", packageName);
        entry.put("device_id", deviceId);
        entry.put("device_type", "1");
        networkForPush(sHost + "/push/register/register_push", entry, callback);
    }


    /**
     * Reads to end of stream in 100-byte chunks and always closes the stream. A read error is
     * logged and null is returned, so the caller never gets a partial body.
     */
    private static byte[] getBytesByInputStream(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        final int bufSize = 100;
        byte[] buffer = new byte[bufSize];
        int len;
        try {
            // read returns -1 at end of stream and never 0 for this non-empty buffer, so "> 0"
            // stops exactly at the end.
            while ((len = inStream.read(buffer, 0, bufSize)) > 0) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return outStream.toByteArray();
    }


    /**
     * Blocking call. A null callback is allowed and simply gets no report, but the connection is
     * still made and disconnected.
     */
    public static void networkForPush(String requestUrl, Map<String, String> formMap, PushCallback callback) {
        HttpURLConnection connection = null;
        try {

            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            // The prefix test is case-sensitive and runs on the URL string. The installed verifier
            // only delegates to the default verifier looked up at call time, so hostname checking
            // behaves like the platform default.
            if (requestUrl.startsWith("https")) {
                HttpsURLConnection sConnection = (HttpsURLConnection) connection;
                sConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
            }

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.addRequestProperty("Content-type", "application/x-www-form-urlencoded");
            // With a null or empty map the request is still a POST but has no body.
            if (formMap != null && formMap.size() > 0) {

                OutputStream outputStream = connection.getOutputStream();

                StringBuilder bodyBuffer = new StringBuilder();
                Set<String> keySet = formMap.keySet();
                Iterator<String> keyIter = keySet.iterator();
                // HashMap iteration order is unspecified, so field order in the body can vary.
                // Only values are URL-encoded and keys go in raw. For example, a value of "a b"
                // becomes "a+b", and a null value is sent as the text "null".
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    bodyBuffer.append(key).append("=")
                            .append(URLEncoder.encode(String.valueOf(formMap.get(key)), "UTF-8")).append("&");
                }
                // delete the last character
                if (bodyBuffer.length() > 0) {
                    // Drops the trailing '&', so {"k":"v"} yields "k=v" and not "k=v&".
                    bodyBuffer.deleteCharAt(bodyBuffer.length() - 1);
                }
                // Uses the platform default charset, which is harmless here because URL-encoded
                // text is pure ASCII.
                outputStream.write(bodyBuffer.toString().getBytes());
                outputStream.flush();
            }

            // HttpURLConnection throws an IOException here for 4xx/5xx statuses, so those reach
            // the callback as -1 with "net connection error!!!" and not as their status.
            InputStream inStream = connection.getInputStream();

            byte[] data = getBytesByInputStream(inStream);
            if (data == null) {
                throw new IOException("read failed");
            }
            if (callback != null) {
                // Only 200 is mapped to 0. Another success status such as 201 is passed on
                // unchanged.
                int code = connection.getResponseCode();
                if (code == 200) {
                    code = 0;
                }
                // The body is decoded with the platform default charset.
                callback.onResponse(code, new String(data));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResponse(-1, "invalid url!!!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResponse(-1, "net connection error!!!");
            }
        } finally {
            if (connection != null) {
                // Runs after success and after every caught failure, so the connection is released
                // whichever callback was sent.
                connection.disconnect();
            }
        }
    }

}
