package com.welreren.content.business.widget.text;

/**
 * A link found in a text: where it starts and ends, its text and its kind.
 */
public class AutoLinkItem {

    private final int startPoint;
    private final int endPoint;
    private final String originalText;
    private final AutoLinkMode autoLinkMode;

    public AutoLinkItem(int startPoint, int endPoint, String originalText, AutoLinkMode autoLinkMode) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.originalText = originalText;
        this.autoLinkMode = autoLinkMode;
    }

    public int getStartPoint() {
        return startPoint;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public String getOriginalText() {
        return originalText;
    }

    public AutoLinkMode getAutoLinkMode() {
        return autoLinkMode;
    }
}
