package com.galrelor.fusion_base.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 字符串工具包 只要是对字符的操作都属于这个包下面
 */
public class StringUtil {

    public static String stringToUnicode(String string) {
        StringBuilder sb = new StringBuilder();
        char[] c = string.toCharArray();
        for (int i = 0; i < c.length; i++) {
            sb.append(String.format("\\u%04x", (int) c[i]));
        }
        return sb.toString();
    }

    public static String unicodeToString(String hex) {
        StringBuilder sb = new StringBuilder();
        //按 unicode 转义前缀拆分, 逐段按十六进制解析为字符
        String[] hexArray = hex.split("\\\\u");
        for (int i = 1; i < hexArray.length; i++) {
            int data = Integer.parseInt(hexArray[i], 16);
            sb.append((char) data);
        }
        return sb.toString();
    }

    public static String smartUnicodeToString(String inputStr) {
        int index = 0;
        String resultStr = inputStr;
        while ((index = resultStr.indexOf("\\u", index)) > -1) {
            // Only a backslash-u with four hex digits is an escape; any other text is kept.
            String findStr = resultStr.substring(index, Math.min(index + 6, resultStr.length()));
            if (findStr.matches("\\\\u[0-9a-fA-F]{4}")) {
                String replaceStr = unicodeToString(findStr);
                // replace swaps every occurrence of this same escape at once.
                resultStr = resultStr.replace(findStr, replaceStr);
            }
            // After a replacement the decoded char sits at index, so stepping by one resumes the
            // search just after it.
            index++;
        }
        return resultStr;
    }

    /**
     * A null context gives the empty string instead of a lookup.
     */
    public static String getString(Context context, String name) {
        return (context == null ? "" : context.getString(ResIdUtil.getStringId(context, name)));

    }

    public static String getString(Context context, String name, Object... args) {
        return (context == null ? "" : context.getString(ResIdUtil.getStringId(context, name), args));

    }


    /**
     * 隐私模式: 将文本中间约一半长度的字符替换为 *
     */
    public static String concealText(String text) {
        if (!TextUtils.isEmpty(text)) {
            final int length = text.length();
            // For length 10, starIndex = 10/2/2 = 2 and endIndex = 2 + 5 = 7, so chars 2 to 6
            // become stars: abcdefghij turns into ab*****hij. For length 1 the range is 0 to 0 and
            // nothing is masked.
            int starIndex = length / 2 / 2, endIndex = starIndex + (length / 2);
            char[] chars = text.toCharArray();
            char[] concealTextChar = new char[length];
            for (int i = 0; i < length; i++) {
                if (i >= starIndex && i < endIndex) {
                    concealTextChar[i] = '*';
                } else {
                    concealTextChar[i] = chars[i];
                }
            }
            return String.valueOf(concealTextChar);
        }
        return "";
    }

}
