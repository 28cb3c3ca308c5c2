/*
 * Connects VideoDetailsActivity's view fields to the views of a layout and sends clicks on seven
 * views to its onViewClicked, on top of what BaseActivity_ViewBinding binds. The constructor looks
 * up each view once, writes the found views into the activity's fields, and keeps the clickable
 * views in its own fields. unbind later clears both, so it may run at most once and only after
 * construction. Every lookup is required: a view missing from the layout, or of another type,
 * stops the binding with an error naming the field or method given in the description string.
 */
package cn.com.brarelio.ui.activity.video;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;
import cn.com.brarelio.widget.HeadIcon;

/**
 * Binds VideoDetailsActivity's footer, reply bar, list and the header (video info, uploader, tabs)
 * and routes six clicks to onViewClicked.
 */
public class VideoDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity; it is set to null by unbind, which is how a second unbind is detected.
   */
  private VideoDetailsActivity target;

  /**
   * Views carrying a click listener. They are kept here because five of them have no field on the
   * activity, and unbind must still reach all seven to remove their listeners.
   */
  private View viewIvExpand;
  private View viewLayoutShare;
  private View viewLayoutPoster;
  private View viewLayoutLike;
  private View viewLayoutComment;
  private View viewTvIsFollow;
  private View viewLayoutDownload;

  /**
   * Binds against the whole window by using the decor view as the root, so every id is searched in
   * the full view tree; the content view must already be set.
   */
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    // Base-class views are bound first, from the same root view.
    super(target, source);

    this.target = target;

    View view;
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.tvPlayNumber = Utils.findRequiredViewAsType(source, R.id.tv_play_number, "field 'tvPlayNumber'", TextView.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", LinearLayout.class);
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVideoDetail = Utils.findRequiredViewAsType(source, R.id.tv_video_detail, "field 'tvVideoDetail'", TextView.class);
    // A view bound to both a field and a click takes two steps: an untyped lookup whose error text
    // names both uses, then a cast to the field's type, with the untyped view kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onViewClicked'");
    target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    viewIvExpand = view;
    // Each click passes the clicked view on, so onViewClicked must tell the seven sources apart by
    // id; ButterKnife's debouncing listener drops further clicks until the main thread has run
    // again after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", HeadIcon.class);
    target.tvFansNumber = Utils.findRequiredViewAsType(source, R.id.tv_fans_number, "field 'tvFansNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_is_follow, "field 'tvIsFollow' and method 'onViewClicked'");
    target.tvIsFollow = Utils.castView(view, R.id.tv_is_follow, "field 'tvIsFollow'", TextView.class);
    viewTvIsFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'tvReleaseTime'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    // Share, poster, like, comment and download are click targets only: they are looked up without
    // a type and never stored on the activity.
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'onViewClicked'");
    viewLayoutShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_poster, "method 'onViewClicked'");
    viewLayoutPoster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_like, "method 'onViewClicked'");
    viewLayoutLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_comment, "method 'onViewClicked'");
    viewLayoutComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download, "method 'onViewClicked'");
    viewLayoutDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears the target first, so a repeated call fails fast with IllegalStateException
    // instead of working on already cleared fields.
    VideoDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views of the destroyed layout.
    target.tvPraise = null;
    target.tvPlayNumber = null;
    target.layoutFooter = null;
    target.etReply = null;
    target.rlReply = null;
    target.rvComment = null;
    target.tabLayout = null;
    target.tvName = null;
    target.tvVideoDetail = null;
    target.ivExpand = null;
    target.tvVideoDuration = null;
    target.ivPoster = null;
    target.tvVideoName = null;
    target.ivHeadIcon = null;
    target.tvFansNumber = null;
    target.tvIsFollow = null;
    target.tvReleaseTime = null;
    target.header = null;

    // Removing the listeners breaks the path from each view back to the activity, which every
    // anonymous listener holds through the captured target.
    viewIvExpand.setOnClickListener(null);
    viewIvExpand = null;
    viewTvIsFollow.setOnClickListener(null);
    viewTvIsFollow = null;
    viewLayoutShare.setOnClickListener(null);
    viewLayoutShare = null;
    viewLayoutPoster.setOnClickListener(null);
    viewLayoutPoster = null;
    viewLayoutLike.setOnClickListener(null);
    viewLayoutLike = null;
    viewLayoutComment.setOnClickListener(null);
    viewLayoutComment = null;
    viewLayoutDownload.setOnClickListener(null);
    viewLayoutDownload = null;

    // The base class clears its own bindings last, the reverse of the order used in the
    // constructor.
    super.unbind();
  }
}
