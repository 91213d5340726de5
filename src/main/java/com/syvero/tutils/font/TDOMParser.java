/*
 * Builds the key-to-entity map by loading the fontxml.xml asset as a DOM tree. Each direct child
 * of the root that is not a text node becomes one FontXmlEntity keyed by its tag name. Its content
 * is the text of the first child node whose text is non-blank, such as its value element. Parsing
 * and I/O errors are printed and the entries collected so far are returned, and the stream is
 * closed in every case.
 */
package com.syvero.tutils.font;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM方式解析
 */
public class TDOMParser {
    /**
     * initConvert creates a new instance for each parse, so each parse starts with an empty map.
     */
    private HashMap<String, FontXmlEntity> map = new HashMap<>();

    public HashMap<String, FontXmlEntity> parser(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(FontConvertUtil.FILE_PATH);
            //得到DocumentBuilderFactory对象
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            //得到 DocumentBuilder对象
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document d;
            if (builder != null) {
                d = builder.parse(inputStream);
                Element root = d.getDocumentElement();

                //遍历每一个节点
                NodeList nodeList = root.getChildNodes();
                int length = nodeList.getLength();
                for (int i = 0; i < length; i++) {
                    Node item = nodeList.item(i);
                    if (item != null) {
                        String nodeName = item.getNodeName();
                        // Whitespace between elements shows up as #text nodes; skipping them keeps
                        // them from becoming keys.
                        if (!TextUtils.equals("#text",nodeName)) {
                            FontXmlEntity fontXmlEntity = new FontXmlEntity();
                            fontXmlEntity.setKey(nodeName);
                            NodeList childNodes = item.getChildNodes();
                            if (childNodes != null) {
                                int length1 = childNodes.getLength();
                                for (int j = 0; j < length1; j++) {
                                    Node child = childNodes.item(j);
                                    // The text is trimmed only for the emptiness test; setContent
                                    // then strips all whitespace from the stored text.
                                    if (child != null && !TextUtils.isEmpty(child.getTextContent().trim())) {
                                        fontXmlEntity.setContent(child.getTextContent());
                                        break;
                                    }
                                }
                            }
                            // A repeated tag name overwrites the earlier entry, so the last one
                            // wins.
                            map.put(nodeName,fontXmlEntity);
                        }
                    }
                }

            }
        } catch (ParserConfigurationException | IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return map;
    }
}
