/*
 * Shows each Member as a checkable row of item_member_check. Checked rows are kept in the public
 * selectedMembers set. A caller edits that set and then refreshes the list, and each row reads its
 * checked state from the set when it is drawn.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.Member;

import java.util.HashSet;
import java.util.List;

public class MemberCheckAdapter extends LineAndViewHolderAdapter<Member> {
    public MemberCheckAdapter(Context context, List<Member> datas) {
        super(context, datas, new int[]{
            R.id.image_check_box_member,
            R.id.table_member_content,
            R.id.label_member_no,
            R.id.label_use_ticket
            ,R.id.label_cumulative_amount
            ,R.id.label_consume_num, R.id.label_merchant_to_remark});
        // The starting list's size is only a capacity hint and the set starts empty; a null list
        // throws here because size() is called on it.
        this.selectedMembers = new HashSet<>(datas.size());
    }


    @Override
    protected void setItemViewContent(ViewHolder viewHolder, Member data, int position) {
        ImageView imageCheckBox = viewHolder.getViewByKey(R.id.image_check_box_member);
        View itemView = viewHolder.getViewByKey(R.id.table_member_content);
        // The set holds 1-based row numbers, so the row at position 0 is drawn checked when 1 is
        // in the set.
        imageCheckBox.setSelected(this.selectedMembers.contains(position + 1));
        // The row's content area takes the same selected state as the box, so both show one state.
        itemView.setSelected(imageCheckBox.isSelected());
        Log.d(TAG, "imageCheckBox " + imageCheckBox.isSelected() + " position = "+ (position+1));
        ViewDataBindUtils.dataBindMatchTextView(viewHolder.values(), data);
    }

    @Override
    protected int getViewId() {
        return R.layout.item_member_check;
    }

    public final HashSet<Integer> selectedMembers;
}
