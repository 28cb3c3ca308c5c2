/*
 * Binds the article detail layout's views onto the fields of an ArticleDetailActivity, and sends
 * taps on the follow, share, comment and like views to the activity's onViewClicked. The base
 * class binds its own views first, and then this class assigns the fields and installs the
 * listeners. unbind undoes all of this in reverse: it nulls the fields, detaches the four
 * listeners and then lets the base class clear its bindings. unbind may run only once per binding.
 */
package cn.com.brarelio.ui.activity.video;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;
import cn.com.brarelio.widget.HeadIcon;

public class ArticleDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind runs; a null value here marks the bindings as already
     * cleared.
     */
    private ArticleDetailActivity target;

    /**
     * These four views are kept only so that unbind can remove their click listeners; share,
     * comment and like have no field on the activity.
     */
    private View viewTvFollow;
    private View viewLayoutShare;
    private View viewLayoutComment;
    private View viewLayoutLike;

    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
        // Uses the window's decor view as the root, so the id lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
        // The base binding must run first, so the views that BaseActivity declares are bound
        // before these.
        super(target, source);

        this.target = target;

        // Each ButterKnife findRequiredViewAsType call throws IllegalStateException if the id is
        // absent from the source or the view has a different type, so a layout change fails here
        // at bind time.
        target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", HeadIcon.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvArticleDetail = Utils.findRequiredViewAsType(source, R.id.tv_article_detail, "field 'tvArticleDetail'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", TextView.class);
        View view;
        // The follow view is looked up once as a plain View, so the same instance becomes the
        // tvFollow field and receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
        target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        viewTvFollow = view;
        // The debouncing listener drops clicks until it re-enables itself on the main thread, so a
        // fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
        target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
        target.acframeLayout = Utils.findRequiredViewAsType(source, R.id.acframeLayout, "field 'acframeLayout'", FrameLayout.class);
        target.acSquare_imgiv = Utils.findRequiredViewAsType(source, R.id.acSquare_imgiv, "field 'acSquare_imgiv'", ImageView.class);
        target.acsplayer_button = Utils.findRequiredViewAsType(source, R.id.acsplayer_button, "field 'acsplayer_button'", ImageView.class);
        // Share, comment and like are bound for clicks only; the activity tells them apart inside
        // onViewClicked by the view passed in.
        view = Utils.findRequiredView(source, R.id.layout_share, "method 'onViewClicked'");
        viewLayoutShare = view;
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
        view = Utils.findRequiredView(source, R.id.layout_like, "method 'onViewClicked'");
        viewLayoutLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the method clear the field up front, so a second call finds null and
        // throws.
        ArticleDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeadIcon = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvArticleDetail = null;
        target.tabLayout = null;
        target.recyclerView = null;
        target.tvShare = null;
        target.tvComment = null;
        target.tvLikes = null;
        target.tvFollow = null;
        target.rvImages = null;
        target.etReply = null;
        target.rlReply = null;
        target.acframeLayout = null;
        target.acSquare_imgiv = null;
        target.acsplayer_button = null;

        // The anonymous listeners capture the activity, so detaching them stops the views from
        // keeping it reachable after unbind.
        viewTvFollow.setOnClickListener(null);
        viewTvFollow = null;
        viewLayoutShare.setOnClickListener(null);
        viewLayoutShare = null;
        viewLayoutComment.setOnClickListener(null);
        viewLayoutComment = null;
        viewLayoutLike.setOnClickListener(null);
        viewLayoutLike = null;

        // The base class is cleared last, which mirrors the constructor's order.
        super.unbind();
    }
}
