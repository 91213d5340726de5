/*
 * Decides whether a search keyword matches a contact's nickname or pinyin fields. filterContact
 * passes a TmailDetail's nickname and nicknamespell to isFilter; isFilter normalizes the keyword
 * with StringFilter and hands everything to checkHasKey. filterContacts and myFilterContacts apply
 * the same test to a whole list inside an RxJava map. Normalizing strips whitespace, plus signs,
 * quotes and asterisks, and lowercases ASCII letters.
 */
package com.calsatec.chat.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

public class SearchUtils {
    /**
     * 65 and 90 are the ASCII codes of 'A' and 'Z'. Nothing in this class reads them.
     */
    public static int ASCII_A_UPPERCASE = 65;
    public static int ASCII_Z_UPPERCASE = 90;

    /**
     * An empty keyword never matches. Only the keyword is normalized here; checkHasKey normalizes
     * the nickname itself.
     */
    public static boolean isFilter(String search, String nickName, String nickNamePinyin, String nickNamePinyinNumber) {
        if (TextUtils.isEmpty(search)) {
            return false;
        }
        search = StringFilter(search);
        return checkHasKey(nickName, nickNamePinyin, nickNamePinyinNumber, search);

    }

    public static void buildSearchContacts(TmailDetail contactBean) {

    }

    /**
     * @param contactBean 联系人
     * @param search      关键字
     * @return true 匹配
     */
    public static boolean filterContact(TmailDetail contactBean, String search) {
        if (contactBean == null || TextUtils.isEmpty(search)) {
            return false;
        }
        // nicknamespell is passed as both pinyin arguments. Any string containing "*" plus the key
        // also contains the key, so in effect the contact matches when the nickname contains the
        // key or when nicknamespell contains it exactly as is, case-sensitive.
        return isFilter(search, contactBean.getNickname(), contactBean.getNicknamespell(), contactBean.getNicknamespell());
    }

    /**
     * 判断昵称或拼音中是否包含关键字
     *
     * @return true if has key
     */
    public static boolean checkHasKey(String nickName, String nickNamePinyinShort, String nickNamePinyinNumber, String searchKey) {
        boolean hasKEy = false;
        nickName = StringFilter(nickName);
        // searchKey is not normalized here, so callers must pass it through StringFilter first, as
        // isFilter does.
        if (TextUtils.isEmpty(nickName)
                ||
                TextUtils.isEmpty(searchKey)) {
            return false;
        }
        // The short pinyin must contain "*" immediately followed by the key. Example: short
        // "*zhang*san" matches key "san" through "*san" but not key "han"; the number field is
        // checked with a plain contains.
        if
                (
                nickName.contains(searchKey)
                        ||
                        (!TextUtils.isEmpty(nickNamePinyinShort) && lettersToLowerCase(nickNamePinyinShort).contains("*" + searchKey)) ||
                        (!TextUtils.isEmpty(nickNamePinyinNumber) && nickNamePinyinNumber.contains(searchKey))
                ) {
            hasKEy = true;
        }
        return hasKEy;
    }


    /**
     * 对输入的搜索关键字过滤掉空白、引号、星号和加号，并转为小写
     */
    public static String StringFilter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The character class removes whitespace, '+', single and double quotes and '*'. Example:
        // " Ab*'c+" becomes "abc".
        String regEx = "[\\s+\\'\\n+\\\"\\*]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String trimStr = m.replaceAll("").trim();
        return lettersToLowerCase(trimStr);
    }

    /**
     * 转化英文大小写为小写
     */
    private static String lettersToLowerCase(String trimStr) {
        if (TextUtils.isEmpty(trimStr)) {
            return "";
        }
        int length = trimStr.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char singleChar = trimStr.charAt(i);
            //是英文字母
            if (singleChar >= 'A' && singleChar <= 'Z' || singleChar >= 'a' && singleChar <= 'z') {
                sb.append(String.valueOf(singleChar).toLowerCase());
                continue;
            }
            sb.append(singleChar);
        }
        return sb.toString();
    }

    /**
     * @return 匹配关键字的联系人；关键字或列表为空时发出 null
     */
    public static Observable<List<TmailDetail>> filterContacts(List<TmailDetail> contactFeeds,
                                                               final String search) {
        // Empty input emits a single null rather than an empty list, so subscribers must handle
        // null.
        if (TextUtils.isEmpty(search) || contactFeeds == null || contactFeeds.size() == 0) {
            return Observable.just(null);
        }

        // The filtering runs inside map when the Observable is subscribed, on whatever thread the
        // subscriber's scheduling gives it.
        return Observable.just(contactFeeds).map(new Func1<List<TmailDetail>, List<TmailDetail>>() {

            @Override
            public List<TmailDetail> call(List<TmailDetail> contactFeeds) {
                List<TmailDetail> tnpFeeds = new ArrayList<>();
                for (TmailDetail contactFeed : contactFeeds) {
                    if (filterContact(contactFeed, search)) {
                        tnpFeeds.add(contactFeed);
                    }
                }
                return tnpFeeds;
            }
        });

    }

    /**
     * @return 匹配关键字的联系人；关键字或列表为空时发出 null
     */
    public static Observable<List<TmailDetail>> myFilterContacts(List<TmailDetail> contactFeeds,
                                                                 final String search) {
        if (TextUtils.isEmpty(search) || contactFeeds == null || contactFeeds.size() == 0) {
            return Observable.just(null);
        }

        // Same steps and same null result for empty input as filterContacts.
        return Observable.just(contactFeeds).map(new Func1<List<TmailDetail>, List<TmailDetail>>() {

            @Override
            public List<TmailDetail> call(List<TmailDetail> contactFeeds) {
                List<TmailDetail> tnpFeeds = new ArrayList<>();
                for (TmailDetail contactFeed : contactFeeds) {
                    if (filterContact(contactFeed, search)) {
                        tnpFeeds.add(contactFeed);
                    }
                }
                return tnpFeeds;
            }
        });

    }

    public static void hightLightKeyWordsWithPinyin(TextView tvNickName, String nick,
                                                    String highLightWords, String splitPinyin) {
    }


}
