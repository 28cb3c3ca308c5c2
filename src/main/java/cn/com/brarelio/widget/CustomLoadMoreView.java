/*
 * Load-more footer for BaseQuickAdapter lists, with endText set once in the constructor and
 * written into the end row on each bind.
 */
package cn.com.brarelio.widget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import cn.com.brarelio.R;

/**
 * List-end row (R.layout.view_load_more) whose "no more" line reads endText.
 */
public class CustomLoadMoreView extends LoadMoreView {

    private final String endText;

    public CustomLoadMoreView(String endText) {
        this.endText = endText;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // super.convert shows the view for the current load state. The text is set after it, so
        // every bind shows endText.
        super.convert(holder);
        holder.setText(R.id.tv_load_end, endText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_load_more;
    }

    /**
     * These three ids must exist in view_load_more, since the base class looks them up there.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
