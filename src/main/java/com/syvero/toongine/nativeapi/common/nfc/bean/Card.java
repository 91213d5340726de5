package com.syvero.toongine.nativeapi.common.nfc.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** What was read from an NFC card: its id, technologies and records. */
public class Card {
    private final String id;
    private final List<String> techs = new ArrayList<>();
    private final List<String> records = new ArrayList<>();

    public Card(String id) {
        this.id = id;
    }

    public void addTech(String tech) {
        techs.add(tech);
    }

    public void addRecord(String record) {
        records.add(record);
    }

    /** The card as a small HTML fragment (id, technologies, records). */
    public String toHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<b>ID</b>: ").append(TextUtils.htmlEncode(id)).append("<br/>");
        sb.append("<b>Tech</b>: ").append(TextUtils.htmlEncode(TextUtils.join(", ", techs))).append("<br/>");
        for (String r : records) {
            sb.append(TextUtils.htmlEncode(r)).append("<br/>");
        }
        return sb.toString();
    }
}
