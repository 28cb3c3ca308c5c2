/*
 * Binds and unbinds the banner views of `BrarelioHomeBaseFragment`. The constructor looks up
 * `R.id.banner` and `R.id.banner_layout` in the source view, requires both to exist with the
 * expected types, and assigns the fields. `unbind` clears them and may run only once; a second
 * call throws `IllegalStateException`.
 */
package cn.com.brarelio.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.widget.cardbanner.MZBannerView;

public class BrarelioHomeBaseFragment_ViewBinding implements Unbinder {
  private BrarelioHomeBaseFragment target;

  public BrarelioHomeBaseFragment_ViewBinding(BrarelioHomeBaseFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BrarelioHomeBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.mBannerLayout = null;
  }
}
