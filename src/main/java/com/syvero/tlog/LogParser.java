/*
 * Builds one log call's final text in a fixed order. First the message from the format and
 * arguments, then JSON or XML indentation when the type asks for it and the matching flag is on.
 * Then the throwable's stack trace, and last an optional border above and below. A bad format or
 * malformed JSON or XML falls back to the unformatted text instead of throwing.
 */
package com.syvero.tlog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Turns a log call's content into its text: format arguments applied, JSON and XML indented,
 * the throwable's stack trace appended, optionally framed by a border.
 */
public class LogParser {
    /**
     * Type codes that select JSON or XML indentation; any other type gets none.
     */
    private static final int JSON = 8;
    private static final int XML = 9;
    private static final String BORDER = "════════════════════════════════════════════";

    public static String parseContent(int type, Object content, String format, Throwable throwable,
                                      boolean border, boolean json, boolean xml) {
        String text;
        // Arguments come as an Object[] content, e.g. format "%s=%d" with {"a", 1} gives "a=1". A
        // mismatch such as "%d" with a string falls back to the raw format.
        if (format != null && content instanceof Object[]) {
            try {
                text = String.format(format, (Object[]) content);
            } catch (Exception e) {
                text = format;
            }
        } else if (format != null) {
            // With a format but no argument array, the content is left out of the text; only
            // indentJson may still use it.
            text = format;
        } else {
            text = String.valueOf(content);
        }
        if (type == JSON && json) {
            // content is passed too, so a JSONObject or JSONArray is indented from the object
            // itself rather than reparsed from its text.
            text = indentJson(content, text);
        } else if (type == XML && xml) {
            text = indentXml(text);
        }
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        if (border) {
            text = BORDER + "\n" + text + "\n" + BORDER;
        }
        return text;
    }

    private static String indentJson(Object content, String text) {
        try {
            if (content instanceof JSONObject) {
                return ((JSONObject) content).toString(2);
            } else if (content instanceof JSONArray) {
                return ((JSONArray) content).toString(2);
            }
            // Plain text is parsed only when, after trimming, it starts with { or [; anything else
            // comes back unchanged.
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (Exception e) {
            // not JSON: logged as it is
        }
        return text;
    }

    private static String indentXml(String text) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets the transformer's indent-amount output property so nesting is indented by 2
            // spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(text)), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            return text;
        }
    }
}
