/*
 * Shows each Member as a checkable row of item_no_member_check that holds only a check box and a
 * member number. The public selectedMembers set of 1-based row numbers decides which rows are
 * drawn checked. Callers change the set and then refresh the list.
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

public class NoMemberCheckAdapter extends LineAndViewHolderAdapter<Member> {
    public NoMemberCheckAdapter(Context context, List<Member> datas) {
        super(context, datas, new int[]{
            R.id.image_check_box_member,
            R.id.label_member_no});
        // The size is only a capacity hint; the set starts empty.
        this.selectedMembers = new HashSet<>(datas.size());
    }


    @Override
    protected void setItemViewContent(ViewHolder viewHolder, Member data, int position) {
        ImageView imageCheckBox = viewHolder.getViewByKey(R.id.image_check_box_member);
        View itemView = viewHolder.getViewByKey(R.id.label_member_no);
        // The row at position 2 is checked when 3 is in the set, which matches the 1-based numbers
        // that callers store.
        imageCheckBox.setSelected(this.selectedMembers.contains(position + 1));
        // The member number label takes the same selected state as the check box.
        itemView.setSelected(imageCheckBox.isSelected());
        Log.d(TAG, "imageCheckBox " + imageCheckBox.isSelected() + " position = "+ (position+1));
        ViewDataBindUtils.dataBindMatchTextView(viewHolder.values(), data);
    }

    @Override
    protected int getViewId() {
        return R.layout.item_no_member_check;
    }

    public final HashSet<Integer> selectedMembers;
}
