package com.ralmevia.userapp.Model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 字符检查工具类
 */
public class TextTool {
    /**
     * 检查字符是否为空
     *
     * @param s
     *            未知字符串
     * @return true 为空 false 不为空
     */
    public static Boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * True only when the field holds exactly six characters. The text is not trimmed, so leading
     * or trailing spaces count toward the six.
     */
    public static Boolean isPassWord(EditText passWord) {
        return passWord.getText().toString().length() == 6;
    }

    /**
     * 检查字符是否为空
     *
     * @return true 为空 false 不为空
     */
    public static Boolean isEmpty(EditText editText) {
        // Trims before checking, so a field holding only spaces counts as empty. The String
        // overload does not trim.
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * 检查两个字符是否相等
     *
     * @return true 相等false 不相等
     */
    public static Boolean isEquals(EditText s1, EditText s2) {
        // Compares the raw, untrimmed text with case kept. "abc " and "abc" are not equal.
        return s1.getText().toString().equals(s2.getText().toString());
    }

    /**
     * 检查两个字符是否相等
     *
     * @return true 相等false 不相等
     */
    public static Boolean isEquals(EditText s1, String s2) {
        return s1.getText().toString().equals(s2);
    }

    /**
     * 获取自定义字体
     */
    public static void setType(Context context, TextView textView) {
        // Creates a new Typeface from the asset file on every call.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/pocknum.otf"));
    }
}
