/*
 * A popup that shows the children of a VideoTypeBean as a six-column grid. Tapping a cell reports
 * that child's type name and id to the optional listener, then dismisses the popup. The
 * constructor inflates the content, binds recyclerView through ButterKnife and fills the adapter;
 * setData later swaps in another bean's children.
 */
package cn.com.brarelio.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.VideoTypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClassifySelectPopupWindow extends PopupWindow {

    public interface OnClassifyClickListener {
        void onClassifyClick(String classifyName, String classifyId);
    }

    private OnClassifyClickListener listener;
    RecyclerView recyclerView;

    public void setListener(OnClassifyClickListener listener) {
        this.listener = listener;
    }

    private VideoTypeBean data;
    private BaseQuickAdapter<VideoTypeBean, BaseViewHolder> adapter;

    public ClassifySelectPopupWindow(Context context, VideoTypeBean data) {
        super(context);
        this.data = data;
        init(context);
    }

    public void setData(VideoTypeBean data) {
        this.data = data;
        // data.getChildren() becomes the adapter's whole list and replaces the previous items.
        adapter.setNewData(data.getChildren());
    }

    private void init(Context context) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(10);
        }
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_classify_select, null);
        setContentView(contentView);
        // Must run before recyclerView is used below, because this bind is what fills that
        // package-private field.
        ButterKnife.bind(this, contentView);
        adapter = new BaseQuickAdapter<VideoTypeBean, BaseViewHolder>(R.layout.item_cassify_select) {
            @Override
            protected void convert(BaseViewHolder helper, VideoTypeBean item) {
                helper.setText(R.id.text, item.getTypeName());
                // The handler reads listener at click time, so setListener works before or after
                // the popup is shown; the popup is dismissed even when no listener is set.
                helper.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClassifyClick(item.getTypeName(), item.getId());
                    }
                    dismiss();
                });
            }
        };
        // Six cells per row: for example, nine children fill one full row and three cells of a
        // second.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data.getChildren());
    }
}
