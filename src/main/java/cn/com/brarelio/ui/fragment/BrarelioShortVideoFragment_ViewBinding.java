/*
 * Binds the fragment's recycler view, banner and banner layout from the given root view on
 * construction, after the parent binding has bound its own views, and clears them again in unbind.
 */
package cn.com.brarelio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.widget.cardbanner.MZBannerView;

public class BrarelioShortVideoFragment_ViewBinding extends BrarelioHomeBaseFragment_ViewBinding {
  private BrarelioShortVideoFragment target;

  public BrarelioShortVideoFragment_ViewBinding(BrarelioShortVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BrarelioShortVideoFragment target = this.target;
    // A second unbind throws because target is nulled on the first call. The fields are cleared
    // before the parent's bindings, so the fragment keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.banner = null;
    target.mBannerLayout = null;

    super.unbind();
  }
}
