/*
 * Shows each Member as one row of the item_member layout; the row's text views are handed to a
 * shared binder that fills each one from the Member value it matches.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.Member;

import java.util.List;

public class MemberAdapter extends LineAndViewHolderAdapter<Member> {

    public MemberAdapter(Context context, List<Member> datas) {
        // These ids pick out the row's text views that setItemViewContent later passes to the
        // binder.
        super(context, datas, new int[]{R.id.label_member_no
                ,R.id.label_use_ticket
                ,R.id.label_cumulative_amount
                ,R.id.label_consume_num, R.id.label_merchant_to_remark});
    }

    @Override
    protected int getViewId() {
        return R.layout.item_member;
    }

    @Override
    protected void setItemViewContent(ViewHolder viewHolder, Member data, int position) {
        ViewDataBindUtils.dataBindMatchTextView(viewHolder.values(), data);
    }
}
