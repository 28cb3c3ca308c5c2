/*
 * A popup offering picture, video and cancel choices. After ButterKnife.bind runs in init,
 * PublishTypeSelectPopupWindow_ViewBinding routes clicks on the three views to onViewClicked.
 * Picture reports type 0 and video type 1 to the listener given at construction, while cancel
 * dismisses.
 */
package cn.com.brarelio.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import cn.com.brarelio.R;

public class PublishTypeSelectPopupWindow extends PopupWindow {

    public interface PublishTypeSelectListener {
        void publish(int type);
    }

    private PublishTypeSelectListener listener;

    public PublishTypeSelectPopupWindow(Context context, PublishTypeSelectListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Elevation is set only on API 21 and later, where PopupWindow.setElevation exists.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(10);
        }
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_publish_type_select, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
    }

    /**
     * Picture and video do not dismiss the popup; the listener has to close it if needed. Ids
     * other than these three are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_publish_picture:
                listener.publish(0);
                break;
            case R.id.tv_publish_video:
                listener.publish(1);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
