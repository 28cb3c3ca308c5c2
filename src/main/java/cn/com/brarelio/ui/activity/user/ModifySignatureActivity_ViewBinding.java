/*
 * Connects ModifySignatureActivity to its layout by assigning the signature input and the
 * character-count label by id. Both are required, so a missing or wrongly typed view fails at bind
 * time. unbind clears both fields and may be called only once.
 */
package cn.com.brarelio.ui.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class ModifySignatureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifySignatureActivity target;

  @UiThread
  public ModifySignatureActivity_ViewBinding(ModifySignatureActivity target) {
    // Uses the window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySignatureActivity_ViewBinding(ModifySignatureActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
    // The count label must be a TextView, because the activity writes the text length into it.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifySignatureActivity target = this.target;
    // Throws on a second unbind instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSignature = null;
    target.tvCount = null;

    super.unbind();
  }
}
