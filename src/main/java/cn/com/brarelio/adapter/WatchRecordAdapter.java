/*
 * Binds watch-history records to rows showing a thumbnail, a title and progress text, with an
 * optional checkbox for multi-select. Taps on the delete view go through the base adapter's
 * child-click handling. Each record stores its selection as isselect 1 or 0, and every bind
 * rebuilds the checkbox state from that value.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.UserRecordBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class WatchRecordAdapter extends BaseAdapter<UserRecordBean> {
    private OnDeleteClickLister mDeleteClickListener;
    private Context mcontext;
    private boolean ischeckVisible;
    private boolean ischeckselect;

    public WatchRecordAdapter(Context context) {
        super(R.layout.item_watch_record);
        // Kept for resolving the progress strings in getProgress.
        this.mcontext = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final UserRecordBean item) {
        CheckBox checkBox = helper.getView(R.id.Recorditem_cb);
        GlideUtils.displayRoundImage(item.getVideo().getImage(), (ImageView) helper.getView(R.id.iv_icon), R.dimen.dp_4);
        helper.setText(R.id.tv_title, item.getVideo().getTitle()).
                setText(R.id.tv_progress, getProgress(item)).
                addOnClickListener(R.id.tv_delete);
        // The listener is replaced before setChecked runs below. Otherwise a recycled holder's old
        // listener would write the new state into the previous record.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    item.setIsselect(1);
                } else {
                    item.setIsselect(0);
                }
            }
        });
        // The visibility flag is read at bind time, so rows already on screen change only when
        // they are rebound.
        if (ischeckVisible) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Setting the state after the listener fires it once and writes the same value back into
        // this record.
        if (item.getIsselect() == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }


    /**
     * The record counts as finished only when its time exactly equals the video's vtime. Otherwise
     * the time is cast to int and formatted after the watch_to text; 125 against a vtime of 300
     * gives watch_to plus the formatted 125.
     */
    private String getProgress(UserRecordBean bean) {
        if (bean.getRecordTime() == bean.getVideo().getVtime()) {
            return mcontext.getString(R.string.already_finished);
        } else {
            int recordTime = (int) bean.getRecordTime();
            return mcontext.getString(R.string.watch_to) + " " + StringUtils.formatTime(recordTime);
        }
    }

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }

    /**
     * Takes effect for each row when that row is next bound.
     */
    public void setcheckVisible(boolean isvisible, boolean isselect) {
        ischeckVisible = isvisible;
        ischeckselect = isselect;
    }
}
