/*
 * Renders one wallet transaction per row: the deal time, the description, and the price with a
 * sign and colour set by the transaction type.
 */
package cn.com.brarelio.adapter;

import android.graphics.Color;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.TransactiondetailsBean;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class MypurseAdapter extends BaseAdapter<TransactiondetailsBean> {
    private boolean iscontent;

    public MypurseAdapter() {
        super(R.layout.item_wallet_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactiondetailsBean item) {
        // Type 1 shows "+price" in #A4B722, and every other type shows "-price" in #C8102A. For
        // example, type 2 with price 5 shows "-5".
        helper.setText(R.id.tv_purse_time,StringUtils.stampToDate(item.getGmtDealTime(),"yyyy-MM-dd HH:mm"))
                .setText(R.id.tv_purse_detail,item.getDescrb())
                .setText(R.id.tv_purse_over,item.getTransactionType()==1?"+"+item.getPrice():"-"+item.getPrice())
                .setTextColor(R.id.tv_purse_over, Color.parseColor(item.getTransactionType()==1?"#A4B722":"#C8102A"));



    }
}
