/*
 * Builds a TextView in code with fixed grey colour, 14sp size and padding, and centres it in a
 * full-size frame.
 */
package cn.com.brarelio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.brarelio.utils.ScreenUtils;

/**
 * Empty state of a list: a grey message in the middle.
 */
public class EmptyView extends FrameLayout {

    private final TextView tvMsg;

    public EmptyView(Context context) {
        super(context);
        // Filling the parent lets the centred message sit in the middle of the list area, not at
        // its top.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.parseColor("#999999"));
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMsg.setGravity(Gravity.CENTER);
        // The 40 goes through ScreenUtils.dip2px so the padding scales with screen density.
        int padding = ScreenUtils.dip2px(context, 40);
        tvMsg.setPadding(padding, padding, padding, padding);
        addView(tvMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Returns this, so it can be chained where the view is created.
     */
    public EmptyView setErrorMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }
}
