/*
 * Binds BrarelioMyVideoActivity's package-private view fields from a source view and clears them
 * again on unbind. The base constructor runs first, so the base class's views are bound before
 * this class's four views.
 */
package cn.com.brarelio.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.dsbridge.DWebView;

/**
 * Fills the four view fields of BrarelioMyVideoActivity by id. findRequiredViewAsType fails if a
 * view is missing or has another type.
 */
public class BrarelioMyVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrarelioMyVideoActivity target;

  public BrarelioMyVideoActivity_ViewBinding(BrarelioMyVideoActivity target) {
    // Searches from the window's decor view, so the activity's content layout must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BrarelioMyVideoActivity_ViewBinding(BrarelioMyVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.dwebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'dwebView'", DWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.muxer_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarNum = Utils.findRequiredViewAsType(source, R.id.muxer_pb_num, "field 'mProgressBarNum'", TextView.class);
    target.mPBLayout = Utils.findRequiredViewAsType(source, R.id.muxer_pb_layout, "field 'mPBLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BrarelioMyVideoActivity target = this.target;
    // A second unbind throws rather than running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dwebView = null;
    target.mProgressBar = null;
    target.mProgressBarNum = null;
    target.mPBLayout = null;

    // This class's fields are nulled before the base class clears its own.
    super.unbind();
  }
}
