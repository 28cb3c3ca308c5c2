/*
 * A popup holding a reply input area inflated from popupwindow_comment, as wide as its parent and
 * as tall as its content, on a white background. It only builds the view. etReply and rlReply are
 * filled by CommentPopupWindow_ViewBinding when ButterKnife.bind runs.
 */
package cn.com.brarelio.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.brarelio.R;

public class CommentPopupWindow extends PopupWindow {
    EditText etReply;
    RelativeLayout rlReply;
    public CommentPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_comment, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this, view);
    }
}
