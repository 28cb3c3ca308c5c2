/*
 * Click wiring lives entirely in setUid.
 */
package cn.com.brarelio.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.com.brarelio.utils.ActivityUtils;

/**
 * A user's avatar; once setUid has been called, a tap opens that user's homepage.
 */
public class HeadIcon extends AppCompatImageView {

    public HeadIcon(Context context) {
        super(context);
    }

    public HeadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUid(String uid) {
        // A null uid removes the listener, so a reused view does not keep opening a previous
        // user's page.
        setOnClickListener(uid == null ? null : v -> ActivityUtils.openPersonHomePage(getContext(), uid));
    }
}
