package cn.com.brarelio.utils.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import cn.com.brarelio.utils.ToastUtils;

/**
 * Keeps a text at most maxLength characters; input past that is cut and the user is told.
 */
public class MaxTextLengthFilter implements InputFilter {

    private final int maxLength;
    private final Context context;

    public MaxTextLengthFilter(int maxLength, Context context) {
        this.maxLength = maxLength;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        ToastUtils.showT(context, "最多输入" + maxLength + "个字");
        if (keep <= 0) {
            return "";
        }
        // Don't split a surrogate pair.
        if (Character.isHighSurrogate(source.charAt(start + keep - 1))) {
            keep--;
            if (keep == 0) {
                return "";
            }
        }
        return source.subSequence(start, start + keep);
    }
}
