package com.garlatro.base.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tlog.TLog;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

public class EditTextLengthFilter implements InputFilter {

    /**
     * 错误Toast
     */
    private String mToast;
    /**
     * The listener type comes from the com.syvero.tutils.ui package, not the nested interface
     * declared at the end of this class.
     */
    private com.syvero.tutils.ui.EditTextLengthFilter.EditTextLengthChangeListener mEditTextLengthChangeListener;

    /**
     * Added before halving, it sets the rounding. With 1, a weight of 5 gives (5+1)/2 = 3.
     */
    private int mSingleCount = 1;

    private int maxLength;
    private boolean isMupli = false;

    private TextView tvShowNum;

    public EditTextLengthFilter(Context context, int max) {
        init(context, max, null, null, null);
    }

    public EditTextLengthFilter(Context context, int max, TextView textView) {
        init(context, max, null, textView, null);
    }


    public EditTextLengthFilter(Context context, int max, TextView textView, String toast) {
        init(context, max, toast, textView, null);
    }

    public EditTextLengthFilter(Context context, int max,
                                com.syvero.tutils.ui.EditTextLengthFilter.EditTextLengthChangeListener lengthChangeListener) {
        init(context, max, null, null, lengthChangeListener);
    }

    public EditTextLengthFilter(Context context, int max, String toast) {
        init(context, max, toast, null, null);
    }

    public EditTextLengthFilter(Context context, int max, String toast, TextView textView,
                                com.syvero.tutils.ui.EditTextLengthFilter.EditTextLengthChangeListener lengthChangeListener) {
        init(context, max, toast, textView, lengthChangeListener);
    }

    public EditTextLengthFilter(Context context, int max, String toast,
                                com.syvero.tutils.ui.EditTextLengthFilter.EditTextLengthChangeListener lengthChangeListener) {
        init(context, max, toast, null, lengthChangeListener);
    }

    private void init(Context context, int max, String toast, TextView tvCount,
                      com.syvero.tutils.ui.EditTextLengthFilter.EditTextLengthChangeListener lengthChangeListener) {
        // Example: max 20 gives half-unit mode with maxLength 10, which fits 10 ideographs or 20
        // ASCII chars. Max 15 gives maxLength 15 in raw weight. Max 0 is even and gives 0.
        isMupli = max%2==0;
        this.maxLength = isMupli ? max/2 : max;
        mToast = toast;
        tvShowNum = tvCount;
        mEditTextLengthChangeListener = lengthChangeListener;
    }

    /**
     * 设置第一个字符占几个数字,目前为1个
     * @param num 第一个字符对应的数目
     */
    public void setSingleCount(int num) {
        mSingleCount = num;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int dCount = getLength(dest.toString());

        boolean changeLength = true;
        // The replaced range is subtracted only when text is both replaced and inserted. A pure
        // deletion leaves deleteLength at 0 and is handled in the else-branch below.
        if (dend - dstart == 0 || end - start == 0) {
            changeLength = false;
        }
        int deleteLength = 0;
        if (changeLength) {
            String deleteStr = dest.subSequence(dstart, dend).toString();
            deleteLength = getLength(deleteStr);
        }
        int sCount = getLength(source.toString());
        // Example: dest "ab中" weighs 4 and inserting "c" makes 5. In half-unit mode with
        // mSingleCount 1 this becomes (5+1)/2 = 3.
        int dlength = dCount + sCount - deleteLength;
        if (isMupli) {
            dlength = (dlength + mSingleCount)/2;
        } else {
            dlength = dlength;
        }

        CharSequence finalStr = source;
        if (dlength > maxLength) {
            // surpLen is the raw weight still free. Example: maxLength 10 in half-unit mode with
            // dest weight 18 leaves 2, so inserting "中文" keeps only "中".
            int surpLen = isMupli ? maxLength * 2 - (dCount - deleteLength) : maxLength - (dCount - deleteLength);
            finalStr = "";
            if (sCount != 0) {
                //满模式反选处理
                String addStr = source.toString();
                // This counts the same weight as the whole text: an ideograph in this range
                // counts 2.
                int count = getLength(addStr, surpLen);
                if (count > 0) {
                    // offsetByCodePoints turns the code-point count into a char index, so a
                    // surrogate pair is never cut in half.
                    finalStr = source.subSequence(0, addStr.offsetByCodePoints(0, count)).toString();
                }
            }

            if (!TextUtils.isEmpty(mToast)) {
                ToastUtil.showTextViewPrompt(mToast);
            }
            // The cap is reported rather than the length after trimming.
            operator(maxLength);
        } else {
            int offset = dend - dstart;
            if (offset > 0) {
                if (dlength > 0) {
                    if (start == 0 && end == 0) {
                        // The whole text is being deleted; offset is a char count, compared
                        // against both the weight and the char length.
                        if (offset == dCount || offset == dest.length()) {
                            //全选情况和删除全部字符的情况
                            dlength = 0;
                        } else if (sCount == 0) {
                            //覆盖模式更换
                            //覆盖模式的处理
                            String coverStr = dest.subSequence(dstart, dend).toString();
                            int coverLen = getLength(coverStr);
                            if (coverLen > 1) {
                                // In half units subtracts half the deleted weight rounded up, e.g.
                                // weight 3 subtracts 2; in raw weight subtracts it all.
                                dlength = isMupli ? dlength  - (coverLen + 1) / 2 : dlength - coverLen;
                            } else if (coverLen == 1) {
                                // With mSingleCount 1, this subtracts when dCount is odd. Deleting
                                // one char from weight 5 moves (5+1)/2 = 3 to (4+1)/2 = 2, but
                                // from weight 4 the result stays 2.
                                if ((mSingleCount + dCount - 1) % 2 != 0) {
                                    dlength -= 1;
                                }
                            }
                        }
                    }
                }
            }
            // Within the limit, the source is returned unchanged and only the count is reported.
            operator(dlength);
        }
        return finalStr;
    }

