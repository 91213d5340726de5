/*
 * Finds a search key inside display text and shows it in a TextView with the matched characters
 * colored, trimmed from the front so the match stays in view. A key is matched literally while
 * ignoring case, or through pinyin spellings from StringsUtils (initials or full syllables). In
 * the pinyin case, checkHasKey or getSearchKey first turn the key back into the source characters
 * to color. The setHighLight methods render through getCutedSpan, caculateAndSetText(HiLightBean…)
 * and getCutPos. hightLightKeyWordsWithPinyin renders through setColoredInput,
 * caculateAndSetText(TextView…) and getCutPos. Every member is static, the public
 * high_light_pre_index is the one mutable value, and a keyboard-dismissal hit test sits alongside.
 */
package com.garlatro.search.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tutils.StringsUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.notification.bean.HiLightBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class TmailSearchHighlightUtil {

    /**
     * Sentinel start for the smallest matched index in caculateAndSetText(TextView…). It is read
     * at the start of a call and again in the final check, so it must not change during a call. It
     * must also exceed any text length so that a real match lowers it.
     */
    public static int high_light_pre_index = 1000000;

    /**
     * Same sentinel for the HiLightBean variant. Being final, it cannot drift between the starting
     * value and the closing comparison.
     */
    private static final int HIGH_LIGHT_PRE_INDEX = 1000000;
    /**
     * Color of every highlight span.
     */
    private static final int keyColor = Color.parseColor("#0098FF");
    /**
     * Single-line cut length for text that fails the English, email and integer checks. A cut
     * number equal to it maps to one line in maximumNumber and in caculateAndSetText(TextView…);
     * any other value maps to two.
     */
    private static final int CUTLENGTH_SINGLELINE = 17;
    /**
     * Starts each suffix in getConvertPinyin's full-spelling string, so checkHasKey(input, pinyin,
     * …) matches a key only where it begins a segment.
     */
    private static final String SEPARATOR = "*";

    /**
     * With needCut, getMaxLines' width (30 or 17) is used, and maximumNumber maps each to one
     * line. Otherwise 31 gives two lines and a window of 31/2*2 = 30. The key is colored literally
     * or character by character, never through pinyin. With any set, the span is wrapped as pre +
     * "(" + span + ")".
     */
    public static void setHighLightLocal(String content,TextView contentView,String pre,String inputKey,boolean needCut,boolean any){
        SpannableStringBuilder span;
        int maxLines;
        if(needCut){
            maxLines = getMaxLines(content);
        }else{
            maxLines = 31;
        }
        span = getCutedSpan(content,inputKey,maxLines);
        // Cleared first so that a null span, returned for empty content, leaves the view blank
        // rather than showing earlier text.
        contentView.setText("");
        if(span!=null){
            if(any){
                contentView.setText(pre+"(");
                contentView.append(span);
                contentView.append(")");
            }else{
                if(!TextUtils.isEmpty(pre)){
                    contentView.setText(pre);
                    contentView.append(span);
                }else {
                    contentView.setText(span);
                }

            }
        }
    }

    /**
     * any picks the single-line width 17 (window 17); otherwise 31 is used (window 30). The view
     * is not cleared, so a null span from empty content keeps the previous text. When a span
     * exists, preTxt replaces the text and the span is appended.
     */
    public static void setHighLight(String contentTxt, TextView contentTv, String preTxt, String key, boolean any) {
        String KeyWords = getKeyWordsNoPinyin(contentTxt,key);

        // An empty result means the filtered key is absent from the filtered content. The raw key
        // is then used, so caculateAndSetText can still try coloring character by character.
        if (TextUtils.isEmpty(KeyWords)) {
            KeyWords = key;
        }
        int maxLines;

        if(any){
            maxLines = CUTLENGTH_SINGLELINE;
        }else{
            maxLines = 31;
        }
        SpannableStringBuilder span =  getCutedSpan(contentTxt, KeyWords, maxLines);

        if(span!=null){
            contentTv.setText(preTxt);
            contentTv.append(span);
        }
    }

    /**
     * Colors the key only when the raw name starts with it, then appends to whatever tv already
     * shows, so the caller sets any leading text first. startsWith is case-sensitive: for name
     * "Zhang" and key "zh" the filtered check passes but nothing is colored.
     */
    public static void setPreHighLight(String name,String key,TextView tv,int color){
        String KeyWords = getKeyWordsNoPinyin(name,key);
        if (TextUtils.isEmpty(KeyWords)) {
            KeyWords = key;
        }
        SpannableString span = new SpannableString(name);//获取当前需要显示的数据源
        if(name.startsWith(KeyWords)){
            int s = KeyWords.length();
            span.setSpan(new ForegroundColorSpan(color), 0, s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.append(span);
    }

    /**
     * Compares both strings after stringFilter but returns the key unfiltered; "" means no match.
     * Example: input "Li Ming" and key "li m" become "liming" and "lim", which match, so "li m" is
     * returned.
     */
    private static String getKeyWordsNoPinyin(String tempInput,String searchKey) {
        String input = stringFilter(tempInput);
        String tempSearchKey = stringFilter(searchKey);
        if (TextUtils.isEmpty(input)||TextUtils.isEmpty(tempSearchKey) ) {
            searchKey = "";
        }else if (!input.contains(tempSearchKey)) {
            searchKey = "";
        }

        return searchKey;
    }


    /**
     * Used by getKeyWordsNoPinyin, checkHasKey(input, pinyin, …) and getSearchKey. Only ASCII
     * letters are lowered. Example: "A+B 'c'" becomes "abc".
     */
    public static String stringFilter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String regEx = "[\\s+\\'\\n+\\\"\\*]"; // 转义\'\n\+所有空白字符
        Pattern p = Pattern.compile(regEx);
        String trimStr=p.matcher(str).replaceAll("").trim(); // 去掉空白字符、+、'、"、*
        return lettersToLowerCase(trimStr);
    }

    /**
     * Lowercases only ASCII A–Z and copies every other char unchanged. The result therefore has
     * the input's length, so an index found in it applies to the original string. Chinese text and
     * non-ASCII letters pass through as they are.
     */
    private static String lettersToLowerCase(String trimStr){
        if (TextUtils.isEmpty(trimStr)) {
            return "";
        }
        int length = trimStr.length();
        StringBuilder sb=new StringBuilder();
        for (int i = 0; i < length; i++) {
            char singleChar = trimStr.charAt(i);
            // 判断是否为字母
            if (singleChar>='A'&&singleChar<='Z'||singleChar>='a'&&singleChar<='z'){
                sb.append(String.valueOf(singleChar).toLowerCase());
            }else{
                sb.append(singleChar).append("");
            }
        }
        return sb.toString();
    }

    /**
     * Colors the text through caculateAndSetText, then keeps it from a start position to the end.
     * If the first match lies before the window size, the text shows from index 0. Otherwise the
     * cut starts one character before the match, moved further back when fewer characters than the
     * window remain. Example: 40 characters, match at 25, cutNumber 17 gives window 17 and start
     * 24; getCutPos returns [23, 40], shown as "..." plus 17 characters.
     */
    private static SpannableStringBuilder getCutedSpan(String putString, String keyWord,int cutNumber) {
        HiLightBean hiLightBean = caculateAndSetText(null,putString,keyWord);
        SpannableStringBuilder ssb = null;
        if (hiLightBean == null) {//转换bean出错时
            return ssb;
        }
        SpannableString span = hiLightBean.getSpan();
        int start = hiLightBean.getCutStartIndex();

        int maxLines = maximumNumber(putString, cutNumber);
        // Integer division rounds the window down to a multiple of the line count: 31 with 2 lines
        // gives 30, while 17 with 1 line stays 17.
        int maxTxtNum = cutNumber/maxLines*maxLines;

        int allLength = span.length();
        // A start at or past the window steps back one so the character before the match stays
        // visible. Any earlier match becomes 0, since it already fits in the first window; a match
        // at 5 shows the whole text.
        if(start==allLength||start>=maxTxtNum){
            start--;
        }else{
            start = 0;
        }
        int[] cutPos = getCutPos(start, allLength,maxTxtNum);
        // getCutPos always ends at allLength, so only the front is trimmed. subSequence on a
        // SpannableString keeps the color spans inside the range.
        SpannableString span2=(SpannableString)span.subSequence(cutPos[0], cutPos[1]);
        ssb = new SpannableStringBuilder();
        // "..." is added only when leading text was dropped.
        if (cutPos[0] > 0) {
            ssb.append(span2);
            ssb.insert(0, "...");
        } else {
            ssb.append(span2);
        }

        return ssb;
    }

    /**
     *
     * @param putString 需要解词的数据源
     * @param cutNumber 截取长度
     * @return 最大展示行数
     */
    private static int maximumNumber(String putString,int cutNumber) {
        // Returns 1 when cutNumber equals the single-line width for this text's kind, otherwise 2.
        // That width is 30 for text passing ChatUtils' English, email or integer check and 17
        // otherwise. A getMaxLines result for the same text therefore always maps to 1.
        int maxLines;
        if (ChatUtils.isEnglish(putString)
                ||ChatUtils.isEmail(putString)
                ||ChatUtils.isInteger(putString)) {
            // 英文、邮箱、电话号码
            maxLines = cutNumber == CUTLENGTH_SINGLELINE_NO_CN ? 1 : 2;

        } else {
            maxLines = cutNumber==TmailSearchHighlightUtil.CUTLENGTH_SINGLELINE ? 1 : 2;

        }
        return maxLines;
    }

    /**
     * Single-line cut length for text passing the English, email or integer check.
     */
    private static final int CUTLENGTH_SINGLELINE_NO_CN = 30;
    /**
     *
     * @param putString 需要展示的数据源
     * @return  最大展示字符数 /maxLines[1.2]
     */
    private static int getMaxLines(String putString) {
        // Returns a character width rather than a line count: 30 or 17, by the same ChatUtils
        // checks as maximumNumber. It returns 0 only for empty text.
        if(TextUtils.isEmpty(putString))
            return 0;
        int maxLines;
        if (ChatUtils.isEnglish(putString)
                ||ChatUtils.isEmail(putString)
                ||ChatUtils.isInteger(putString)) {
            // 英文、邮箱、电话号码
                maxLines = TmailSearchHighlightUtil.CUTLENGTH_SINGLELINE_NO_CN;

        } else {
            maxLines = TmailSearchHighlightUtil.CUTLENGTH_SINGLELINE;

        }
        return maxLines;
    }

    /**
     * 计算截取高亮文件在spannableString中的起始位置，以找到界面展示的起始位置
     * note：未考虑匹配到首字母情况
     */
    private static HiLightBean caculateAndSetText(HiLightBean hiLightBean,String putString, String keyWord) {
        // Empty text yields null, which getCutedSpan passes on as a null span.
        if (TextUtils.isEmpty(putString)) {
            return null;
        }
        if (hiLightBean == null) {
            hiLightBean = new HiLightBean();
        }

        // Newlines are removed before the span is built, so every index and the cut start refer to
        // the stripped string.
        putString = putString.replaceAll("\\n","");
        SpannableString span2 = new SpannableString(putString);
        // With no key, the text is returned uncolored with cut start 0.
        if (TextUtils.isEmpty(keyWord)) {
            hiLightBean.setSpan(span2);
            hiLightBean.setCutStartIndex(0);
            hiLightBean.setKey("");
            return hiLightBean;
        }

        int preIndex = HIGH_LIGHT_PRE_INDEX;
        // Both sides are lowered with String.toLowerCase, so the literal match ignores case. The
        // colored range runs keyWord.length() characters from the found index.
        String beParse = putString.toLowerCase();
        String keyLow = keyWord.toLowerCase();
        int index = beParse.indexOf(keyLow);

        // A whole-key match colors only its first occurrence and leaves preIndex at the sentinel.
        // The check after the branches then sets preIndex to index.
        if(beParse.contains(keyLow)&&index>=0){

            span2.setSpan(new ForegroundColorSpan(keyColor), index, index+keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else{
            // Otherwise each key character is colored on its own, in any order. repeatMap keeps
            // the last position found per character, so a repeated key character searches after
            // it. Example: text "abcab" with key "aab" finds 'a' at 0, then the second 'a' from 1
            // at 3, then 'b' at 1. Spans cover 0, 3 and 1, and preIndex becomes 0.
            Map<String, Integer> repeatMap = new HashMap<String, Integer>();
            for (int i = 0; i < keyWord.length(); i++) {

                // 先获得该字符的unicode编码的十进制字符
                int cp = keyWord.codePointAt(i);
                // 辅助字符跳过
                if (Character.isSupplementaryCodePoint(cp)) {
                    continue;
                }
                String rexCpStr;
                rexCpStr = (char) cp + "";

                Integer fromIndex = repeatMap.get(rexCpStr);
                boolean hasRepeatKeyWord = false;
                if (fromIndex != null) {
                    hasRepeatKeyWord = true;

                }
                int keyIndex;
                if (hasRepeatKeyWord) {
                    // 重复字符从上次匹配位置之后查找
                    keyIndex = putString.toLowerCase().indexOf(rexCpStr.toLowerCase(), fromIndex + 1);
                } else {
                    keyIndex = putString.toLowerCase().indexOf(rexCpStr.toLowerCase());
                }
                // A miss stores -1 too, so the next repeat of that character searches from index 0
                // again.
                repeatMap.put(rexCpStr, keyIndex);
                if(keyIndex>=0){
                    if (!hasRepeatKeyWord){

                        // preIndex tracks the smallest colored position, which becomes the cut
                        // start.
                        if(keyIndex<preIndex)
                            preIndex=keyIndex;

                        if(keyIndex+rexCpStr.length()<=span2.length())
                            span2.setSpan(new ForegroundColorSpan(keyColor), keyIndex, keyIndex+rexCpStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        if(keyIndex>=0){
                            if(keyIndex<preIndex)
                                preIndex=keyIndex;
                            if(keyIndex+rexCpStr.length()<=span2.length())
                                span2.setSpan(new ForegroundColorSpan(keyColor), keyIndex, keyIndex+rexCpStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

        }
        // With no literal match and no character found, the start is 0. A literal match, which
        // never touched preIndex, gives its own index.
        if(preIndex==HIGH_LIGHT_PRE_INDEX&&index<0){
            preIndex = 0;
        }else if(preIndex==HIGH_LIGHT_PRE_INDEX){
            preIndex = index;
        }

        hiLightBean.setKey(keyWord);
        hiLightBean.setSpan(span2);
        hiLightBean.setCutStartIndex(preIndex);

        return hiLightBean;
    }

    /**
     * Returns [start, allLength]. When the text is longer than the window, start moves back so at
     * least maxTxtNum characters remain; otherwise start is 0. Example: s 35, length 40, window 17
     * leaves 5 characters, so s becomes 35 - 12 = 23. With length 10 and window 17, s becomes 0.
     */
    private static int[] getCutPos(int s, int allLength,int maxTxtNum) {
        int[] cutPos = new int[2];
        int resetL = allLength-s;
        if(resetL<maxTxtNum){
            if(allLength<=maxTxtNum)
                s = 0;
            else
                s -= (maxTxtNum - resetL);
        }
        cutPos[0] = s;
        cutPos[1]=allLength;
        return cutPos;

    }

    /**
     * Returns true only for an EditText when the touch falls outside its rectangle; null or any
     * other view gives false. The rectangle comes from getLocationInWindow, so the event's
     * getX/getY must be window coordinates too. Bounds are exclusive, so a touch exactly on the
     * border counts as outside.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        boolean hide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                hide = false;
            } else {
                hide = true;
            }
        }
        return hide;
    }

    /**
     * Works on space-separated spellings in the key and returns two strings. result[0] holds each
     * segment's first letter. result[1] holds, for each segment, '*' followed by that segment and
     * all later ones joined, then '*' and the whole key. Example: "li xiao long" gives "lxl" and
     * "*lixiaolong*xiaolong*long*li xiao long". Null or empty input returns null.
     */
    public static String[] getConvertPinyin(String primaryKey ) {
        if (TextUtils.isEmpty(primaryKey) ) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            String key;

            // replaceU runs first, so 'v', 'U' and 'U:' become 'u' in both results.
            key = replaceU(primaryKey);
            //1.先按空格分段（防止英文）
            String [] strings = key.split("\\s+");
            int length = strings.length;
            //2.sb2收集每段首字母，sb收集从每段开始的后缀全拼，以分隔符隔开
            for (int i = 0; i < length; i++) {
                String string = strings[i];
                // A leading space makes split return an empty first segment. That segment adds no
                // letter, but it still adds a '*' followed by all later segments.
                if(!TextUtils.isEmpty(string)){
                    sb2.append(string.substring(0, 1).toLowerCase());
                }
                sb.append(SEPARATOR);
                for (int j = i; j < length; j++) {
                    if(!TextUtils.isEmpty(strings[j]))
                        sb.append(strings[j].toLowerCase());
                }
            }
            // The key is appended last with its spaces, so a key containing spaces can still be
            // found right after a '*'.
            sb.append(SEPARATOR).append(key);
            String[] result = new String[2];

            result[0] = sb2.toString();
            result[1] = sb.toString();
            return result;
        }
    }
    private static String replaceU(String searchKey) {
        // Case is ignored, so 'V', 'u' and 'u:' are matched too, and all become 'u'.
        Pattern p = Pattern.compile("U:|v|U",Pattern.CASE_INSENSITIVE);
        searchKey = p.matcher(searchKey).replaceAll("u");
        return searchKey;
    }
    /**
     * 判断input中包不包含输入的匹配字段，英文模糊匹配
     *
     * @param primaryKey 需要查找的关键字
     *
     * @return 是否包含
     */
    public static boolean checkHasKey(String input,String pinyin,String shortPinyin,String primaryKey) {
        // Tries three matches in order. First, the filtered input contains the key. Second, the
        // lowered pinyin contains '*' + key, meaning the key starts one of getConvertPinyin's
        // segments. Third, shortPinyin contains the key. primaryKey itself is not lowered, so
        // uppercase letters in it never match the first two. Example: against
        // "*lixiaolong*xiaolong*long*li xiao long", "xiaol" matches and "aol" does not.
        boolean hasKey = false;
        String tempInput = stringFilter(input);
        if(TextUtils.isEmpty(tempInput) || TextUtils.isEmpty(primaryKey)) {
            hasKey = false;
        }
        else if(tempInput.contains(primaryKey)) {
            hasKey = true;
        }else if (!TextUtils.isEmpty(pinyin)
              && lettersToLowerCase(pinyin).contains(SEPARATOR + primaryKey) ) {
            hasKey = true;

        }else if(!TextUtils.isEmpty(shortPinyin)
                && shortPinyin.contains(primaryKey)){
            hasKey = true;

        }
        return hasKey;
    }

    /**
     * 判断input中包不包含输入的匹配字段，中文
     *
     * @param input 查找的来源
     * @param searchKey 需要查找的关键字
     *
     * @return 匹配结果，无法生成拼音时为null
     */
    public static HiLightBean getSearchKey(String input,String searchKey) {
        // Sets hadKey and, on success, key: the piece of source text to color. A digits-only key,
        // or any key found in the ASCII-lowered raw input, is used as it is, and an all-letter key
        // also sets letter. Otherwise pinyin from str2Map is tried: a hit in the filtered text,
        // then initials, then full syllables. Null is returned only when the filtered text is
        // empty at that stage.
        HiLightBean searchKeyVo = new HiLightBean();
        String tempInput = stringFilter(input);// 查找的来源做通用过滤
        if(TextUtils.isEmpty(tempInput) || TextUtils.isEmpty(searchKey)) {
            searchKeyVo.setHadKey(false);

        }else{
            String thisKey=null;
            if(TextUtils.isDigitsOnly(searchKey)){// 纯数字
                if(lettersToLowerCase(input).contains(searchKey)){
                    thisKey = searchKey;
                }

            }else if(lettersToLowerCase(input).contains(searchKey)){
                thisKey = searchKey;
                if(searchKey.matches("^[a-zA-Z]*")){
                    searchKeyVo.setLetter(true);
                }
            }else{
                // Both filters strip the same characters, so positions line up. Only stringFilter2
                // applies replaceU, so inputForSourceKey keeps the source's 'v' letters for the
                // returned key.
                String inputForSourceKey = stringFilter2ForSourceKey(input);
                tempInput = stringFilter2(input);
                String temWord = stringFilter2(searchKey);
                Map<String, List<String>> map = str2Map(tempInput);
                if (map==null) {
                    return null;
                }
                Set<String> strSet = map.keySet();
                // str2Map holds a single entry, so this loop runs once. setShortPinyin and
                // setPinyin record what was compared.
                for (String key : strSet) {
                    List<String> list = map.get(key);
                    String shortPinyin = list.get(0);
                    searchKeyVo.setShortPinyin(shortPinyin);
                    if (key.contains(temWord)) {//key有匹配
                        thisKey = temWord;
                        break;
                    }else if(shortPinyin.contains(temWord)){//简拼高亮
                        // Initials line up one per character of key. Example: for 李小龙 with
                        // initials "lxl", key "xl" is found at 1 and 小龙 is returned.
                        int preIndex = shortPinyin.indexOf(temWord);
                        int suffix = temWord.length();
                        thisKey = key.substring(preIndex, suffix+preIndex);
                        break;
                    }else{//全拼高亮
                        String pinyin = list.get(1);
                        searchKeyVo.setPinyin(pinyin);
                        // Full spellings are split into syllables, and syllable i is paired with
                        // character i of the filtered source.
                        String[] string = pinyin.split("\\s+");
                        int sLength = string.length;
                        StringBuilder keySb = new StringBuilder();
                        boolean hasKeyBean = false;
                        for (int i = 0; i < sLength; i++) {
                            String string2 = string[i];
                            // A key equal to one whole syllable returns that single character.
                            if (TextUtils.equals(string2, temWord)) {
                                keySb.append(tempInput.substring(i,i+1));
                                hasKeyBean = true;
                                break;
                            }
                        }
                        if(!hasKeyBean){
                            char[] chars = inputForSourceKey.toCharArray();
                            int charsLength = chars.length;
                            // Otherwise the key is consumed syllable by syllable. A syllable that
                            // starts with the remainder ends the search, and one that the
                            // remainder starts with is consumed; any other is skipped. Example:
                            // syllables li xiao long with key "xiaol" skip li, consume xiao
                            // leaving "l", and end at long, giving 小龙. Because skipped syllables
                            // leave gaps, "lilong" gives 李龙.
                            for (int i = 0; i < sLength; i++) {
                                char word = 0;
                                if (i<charsLength)
                                    word = chars[i];
                                String pin = string[i];
                                if (!TextUtils.isEmpty(temWord) && pin.startsWith(temWord)) {
                                    keySb.append(word+"");
                                    hasKeyBean = true;
                                    break;
                                }else if (!TextUtils.isEmpty(pin)&&temWord.startsWith(pin)){
                                    hasKeyBean = true;
                                    keySb.append(word+"");
                                    temWord=temWord.substring(pin.length(), temWord.length());
                                }
                            }


                        }
                        // Any consumed syllable sets hasKeyBean, so a key whose tail matches no
                        // later syllable still returns the characters taken so far.
                        // checkHasKey(input, searchKey) behaves differently here.
                        if(hasKeyBean){
                            thisKey = keySb.toString();
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(thisKey)){
                searchKeyVo.setHadKey(true);
                searchKeyVo.setKey(thisKey);
            }else{
                searchKeyVo.setHadKey(false);
            }
        }

        return searchKeyVo;
    }

    /**只保留字母、数字和汉字，再转小写，高亮
     *
     */
    private static String stringFilter2ForSourceKey(String str) {
        // Keeps ASCII letters, digits and the CJK range U+4E00–U+9FA5, then lowers ASCII letters.
        // Example: "Li-明 3!" becomes "li明3".
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        // 只允许字母、数字和汉字,过滤掉空白字符
        String regEx = "[^a-zA-Z0-9\\u4e00-\\u9fa5]" ;

        String str2 = str.replaceAll(regEx, "");

        return lettersToLowerCase(str2);

    }

    /**过滤空白字符、特殊字符，转小写，高亮
     * 保留unicode：a-z 、A-Z 、0-9（半角）以及中文
     */
    private static String stringFilter2(String str) {
        // Same filter as stringFilter2ForSourceKey followed by replaceU, so "Lv明" becomes "lu明".
        // Keys and source text both pass through it so they compare alike.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        // 只允许字母、数字和汉字,过滤掉空白字符
        String regEx = "[^a-zA-Z0-9\\u4e00-\\u9fa5]" ;

        String str2 = str.replaceAll(regEx, "");
        str2 = replaceU(str2);
        return lettersToLowerCase(str2);

    }




    /**
     * Returns null for empty input. Otherwise it returns one entry: the whitespace-stripped string
     * mapped to [lowered initials, lowered space-separated full spelling]. Callers read them with
     * list.get(0) and list.get(1).
     */
    private static Map<String, List<String>> str2Map(String string) {

        if(TextUtils.isEmpty(string))
            return null;
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> list = new ArrayList<String>();
        String s = string.replaceAll("\\s+", "");
        String shortPinyin = StringsUtils.converterToFirstSpell(s);// 首字母的简拼串
        // replaceU is applied to the initials here and to each syllable in getPinyinHasSpace, so
        // both compare with keys passed through stringFilter2.
        shortPinyin = replaceU(shortPinyin);
        StringBuilder sb = getPinyinHasSpace(s);// 获取全拼串
        list.add(shortPinyin.toLowerCase());
        list.add(lettersToLowerCase(sb.toString()));
        map.put(s, list);

        return map;

    }

    /**
     * 获得分割的拼音字符串，以空格分割
     * @param string 源字符串
     * @return 以空格分隔的全拼
     */
    private static StringBuilder getPinyinHasSpace(String string) {
        // Converts one character at a time and skips characters with no spelling, which leaves
        // fewer syllables than characters. If the last character is skipped, a trailing space
        // remains, and splitting on whitespace drops it.
        StringBuilder sb;
        if(TextUtils.isEmpty(string)){
            sb = new StringBuilder();
        }else{
            int strLength = string.toCharArray().length;

            StringBuilder sb1 = new StringBuilder();//包含空格
            for (int i = 0; i < strLength; i++) {
                String pinyin = StringsUtils.converterToSpell(String.valueOf(string.charAt(i)));
                if (TextUtils.isEmpty(pinyin)) {
                    continue;
                }
                pinyin = replaceU(pinyin);
                if(i == strLength-1){
                    sb1.append(pinyin);
                }else{
                    sb1.append(pinyin).append(" ");
                }
            }
            sb = sb1;
        }
        return sb;
    }

    /**
     * 对关键字高亮
     * @param keyWord 基本单位上用的关键字
     * @param isSingleLine 展示是单行还是双行
     * @return 是否查找到了关键字
     */
    public static boolean hightLightKeyWordsWithPinyin(TextView tv, String init, String keyWord, String pre,
                                                       boolean isSingleLine) {
        // Returns false without touching tv when either string is empty. Otherwise checkHasKey
        // turns the key into source characters and setColoredInput renders. The result says
        // whether a key was found. A null from checkHasKey leaves keyWords empty, which shows pre
        // and the uncut text.
        if(TextUtils.isEmpty(init)||TextUtils.isEmpty(keyWord)){
            return false;
        }
        CheckHasKeyBean checkHasKeyBean = checkHasKey(init,keyWord);
        String keyWords = "";
        if(checkHasKeyBean!=null)
            keyWords = checkHasKeyBean.getKey();
        // Single-line mode uses getMaxLines' 17 or 30. caculateAndSetText(TextView…) treats only
        // 17 as one line, so both 30 and 31 give a 30-character window.
        int maxLines;
        if(isSingleLine){
            maxLines = getMaxLines(init);
        }else{
            maxLines = 31;
        }
        setColoredInput(tv, init, keyWords,pre,maxLines);
        if(TextUtils.isEmpty(keyWords)){
            return false;
        }else{
            return true;
        }
    }
        /**
         * 判断input中包不包含输入的匹配字段
         * @param input 查找的来源
         * @param searchKey 需要查找的关键字
         * @return 匹配结果，无法生成拼音时为null
         */
        public static CheckHasKeyBean checkHasKey(String input, String searchKey) {
            // Runs the same three stages as getSearchKey, but a pinyin key counts only when fully
            // consumed. An exact syllable match empties temWord, so the consuming loop does not
            // run. Returns null when the filtered text is empty at the pinyin stage.
            CheckHasKeyBean checkHasKeyBean = new CheckHasKeyBean();
            // StringFilter filters exactly as stringFilter does.
            String tempInput = StringFilter(input);
            if(TextUtils.isEmpty(tempInput) || TextUtils.isEmpty(searchKey)) {
                checkHasKeyBean.setHadKey(false);
            }else{
                String thisKey=null;
                StringBuilder keySb = new StringBuilder();
                boolean isDigit = TextUtils.isDigitsOnly(searchKey);//纯数字
                if(isDigit){
                    if(lettersToLowerCase(input).contains(searchKey)){
                        thisKey = searchKey;
                    }
                }else if(lettersToLowerCase(input).contains(searchKey)){
                    thisKey = searchKey;
                    if(searchKey.matches("^[a-zA-Z]*")){
                        checkHasKeyBean.setLetter(true);
                    }
                }else{
                    String inputForSourceKey = stringFilter2ForSourceKey(input);
                    tempInput = stringFilter2(input);
                    String temWord = stringFilter2(searchKey);
                    Map<String, List<String>> map = str2Map(tempInput);
                    if (map==null) {
                        return null;
                    }
                    Set<String> strSet = map.keySet();
                    for (String key : strSet) {
                        List<String> list = map.get(key);
                        String shortPinyin = list.get(0);
                        checkHasKeyBean.setShortPinyin(shortPinyin);
                        if (key.contains(temWord)) {//key有匹配
                            thisKey = temWord;
                            break;
                        }else if(shortPinyin.contains(temWord)){//简拼高亮
                            int preIndex = shortPinyin.indexOf(temWord);
                            int suffix = temWord.length();
                            thisKey = key.substring(preIndex, suffix+preIndex);
                            break;
                        }else{//全拼高亮
                            String pinyin = list.get(1);
                            checkHasKeyBean.setPinyin(pinyin);
                            String[] string = pinyin.split("\\s+");
                            int sLength = string.length;
                            for (int i = 0; i < sLength; i++) {
                                String string2 = string[i];
                                if (TextUtils.equals(string2, temWord)) {
                                    keySb.append(tempInput.substring(i,i+1));
                                    temWord = "";
                                    break;
                                }
                            }
                            char[] chars = inputForSourceKey.toCharArray();
                            int charsLength = chars.length;
                            // 逐字消耗关键字，直到全部匹配
                            for (int i = 0; i < sLength && !TextUtils.isEmpty(temWord); i++) {
                                char word = 0;
                                if (i<charsLength)
                                    word = chars[i];
                                String pin = string[i];
                                // Example with syllables li xiao long and key "lix": li is
                                // consumed leaving "x", then xiao starts with "x" and empties
                                // temWord, ending the loop with 李小.
                                if (!TextUtils.isEmpty(temWord) && pin.startsWith(temWord)) {
                                    keySb.append(word);
                                    temWord = "";
                                }else if (!TextUtils.isEmpty(pin)&&temWord.startsWith(pin)){
                                    keySb.append(word);
                                    temWord=temWord.substring(pin.length(), temWord.length());
                                }
                            }
                            // A remainder left after the last syllable means no match, so thisKey
                            // stays null.
                            if(TextUtils.isEmpty(temWord)){
                                thisKey = keySb.toString();
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(thisKey)){
                    checkHasKeyBean.setHadKey(true);
                    checkHasKeyBean.setKey(thisKey);
                }else{
                    checkHasKeyBean.setHadKey(false);
                }
            }
            return checkHasKeyBean;
        }
        /**
         *
         * @param tv 展示的控件
         * @param string 需要展示的数据源
         * @param keyWord 需要高亮的关键字
         * @param pre 前缀
         * @param maxLines 截取长度
         */
        public static void setColoredInput(TextView tv, String string, String keyWord,String pre,int maxLines) {
            // Empty text leaves the view blank. An empty key shows pre plus the full, uncut,
            // uncolored text.
            tv.setText("");
            if (TextUtils.isEmpty(string)) {
                tv.setText("");
            }else {
                if (TextUtils.isEmpty(keyWord)) {
                    if(!TextUtils.isEmpty(pre)){
                        tv.setText(pre);
                        tv.append(string);
                    }else {
                        tv.setText(string);
                    }
                }else{
                    SpannableString span2 = new SpannableString(string);
                    // This overload builds and sets the final text itself.
                    caculateAndSetText(tv,string,keyWord,pre,maxLines);
                }
            }
        }
        public static void caculateAndSetText(TextView tv, String string, String keyWord,String pre,int maxLines) {
            // Only 17 counts as one line: 17 gives a 17-character window, while 30 and 31 give 30.
            int cuttedNumber = maxLines == TmailSearchHighlightUtil.CUTLENGTH_SINGLELINE ? 1 : 2;
            int maxTxtNum = maxLines/cuttedNumber*cuttedNumber;
            int preIndex = high_light_pre_index;
            // Newlines are dropped before any index is taken, as in the HiLightBean variant.
            string = string.replaceAll("\\n","");
            SpannableString span2 = new SpannableString(string);
            String beParse = string.toLowerCase();
            String keyLow = keyWord.toLowerCase();
            int index = beParse.indexOf(keyLow);

            // A literal, case-insensitive match colors its first occurrence. Otherwise key
            // characters are colored one by one.
            if(beParse.contains(keyLow)&&index>=0){
                span2.setSpan(new ForegroundColorSpan(keyColor), index, index+keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                Map<String, Integer> repeatMap = new HashMap<String, Integer>();
                for (int i = 0; i < keyWord.length(); i++) {

                    // 先获得该字符的unicode编码的十进制字符
                    int cp = keyWord.codePointAt(i);
                    // 辅助字符跳过
                    if (Character.isSupplementaryCodePoint(cp)) {
                        continue;
                    }
                    String rexCpStr;
                    rexCpStr = (char) cp + "";

                    Integer fromIndex = repeatMap.get(rexCpStr);
                    boolean hasRepeatKeyWord = false;
                    if (fromIndex != null) {
                        hasRepeatKeyWord = true;

                    }
                    // Each character is first looked up from index 0, and repeatMap stores that
                    // position; a repeat then searches again after it. So for a character
                    // appearing three times in the key, the second and third occurrences both
                    // search after its first occurrence.
                    int keyIndex = string.toLowerCase().indexOf(rexCpStr.toLowerCase());
                    repeatMap.put(rexCpStr, keyIndex);
                    if(keyIndex>=0){
                        if (!hasRepeatKeyWord){

                            if(keyIndex<preIndex)
                                preIndex=keyIndex;

                            if(keyIndex+rexCpStr.length()<=span2.length())
                                span2.setSpan(new ForegroundColorSpan(keyColor), keyIndex, keyIndex+rexCpStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                            keyIndex = string.toLowerCase().indexOf(rexCpStr.toLowerCase(),fromIndex+1);
                            if(keyIndex>=0){
                                if(keyIndex<preIndex)
                                    preIndex=keyIndex;
                                if(keyIndex+rexCpStr.length()<=span2.length())
                                    span2.setSpan(new ForegroundColorSpan(keyColor), keyIndex, keyIndex+rexCpStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
            if(preIndex==high_light_pre_index&&index<0){
                preIndex = 0;
            }else if(preIndex==high_light_pre_index){
                preIndex = index;
            }

            int allLength = span2.length();
            // A start equal to the length steps back one so the cut is not empty.
            if(preIndex==allLength){
                --preIndex;
            }
            // Unlike getCutedSpan, the cut starts at the first colored position rather than one
            // before it or at 0. Example: 40 characters, match at 5, window 17 shows "..." plus
            // characters 5 to 39. With 20 characters, getCutPos moves the start back to 3.
            int[] cutPos = getCutPos(preIndex, allLength,maxTxtNum);
            span2=(SpannableString)span2.subSequence(cutPos[0], cutPos[1]);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // pre goes before the "...".
            if(!TextUtils.isEmpty(pre)){
                ssb.append(pre);
            }
            if (cutPos[0] > 0) {
                ssb.append("...");
                ssb.append(span2);
            } else {
                ssb.append(span2);
            }
            tv.setText("");
            tv.setText(ssb);
        }
        /**
         * Used by checkHasKey(input, searchKey).
         */
        public static String StringFilter(String str) {
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            String regEx = "[\\s+\\'\\n+\\\"\\*]"; // 转义\'\n\+所有空白字符
            Pattern p = Pattern.compile(regEx);
            String trimStr=p.matcher(str).replaceAll("").trim(); // 去掉空白字符、+、'、"、*
            return lettersToLowerCase(trimStr);
        }
}
