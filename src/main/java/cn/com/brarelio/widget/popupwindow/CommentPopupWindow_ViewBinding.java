/*
 * Fills CommentPopupWindow's etReply and rlReply fields with the views whose ids are et_reply and
 * rl_reply in the source view, and clears them again on unbind.
 */
package cn.com.brarelio.widget.popupwindow;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class CommentPopupWindow_ViewBinding implements Unbinder {
  private CommentPopupWindow target;

  @UiThread
  public CommentPopupWindow_ViewBinding(CommentPopupWindow target, View source) {
    this.target = target;

    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentPopupWindow target = this.target;
    // A second unbind throws, because target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReply = null;
    target.rlReply = null;
  }
}
