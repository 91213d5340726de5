/*
 * Finds links in text with regular expressions and attaches a clickable AutoLinkSpan over each
 * match. parseAutolink hands the text to regexAutolinks, which runs one pattern per mode in the
 * given order and collects AutoLinkItems. Phone matches are kept only within a length range. URL
 * matches that contain whitespace are split and each piece is matched again. Text with no matches
 * is returned unchanged.
 */
package com.welreren.content.business.widget.text.core;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.welreren.content.business.widget.text.AutoLinkItem;
import com.welreren.content.business.widget.text.AutoLinkMode;
import com.welreren.content.business.widget.text.span.AutoLinkSpan;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentTextUtils {
    /**
     * Phone runs before URL, so phone items come first in the list; each mode scans the text on
     * its own, so items from different modes may overlap.
     */
    private static final AutoLinkMode[] DEFAULT_MODE = {AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL};
    /**
     * The length is taken from the whole matched string, so any separators the phone pattern
     * accepts count toward it.
     */
    private static final int MIN_PHONE_NUMBER_LENGTH = 7;
    private static final int MAX_PHONE_NUMBER_LENGTH = 15;
    /**
     * With exclusive-exclusive spans, text inserted right at either edge of a link is not pulled
     * into it.
     */
    private static final int DEFAULT_SPAN = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public CharSequence parseAutolink(CharSequence text) {
        return parseAutolink(text, DEFAULT_MODE);
    }

    public CharSequence parseAutolink(CharSequence text, AutoLinkMode[] modes) {
        Spannable spannable;
        // Null or empty text skips all matching and is returned as given.
        if (!TextUtils.isEmpty(text)) {
            // No custom regex is passed here, so MODE_CUSTOM falls back to the URL pattern.
            List<AutoLinkItem> items = regexAutolinks(text, modes, null);

            if (items != null && items.size() != 0) {
                // A Spannable argument gets its spans set on the same object the caller holds; any
                // other CharSequence is wrapped in a new SpannableString.
                if (text instanceof Spannable) {
                    spannable = (Spannable) text;
                } else {
                    spannable = SpannableString.valueOf(text);
                }

                // Each span starts with black text and no listener, so a click does nothing until
                // setClickListener is called on it.
                for (AutoLinkItem item : items) {
                    AutoLinkSpan span = new AutoLinkSpan(item);
                    spannable.setSpan(span, item.getStartPoint(), item.getEndPoint(), DEFAULT_SPAN);
                }
                return spannable;
            }
        }
        return text;
    }

    List<AutoLinkItem> regexAutolinks(CharSequence text, AutoLinkMode[] modes, @Nullable String regex) {
        // The result is never null; no modes or no matches give an empty list.
        List<AutoLinkItem> autoLinkItems = new LinkedList<>();

        if (modes != null) {
            for (AutoLinkMode anAutoLinkMode : modes) {
                String pattern_regex = getRegexByAutoLinkMode(anAutoLinkMode, regex);

                Pattern pattern = Pattern.compile(pattern_regex);
                Matcher matcher = pattern.matcher(text);
                // Each find() resumes after the previous match, so matches within one mode never
                // overlap.
                while (matcher.find()) {
                    if (anAutoLinkMode == AutoLinkMode.MODE_PHONE) {
                        // 手机号需满足长度约束
                        addPhoneConstraints(matcher, autoLinkItems);
                    } else if (anAutoLinkMode == AutoLinkMode.MODE_URL) {
                        // The same compiled pattern is passed on so that the split pieces are
                        // tested with this mode's regex.
                        addUrlConstraints(matcher, autoLinkItems, pattern);
                    } else {
                        AutoLinkItem item = createItem(matcher, anAutoLinkMode);
                        autoLinkItems.add(item);
                    }
                }
            }
        }

        return autoLinkItems;
    }

    void addPhoneConstraints(Matcher matcher, List<AutoLinkItem> autoLinkItems) {
        if (matcher == null || matcher.group() == null || autoLinkItems == null) {
            return;
        }

        // Example: a 5-character match is dropped, while an 11-character match falls within 7 to
        // 15 and is kept.
        int nNumbers = matcher.group().length();

        AutoLinkItem autoLinkItem = null;
        if (nNumbers >= MIN_PHONE_NUMBER_LENGTH && nNumbers <= MAX_PHONE_NUMBER_LENGTH) {
            autoLinkItem = createItem(matcher, AutoLinkMode.MODE_PHONE);
        }

        if (autoLinkItem != null) {
            autoLinkItems.add(autoLinkItem);
        }
    }

    // 匹配中含空白时按空白拆分，逐段识别URL
    void addUrlConstraints(Matcher matcher, List<AutoLinkItem> autoLinkItems, Pattern pattern) {
        if (matcher == null || matcher.group() == null || autoLinkItems == null || pattern == null) {
            return;
        }

        String sourceLine = matcher.group();
        if (sourceLine.contains(" ") || sourceLine.contains("\n") || sourceLine.contains("\r\n")) {
            // Each separator is a single character: \s already covers \r and \n, so "\r\n" gives
            // an empty piece between two pieces. That keeps the "+1 per piece" offset step
            // correct, because every piece is followed by exactly one separator.
            String[] splitUrls = sourceLine.split("\\s|\\n|\\r\\n");
            // startChar tracks where the current piece begins in the original text.
            int startChar = matcher.start();

            for (int i = 0; i < splitUrls.length; i++) {
                String splitUrl = splitUrls[i],
                        testSplitUrl = splitUrl.trim();

                Matcher splitUrlMatcher = pattern.matcher(testSplitUrl);
                if (splitUrlMatcher != null && splitUrlMatcher.find()) {
                    if (splitUrlMatcher.group() == null) {
                        continue;
                    }

                    // Any characters trim() removed from the front are added back, then the hit's
                    // offset inside the piece. Example: a match at 10 whose first piece is 5
                    // characters long puts the second piece at 16, and a hit at index 2 of that
                    // piece starts at 18.
                    int matchStart = startChar + splitUrl.indexOf(testSplitUrl) + splitUrlMatcher.start();
                    // The end offset is exclusive, as with Matcher.end().
                    int endChar = matchStart + splitUrlMatcher.group().length();

                    AutoLinkItem item = createItem(matchStart, endChar, splitUrlMatcher.group(), AutoLinkMode.MODE_URL);
                    autoLinkItems.add(item);
                }

                // This uses the untrimmed piece length plus one separator, so the offsets stay
                // aligned even for empty pieces.
                startChar += splitUrls[i].length() + 1;
            }
        } else {
            // With no whitespace, the whole match becomes one URL item with the matcher's own
            // offsets.
            AutoLinkItem item = createItem(matcher, AutoLinkMode.MODE_URL);
            autoLinkItems.add(item);
        }
    }

    AutoLinkItem createItem(Matcher matcher, AutoLinkMode mode) {
        // A null matcher gives a null item.
        return matcher == null ? null :
                new AutoLinkItem(
                        matcher.start(),
                        matcher.end(),
                        matcher.group(),
                        mode);
    }

    AutoLinkItem createItem(int start, int end, String matchedString, AutoLinkMode mode) {
        return new AutoLinkItem(start, end, matchedString, mode);
    }

    /**
     * The sugRegex argument only matters for MODE_CUSTOM; every other mode overwrites it with a
     * fixed pattern.
     */
    String getRegexByAutoLinkMode(AutoLinkMode anAutoLinkMode, String sugRegex) {
        switch (anAutoLinkMode) {
            case MODE_PHONE:
                sugRegex = RegexParser.PHONE_PATTERN;
                break;
            case MODE_URL:
                sugRegex = RegexParser.URL_PATTERN;
                break;
            case MODE_EMAIL:
                sugRegex = RegexParser.EMAIL_PATTERN;
                break;
            case MODE_HASHTAG:
                sugRegex = RegexParser.HASHTAG_PATTERN;
                break;
            case MODE_MENTION:
                sugRegex = RegexParser.MENTION_PATTERN;
                break;
            case MODE_CUSTOM:
                // A custom regex must be longer than two characters. Example: "ab" or null falls
                // back to the URL pattern.
                if (!isValidRegex(sugRegex)) {
                    sugRegex = RegexParser.URL_PATTERN;
                }
                break;
            default:
                sugRegex = RegexParser.URL_PATTERN;
                break;
        }
        return sugRegex;
    }

    boolean isValidRegex(String sugRegex) {
        return sugRegex != null && !sugRegex.isEmpty() && sugRegex.length() > 2;
    }
}
