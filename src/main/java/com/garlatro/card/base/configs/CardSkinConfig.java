package com.garlatro.card.base.configs;

/**
 * Names skin resource keys used as defaults for card title-bar colors and the QR icon; the values
 * are lookup names, not colors, and the title and back color share "c12".
 */
public class CardSkinConfig {
    public static final String DEFAULT_TITLE_COLOR = "c12";
    public static final String DEFAULT_RIGHT_BTN_COLOR = "navBar_rightButtonTintColor";
    public static final String DEFAULT_RIGHT_COLOR = "navBar_rightTitleColor";
    public static final String DEFAULT_BACK_COLOR = "c12";
    public static final String DEFAULT_QRCODE_DRAWABLE = "icon_qrcode";
    /**
     * Reuses the right-button tint key, so the QR icon and right button tint change together.
     */
    public static final String DEFAULT_QRCODE_DRAWABLE_COLOR = "navBar_rightButtonTintColor";
    public static final String DEFAULT_RIGHT_UNCLICK_COLOR = "navBar_titleDisableColor";
    public static final String DEFAULT_UNAUTH_QRCODE_COLOR = "navBar_buttonTintDisableColor";
}
