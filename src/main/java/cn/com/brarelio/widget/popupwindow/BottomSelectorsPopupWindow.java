/*
 * A bottom-sheet popup that lists one text row per content entry, each with its own click
 * listener, plus an optional separate cancel row. All rows are built once in the constructor.
 * showAtLocation dims the Activity through ScreenUtils before showing, and dismiss removes the
 * dimming after closing. Clicking a row does not close the popup; the supplied listeners must call
 * dismiss.
 */
package cn.com.brarelio.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;

public class BottomSelectorsPopupWindow extends PopupWindow {
    /**
     * Used by dismiss, which casts it to Activity, so the constructor's context has to be an
     * Activity.
     */
    private Context context;
    public BottomSelectorsPopupWindow(Context context, String[] content, String outside_cancel, View.OnClickListener[] listeners, View.OnClickListener onClickListener) {
        super(context);
        this.context=context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置弹出窗口的软键盘模式
        setOutsideTouchable(false);// 设置窗体外部是否可触摸
        setFocusable(true); // 设置弹出窗体可点击
         setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        // 设置弹出窗体由下向上动画
        setAnimationStyle(R.style.bottom_pop);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_bottom_selectors_pop, null);
        LinearLayoutCompat linearLayoutCompat=view.findViewById(R.id.ll_selectors);
        TextView tv_pop_cancel=view.findViewById(R.id.tv_pop_cancel);
        TextView textView;
        // content must be non-null, and listeners needs at least content.length entries because
        // listeners[i] is read for each row; an empty array hides the row container.
        if (content.length == 0) {
            linearLayoutCompat.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < content.length; i++) {
                // Each row is a fresh inflation of layout_bottom_pop_cancel, with the dp_50
                // dimension as its height.
                textView=(TextView) LayoutInflater.from(context).inflate(R.layout.layout_bottom_pop_cancel, null);
                textView.setText(content[i]);
                textView.setOnClickListener(listeners[i]);
                linearLayoutCompat.addView(textView,new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_50)));
            }
            linearLayoutCompat.setVisibility(View.VISIBLE);
        }
        // An empty outside_cancel hides the cancel row, and onClickListener is then never
        // attached.
        if (StringUtils.isEmpty(outside_cancel)) {
            tv_pop_cancel.setVisibility(View.GONE);
        } else {
            tv_pop_cancel.setText(outside_cancel);
            tv_pop_cancel.setOnClickListener(onClickListener);
            tv_pop_cancel.setVisibility(View.VISIBLE);
        }
        setContentView(view);  // 设置弹出窗体显示的视图
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {//设置背景透明度
        // The parent view's context is cast to Activity, and the dimming is applied before the
        // popup appears. Only this show path dims; showAsDropDown does not, while dismiss removes
        // the dimming on every call.
        ScreenUtils.popupWindowShowShadow((Activity) parent.getContext());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ScreenUtils.popupWindowDismissShadow((Activity) context);
    }
    }
