/*
 * Parses the font settings asset with SAX into a map from element name to FontXmlEntity. An
 * anonymous handler keeps two pieces of state between callbacks: the entity being built and a text
 * buffer. Each element other than FontConvertUtil.META_FONT and META_VALUE opens an entity keyed
 * by its element name. The text inside a META_VALUE child becomes that entity's content. The
 * entity goes into the map when its element closes.
 */
package com.syvero.tutils.font;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the asset fontxml.xml with SAX: each element under fontXml is a key whose "value" child
 * holds the per-level values.
 */
public class TSAXFontParser {
    private final HashMap<String, FontXmlEntity> map = new HashMap<>();

    /**
     * Returns this instance's own map, filled in place. If reading or parsing throws, the error is
     * printed and the entries parsed before the failure are still returned. A later element with
     * the same name replaces the earlier entry.
     */
    public HashMap<String, FontXmlEntity> parser(Context context) {
        // Try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context.getAssets().open(FontConvertUtil.FILE_PATH)) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private FontXmlEntity entity;
                private StringBuilder text;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if (FontConvertUtil.META_VALUE.equals(qName)) {
                        // A new buffer is made for each value element, so text from one value
                        // never carries into the next.
                        text = new StringBuilder();
                    } else if (!FontConvertUtil.META_FONT.equals(qName)) {
                        entity = new FontXmlEntity();
                        entity.setKey(qName);
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    // Text is collected only while a value element is open, so whitespace between
                    // other elements is ignored.
                    if (text != null) {
                        text.append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (FontConvertUtil.META_VALUE.equals(qName)) {
                        // A value element with no enclosing key element is read and then dropped.
                        if (entity != null) {
                            entity.setContent(text.toString());
                        }
                        text = null;
                    } else if (!FontConvertUtil.META_FONT.equals(qName) && entity != null) {
                        // A key element with no value child is stored with its content never set.
                        map.put(qName, entity);
                        entity = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
