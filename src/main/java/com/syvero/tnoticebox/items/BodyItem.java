package com.syvero.tnoticebox.items;

import java.util.List;

/**
 * The card of one notice (the JSON of MsgItem.noticeInfo): title, status, content, remark and
 * the operations (text links, image links, up to three buttons).
 */
public class BodyItem {
    private TextImgLinkItem title;
    private StatusItem status;
    private TextItem content;
    private TextItem remark;
    private Operation operation;

    public TextImgLinkItem getTitle() {
        return title;
    }

    public StatusItem getStatus() {
        return status;
    }

    public TextItem getContent() {
        return content;
    }

    public TextItem getRemark() {
        return remark;
    }

    public Operation getOperation() {
        return operation;
    }

    public static class Operation {
        private List<TextLinkItem> textLinks;
        private List<TextImgLinkItem> imgLinks;
        private List<TextLinkItem> buttonLinks;

        public List<TextLinkItem> getTextLinks() {
            return textLinks;
        }

        public List<TextImgLinkItem> getImgLinks() {
            return imgLinks;
        }

        public List<TextLinkItem> getButtonLinks() {
            return buttonLinks;
        }
    }
}
