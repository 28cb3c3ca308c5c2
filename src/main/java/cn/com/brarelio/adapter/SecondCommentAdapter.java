/*
 * Renders nested replies as one line of "nickname: content", with the nickname and colon in one
 * colour and the rest in another.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.SpaceCommentBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class SecondCommentAdapter extends BaseAdapter<SpaceCommentBean> {
    private Context mcontext;

    public SecondCommentAdapter(Context context) {
        super(R.layout.item_second_comment);
        this.mcontext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceCommentBean item) {
        setComment(helper, R.id.tv_second_comment, item);
    }


    private void setComment(BaseViewHolder helper, int resId, SpaceCommentBean item) {
        // Passing true makes the view visible, undoing any earlier hiding on a recycled row.
        helper.setGone(resId, true);
        TextView tv_secondcomment = helper.getView(resId);
        // Every comment needs a SpaceVo with a nickname, because the span lengths are computed
        // from it.
        String name = item.getSpaceVo().getNickname();
        // For the nickname "Ann" and the content "ok", the text is "Ann: ok". Span 0 to 4 covers
        // "Ann:" in the green colour, and span 4 to 7 covers " ok".
        String cont = name + ": " + item.getContent();
        SpannableStringBuilder style = new SpannableStringBuilder(cont);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_text_green_color)), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置指定位置文字的前景色
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.word_six_nine)), name.length() + 1, cont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_secondcomment.setText(style);
    }
}
