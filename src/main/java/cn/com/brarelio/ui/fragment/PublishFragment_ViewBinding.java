/*
 * Connects a PublishFragment to its inflated layout. The constructor looks up four required
 * buttons by id and stores each one in the fragment's field. Clicks on all four go to the single
 * onViewClicked(View) handler, which tells them apart by the view passed in. The raw views are
 * also kept here so that unbind can detach their listeners later.
 */
package cn.com.brarelio.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class PublishFragment_ViewBinding implements Unbinder {
  private PublishFragment target;

  /**
   * Each of the view fields keeps its looked-up view, so unbind can still remove that view's
   * listener after the fragment's field has been nulled.
   */
  private View specialView;

  private View publishView;

  private View btn2dto3dView;

  private View shortvideoView;

  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, naming the field and method in the
    // message. castView throws if the view is not a Button, so a mismatched layout fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.special, "field 'special' and method 'onViewClicked'");
    target.special = Utils.castView(view, R.id.special, "field 'special'", Button.class);
    specialView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onViewClicked'");
    target.publish = Utils.castView(view, R.id.publish, "field 'publish'", Button.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2dto3d, "field 'btn2dto3d' and method 'onViewClicked'");
    target.btn2dto3d = Utils.castView(view, R.id.btn_2dto3d, "field 'btn2dto3d'", Button.class);
    btn2dto3dView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_video, "field 'shortvideo' and method 'onViewClicked'");
    target.shortvideo = Utils.castView(view, R.id.short_video, "field 'shortvideo'", Button.class);
    shortvideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishFragment target = this.target;
    // Nulling target before anything else makes a second unbind throw instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.special = null;
    target.publish = null;
    target.btn2dto3d = null;
    target.shortvideo = null;

    specialView.setOnClickListener(null);
    specialView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    btn2dto3dView.setOnClickListener(null);
    btn2dto3dView = null;
    shortvideoView.setOnClickListener(null);
    shortvideoView = null;
  }
}
