/*
 * Maps a displayed gender label to the code the service expects.
 */
package com.garlatro.card.base.configs;

/**
 * 名片性别相关的静态变量
 */

public class CardSocialConfigs {
    public static String[] SOCIAL_SIGNAL_ITEM_SEX={"男","女"};
    public static final String INDEX_MALE="0";//对应service传值
    public static final String INDEX_FEMALE="1";//对应service传值

    /**
     * Label matching the first array entry gives "0", the second gives "1"; null or any other text
     * returns null. The array is not final, so replacing it changes which labels match.
     */
    public static String genderNum(String num) {
        String gender = null;
        if (SOCIAL_SIGNAL_ITEM_SEX[0].equals(num)) {
            gender = INDEX_MALE;
        } else if (SOCIAL_SIGNAL_ITEM_SEX[1].equals(num)) {
            gender = INDEX_FEMALE;
        }
        return gender;
    }
}
