/*
 * Builds a small horizontal tab in code: an 18 dp square icon and, 4 dp to its right, a grey 13 sp
 * label, both centred. The constructor creates both children, so setImage and setText can be
 * called any time after and only change the icon resource or the label string.
 */
package cn.com.brarelio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brarelio.utils.ScreenUtils;

/**
 * Tab of the article detail page: an icon followed by a count.
 */
public class ArticleTabView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvText;

    public ArticleTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = ScreenUtils.dip2px(context, 18);
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(size, size));
        tvText = new TextView(context);
        // The label's colour and size are fixed here; setText changes only the string.
        tvText.setTextColor(Color.parseColor("#666666"));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtils.dip2px(context, 4);
        addView(tvText, params);
    }

    public void setImage(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setText(String text) {
        tvText.setText(text);
    }
}