    /**
     * 监听变化数目
     * @param length
     */
    private void operator(int length) {
        // The counter shows "length/maxLength", for example "3/10".
        if (tvShowNum != null) {
            String textStr = length + "/" + maxLength;
            tvShowNum.setText(textStr);
        }
        if (mEditTextLengthChangeListener != null) {
            mEditTextLengthChangeListener.currentLength(length);
        }
    }

    /**
     * 获得区间内字符的个数,考虑双字节字符
     *
     * @param value
     * @return
     */
    private int getLength(String value) {
        // Walks UTF-16 units, so a surrogate pair weighs 2 and "a中" weighs 3.
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1,包括英文 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 获得区间内字符的位置,考虑双字节字符
     *
     * @param str
     * @return
     */
    private int getLength(String str, int maxLength) {
        // Returns how many leading code points fit within maxLength weight, or 0 when the budget
        // is not positive. Example: "中a中" with budget 3 adds 2, then 3, then 5, which is over, so
        // it returns 2.
        int bytes = 0;
        int count = 0;
        if (maxLength > 0) {
            // iterate over code points so surrogate pairs are not split
            int codePoints = str.codePointCount(0, str.length());
            for (int i = 0; i < codePoints; i++) {
                String item = null;
                if (i + 1 < codePoints) {
                    item = str.substring(str.offsetByCodePoints(0, i), str.offsetByCodePoints(0, i + 1));
                } else {
                    item = str.substring(str.offsetByCodePoints(0, i));
                }
                bytes +=
                        getLength(item);
                if (bytes > maxLength) {
                    return count;
                }
                count++;
            }
            return count;
        } else {
            return count;
        }
    }

    /**
     * 判断是否emoji字符
     *
     * @param codePoint
     * @return
     */
    private boolean isEmoji(char codePoint) {

        if (codePoint == 0x0) {
            return false;
        }
        if (codePoint == 0x9) {
            return false;
        }
        if (codePoint == 0xA) {
            return false;
        }
        if (codePoint == 0xD) {
            return false;
        }
        if (codePoint >= 0x20 && codePoint <= 0xD7FF) {
            return false;
        }
        if (codePoint >= 0xE000 && codePoint <= 0xFFFD) {
            return false;
        }

        return true;
    }

    /**
     * 设置EditText的Cursor光标的颜色
     *
     * @param view EditText
     */
    public static void setCursorDrawableColor(EditText view) {
        try {
            // Reads TextView's private mEditor. If the field is absent, the exception is caught
            // below and the cursor stays as it was.
            Field mCursorDrawableField = TextView.class.getDeclaredField("mEditor");
            mCursorDrawableField.setAccessible(true);
            Object editor = mCursorDrawableField.get(view);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(ThemeConfigUtil.getColor("com_cursorColor"));
            // An alpha of 127 out of 255 draws the cursor about half transparent. Its width is 2dp
            // and a height of -1 gives it no intrinsic height.
            gradientDrawable.setAlpha(127);//设置透明度
            gradientDrawable.setSize(ScreenUtil.dp2px(2), -1);//设置宽高
            Drawable[] drawables = {gradientDrawable, gradientDrawable};
            Field drawableForCursorField = findEditorCursorDrawable(editor.getClass());
            drawableForCursorField.setAccessible(true);
            // The same drawable fills both entries of Editor's mCursorDrawable array.
            drawableForCursorField.set(editor, drawables);
            return;
        } catch (final Exception e) {
            TLog.logD("CursorColor", "reset CursorColor error!");
        }
    }

    /**
     * 递归查找mCursorDrawable
     *
     * @param clazz
     * @return
     * @throws Exception
     */
    private static Field findEditorCursorDrawable(Class clazz) throws Exception {
        // Walks up the superclasses until android.widget.Editor. Reaching null returns null, which
        // makes the caller's setAccessible throw into its catch.
        if (clazz == null) {
            return null;
        } else if (TextUtils.equals("android.widget.Editor", clazz.getCanonicalName())) {
            return clazz.getDeclaredField("mCursorDrawable");
        } else {
            return findEditorCursorDrawable(clazz.getSuperclass());
        }
    }

    /**
     * Declared here, but none of the constructors accept this type.
     */
    public interface EditTextLengthChangeListener {
        void currentLength(int length);
    }
}
