/*
 * Shows each OrderDetails as one item_order row; the five label ids given to the base class are
 * the text views the binder fills from the record.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.OrderDetails;

import java.util.List;

public class OrderAdapter extends LineAndViewHolderAdapter<OrderDetails> {
    public OrderAdapter(Context context, List<OrderDetails> datas) {
        super(context, datas, new int[]{R.id.label_member_no
                ,R.id.label_turnover_time
                ,R.id.label_service_name
                ,R.id.label_total_amount
                ,R.id.label_turnover});
    }

    @Override
    protected void setItemViewContent(ViewHolder viewHolder, OrderDetails data, int position) {
        // Binding only matches views to record values; the position plays no part.
        ViewDataBindUtils.dataBindMatchTextView(viewHolder.values(), data);
    }

    @Override
    protected int getViewId() {
        return R.layout.item_order;
    }
}
