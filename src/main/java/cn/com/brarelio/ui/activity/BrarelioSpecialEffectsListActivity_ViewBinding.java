/*
 * Looks up the required ListView and assigns it to the activity's listView after the base binding
 * has run. unbind clears that field and then the base binding. Because target is nulled first, a
 * second unbind throws.
 */
package cn.com.brarelio.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

/**
 * Binds the list of special-effect videos.
 */
public class BrarelioSpecialEffectsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrarelioSpecialEffectsListActivity target;

  public BrarelioSpecialEffectsListActivity_ViewBinding(BrarelioSpecialEffectsListActivity target) {
    // Binds against the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BrarelioSpecialEffectsListActivity_ViewBinding(BrarelioSpecialEffectsListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws at bind time if R.id.listView is missing or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    BrarelioSpecialEffectsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
