/*
 * Binds MallActivity's youzanBrowser field to the view with id R.id.view in the given root. unbind
 * nulls that field before the base binding unbinds.
 */
package cn.com.brarelio.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

import com.youzan.androidsdkx5.YouzanBrowser;

public class MallActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MallActivity target;

  public MallActivity_ViewBinding(MallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallActivity_ViewBinding(MallActivity target, View source) {
    super(target, source);

    this.target = target;

    target.youzanBrowser = Utils.findRequiredViewAsType(source, R.id.view, "field 'youzanBrowser'", YouzanBrowser.class);
  }

  @Override
  public void unbind() {
    MallActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youzanBrowser = null;

    super.unbind();
  }
}
