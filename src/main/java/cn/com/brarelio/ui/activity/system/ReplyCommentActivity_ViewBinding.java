/*
 * Binds the reply screen's single input field to the activity's etContent and clears it on unbind.
 * A second unbind throws, because the first one nulls the target.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class ReplyCommentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReplyCommentActivity target;

  public ReplyCommentActivity_ViewBinding(ReplyCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyCommentActivity_ViewBinding(ReplyCommentActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks et_content or it is not an EditText, so after binding the
    // activity can use etContent without null checks.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    ReplyCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;

    super.unbind();
  }
}
