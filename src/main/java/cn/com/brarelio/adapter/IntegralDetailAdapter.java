/*
 * Binds one points record per row: the time, the name of the rule that produced it and the signed
 * points value.
 */
package cn.com.brarelio.adapter;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.IntegralOrder;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class IntegralDetailAdapter extends BaseAdapter<IntegralOrder> {
    public IntegralDetailAdapter() {
        super(R.layout.item_integral_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralOrder integralOrder) {
        // The sign is added explicitly: 5 shows "+5积分", -3 shows "-3积分", and 0 counts as
        // non-negative and shows "+0积分".
        helper.setText(R.id.tv_time, StringUtils.stampToDate(integralOrder.getCreateTime(), "yyyy-MM-dd HH:mm"))
                .setText(R.id.tv_content, integralOrder.getDefinitionName())
                .setText(R.id.tv_integral,
                        integralOrder.getIntegralValue() >= 0 ?
                                "+" + integralOrder.getIntegralValue() + "积分" :
                                "-" + Math.abs(integralOrder.getIntegralValue()) + "积分");
    }
}
