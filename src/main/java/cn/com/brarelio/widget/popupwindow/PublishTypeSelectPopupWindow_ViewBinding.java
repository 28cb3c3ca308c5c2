/*
 * Attaches click handlers to the tv_publish_picture, tv_publish_video and tv_cancel views in a
 * PublishTypeSelectPopupWindow's content, forwards each click to its onViewClicked, and detaches
 * them on unbind. The three views are kept so that unbind can remove their listeners.
 */
package cn.com.brarelio.widget.popupwindow;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class PublishTypeSelectPopupWindow_ViewBinding implements Unbinder {
  private PublishTypeSelectPopupWindow target;

  private View pictureView;

  private View videoView;

  private View cancelView;

  @UiThread
  public PublishTypeSelectPopupWindow_ViewBinding(final PublishTypeSelectPopupWindow target, View source) {
    this.target = target;

    pictureView = Utils.findRequiredView(source, R.id.tv_publish_picture, "method 'onViewClicked'");
    // butterknife's DebouncingOnClickListener ignores further clicks, on any view using it, until
    // a reset it posts to the main thread has run, then calls doClick.
    pictureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });    videoView = Utils.findRequiredView(source, R.id.tv_publish_video, "method 'onViewClicked'");
    videoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });    cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });  }

  @Override
  public void unbind() {
    // Calling unbind twice throws; otherwise it detaches all three click listeners and drops the
    // view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    pictureView.setOnClickListener(null);
    pictureView = null;    videoView.setOnClickListener(null);
    videoView = null;    cancelView.setOnClickListener(null);
    cancelView = null;  }
}
