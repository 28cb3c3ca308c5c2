/*
 * Binds and releases BaseActivity's six view fields. The constructor looks each view up by id
 * under a root view, the decor view by default, and throws when a required view is missing. unbind
 * nulls every field so the activity stops holding its views. ButterKnife.bind returns an instance
 * of this class into BaseActivity's unbinder field.
 */
package cn.com.brarelio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayoutCompat.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.all_title_id, "field 'title'", AppCompatTextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.all_title_right, "field 'titleRight'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.all_main_toolbar, "field 'toolbar'", Toolbar.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mDividerView = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.title = null;
    target.titleRight = null;
    target.toolbar = null;
    target.statusBar = null;
    target.mDividerView = null;
  }
}
