/*
 * Joins array elements into one string, with a single-character separator between them.
 */
package com.garlatro.contact.base.utils;

public class StringUtils {
    /**
     * 使用给定的分隔符连接元素
     *
     * @param array     要连接的数组
     * @param separator 分隔符
     * @return 连接后的字符串 如果输入数组为 null，则返回 null。
     */
    public static String join(Object[] array, char separator) {
        if (array == null) {
            return null;
        }

        int arraySize = array.length;
        // Capacity guess is the first element's length plus one, times the count. For
        // ["ab","c","def"] that is (2+1)*3 = 9. A null first element counts as 16. The buffer
        // still grows if the guess is short.
        int bufSize = (arraySize == 0 ? 0 : ((array[0] == null ? 16 : array[0].toString().length()) + 1) * arraySize);
        StringBuffer buf = new StringBuffer(bufSize);

        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            // A null element adds no text, but its separator is still written, so [a,null,b] with
            // ',' gives "a,,b".
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }
}
