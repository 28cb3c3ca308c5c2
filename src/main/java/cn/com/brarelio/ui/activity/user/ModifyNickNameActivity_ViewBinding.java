/*
 * Connects ModifyNickNameActivity to its layout by assigning the ClearEditText with id et_name to
 * etName. unbind clears that field, and a second call throws.
 */
package cn.com.brarelio.ui.activity.user;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;
import cn.com.brarelio.widget.ClearEditText;

public class ModifyNickNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyNickNameActivity target;

  @UiThread
  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
    // Looks for views starting from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if et_name is missing or is not a ClearEditText.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;

    super.unbind();
  }
}
