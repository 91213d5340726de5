/*
 * Splits text in a MultiAutoCompleteTextView on '@': a token runs from just after the previous '@'
 * to the next '@' or the end of the text, and a chosen completion is inserted unchanged with no
 * separator added.
 */
package com.garlatro.email.sender;

import android.widget.MultiAutoCompleteTextView;

public class TmailInputTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // search backwards to find the "@"
        int i = cursor;
        // e.g. text "ab@cd" with cursor 5 stops at i = 3, just past the '@'; with no '@' before
        // the cursor the token starts at 0.
        while (i > 0 && text.charAt(i - 1) != '@') {
            i--;
        }

        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // search forwards to find the "@"
        int i = cursor;
        int len = text.length();

        // Returns the index of the first '@' at or after the cursor, e.g. "cd@x" from cursor 0
        // gives 2, or the text length when none follows.
        while (i < len) {
            if (text.charAt(i) == '@') {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        return text;
    }



}
