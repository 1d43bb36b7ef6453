/*
 * Shows each MoneyFlow as a row of item_money_flow_ymd_flow and fills its text views from the
 * record. A day flag, set by the caller, makes the time icon and the member number visible on
 * every row bound while it is true.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.MoneyFlow;

import java.util.List;

public class MoneyFlowAdapter extends LineAndViewHolderAdapter<MoneyFlow> {

    private boolean day;

    public MoneyFlowAdapter(Context context, List<MoneyFlow> datas) {
        super(context, datas, new int[]{R.id.image_time
                ,R.id.label_member_no
                ,R.id.label_time
                ,R.id.label_money});
    }

    @Override
    protected int getViewId() {
        return R.layout.item_money_flow_ymd_flow;
    }

    @Override
    protected void setItemViewContent(ViewHolder viewHolder, MoneyFlow data, int position) {
        // Visibility is changed only in the day case; otherwise the two views keep whatever
        // visibility they already have.
        if (isDay()) {
            viewHolder.getViewByKey(R.id.image_time).setVisibility(View.VISIBLE);
            viewHolder.getViewByKey(R.id.label_member_no).setVisibility(View.VISIBLE);
        }
        ViewDataBindUtils.dataBindMatchTextView(viewHolder.values(), data);
    }

    public boolean isDay() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }
}
