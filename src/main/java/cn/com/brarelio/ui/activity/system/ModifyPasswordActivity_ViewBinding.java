/*
 * Assigns ModifyPasswordActivity's three password fields and its action button from the views with
 * matching ids under the given root, failing if any id is missing. Clicks on the button reach the
 * activity's onViewClicked through a debouncing listener. unbind reverses all of this: it nulls
 * the fields, detaches the listener, and then lets the base binding release its own views.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

//修改密码
public class ModifyPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyPasswordActivity target;

  private View btActionView;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the layout has to
    // be in place before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etMakePassword = Utils.findRequiredViewAsType(source, R.id.et_make_password, "field 'etMakePassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_action, "field 'bt_action' and method 'onViewClicked'");
    target.bt_action = Utils.castView(view, R.id.bt_action, "field 'bt_action'", Button.class);
    // The untyped view is kept so that unbind can still remove its click listener after the typed
    // field has been nulled.
    btActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etMakePassword = null;
    target.bt_action = null;

    btActionView.setOnClickListener(null);
    btActionView = null;

    super.unbind();
  }
}
