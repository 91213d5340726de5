/*
 * Builds the key-to-entity map from the fontxml.xml asset with a streaming pull parser. A start
 * tag other than fontXml or value opens a new FontXmlEntity, a value tag fills its content, and
 * the matching end tag stores the entity under that tag name. Errors are printed and the entries
 * gathered so far are returned.
 */
package com.syvero.tutils.font;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TPullParser {
    private HashMap<String, FontXmlEntity> map = new HashMap<>();

    public HashMap<String, FontXmlEntity> parser(Context context) {
        try (InputStream inputStream = context.getAssets().open("fontxml.xml")) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            //判断当前事件是否为文档结束事件
            int eventType = xmlPullParser.getEventType();
            // Holds the entity of the key element being read, and the start-tag and end-tag cases
            // share it.
            FontXmlEntity fontXmlEntity = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    //标签开始事件
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        //判断是否为空和字体标签等
                        if (!TextUtils.isEmpty(nodeName)&&!TextUtils.equals("fontXml",nodeName) &&!TextUtils.equals("value",nodeName)){
                            fontXmlEntity = new FontXmlEntity();
                            //拿到标签key名
                            fontXmlEntity.setKey(nodeName);
                        }else if (TextUtils.equals(FontConvertUtil.META_VALUE, nodeName)){
                            // nextText leaves the parser on the value's end tag, and the next() at
                            // the end of the loop steps past it, so only the enclosing key's end
                            // tag reaches the map.
                            String content = xmlPullParser.nextText();
                            if (fontXmlEntity != null && content!=null) {
                                fontXmlEntity.setContent(content);
                            }
                        }
                        break;
                    //标签结束事件
                    case XmlPullParser.END_TAG:
                        String sName = xmlPullParser.getName();
                        if (!TextUtils.equals("fontXml", sName)) {
                            // A key whose tag repeats overwrites the earlier entry.
                            map.put(sName, fontXmlEntity);
                        }
                        break;
                    default:
                        break;
                }
                //进入下一个元素并触发相应事件
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
