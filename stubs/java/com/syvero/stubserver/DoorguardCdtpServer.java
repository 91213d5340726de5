/*
 * Stand-in for the door-access server as a cdtp app (the copy of the door-guard module under
 * toon://toonFlash sends its requests as chat messages, content type 800, to this app's temail): the
 * messaging gateway stand-in (ShadowNativeApiServices) hands each request {"path","data"} to answer(), which
 * serves it from the same data as the HTTP door-access server (DoorguardHandlers) and answers
 * {"code","msg","data"}. The sender of a request is its user when the data names none.
 */
package com.syvero.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class DoorguardCdtpServer {

    /** The temail of the door-access app. */
    public static final String TEMAIL = "doorguard@app.t.email.com";

    private DoorguardCdtpServer() {
    }

    /** Answers one request of sender: {"path": cdtp path, "data": the request's input}. */
    public static String answer(String sender, String request) {
        StubServer.get(); // the door-access data is set up with the server's handlers
        JsonObject in = new JsonParser().parse(request).getAsJsonObject();
        String path = in.has("path") ? in.get("path").getAsString() : "";
        JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
        String api;
        switch (path) {
            case "user/key":
                // the key list names its user; the card list asks for the sender's cards
                api = data.has("userId") ? "/app/user/key/list" : "/app/user/applicationuser/list";
                break;
            case "community/list":
                api = "/app/user/community/restrictedlist";
                break;
            case "log/unlock":
                api = "/app/user/log/upload";
                break;
            case "unlock/record":
                api = "/app/user/log/list";
                break;
            case "key/dispatch":
                // a time-limited hand-out carries its period
                api = data.has("period") ? "/app/user/card/temp" : "/app/user/card/dispatch";
                break;
            case "apply/key":
                api = "/app/user/card/apply";
                break;
            default:
                return reply(404, "no such path " + path, null);
        }
        if (!data.has("userId")) {
            data.addProperty("userId", sender);
        }
        JsonObject answer = new JsonParser().parse(DoorguardHandlers.answer(api, data.toString())).getAsJsonObject();
        if (api.equals("/app/user/applicationuser/list")) {
            // the card list of this copy has a row a key: the card with its lock's lockTitle and lockId
            JsonArray rows = new JsonArray();
            for (JsonElement card : answer.getAsJsonArray("data")) {
                JsonObject of = new JsonObject();
                of.add("customerId", card.getAsJsonObject().get("customerId"));
                for (JsonElement key : new JsonParser().parse(DoorguardHandlers.answer("/app/user/key/card", of.toString()))
                        .getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject row = card.getAsJsonObject().deepCopy();
                    row.add("lockTitle", key.getAsJsonObject().get("bizTitle"));
                    row.add("lockId", key.getAsJsonObject().get("lockId"));
                    rows.add(row);
                }
            }
            answer.add("data", rows);
        }
        JsonObject meta = answer.getAsJsonObject("meta");
        return reply(meta.get("code").getAsInt(), meta.get("message").getAsString(), answer.get("data"));
    }

    private static String reply(int code, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return out.toString();
    }
}
