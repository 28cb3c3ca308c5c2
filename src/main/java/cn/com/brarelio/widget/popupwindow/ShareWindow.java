/*
 * Full-width popup with a white background that closes on outside touches. Its inflated layout is
 * bound to this window, and the cancel button dismisses it.
 */
package cn.com.brarelio.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.brarelio.R;

public class ShareWindow extends PopupWindow {

    public ShareWindow(Context mContext) {
        super(mContext);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A non-null background is set so outside touches can close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);
        setContentView(view);
        // Binding after setContentView attaches the five click handlers to the inflated view.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.fab_qq, R.id.fab_wechat, R.id.fab_weibo, R.id.fab_moment, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_qq:
                break;
            case R.id.fab_wechat:
                break;
            case R.id.fab_weibo:
                break;
            case R.id.fab_moment:
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
