/*
 * Shows a comment screen whose fragments are tracked by the base class's tag stack, starting with
 * CommentListFragment. On back it checks the top tag: from the order details fragment it brings
 * the list back and resets the title, otherwise it closes the screen.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.view.View;

import com.belroria.ecs.R;
import com.belroria.ecs.ui.fragment.CommentListFragment;
import com.belroria.ecs.ui.fragment.OrderDetailsFragment;

import org.apache.commons.lang.StringUtils;

public class CommentListDActivity extends BaseFragmentActivity {

    /**
     * Passed as the title's right-hand click handler; its body is empty, so tapping there does
     * nothing.
     */
    private final View.OnClickListener titleRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    protected void initViewComponent() {
        super.initViewComponent();
        changeTitleTextAndRightClick("评价", titleRightClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.comment_main);
    }

    @Override
    protected void initEnd() {

    }

    @Override
    protected void doBack() {
        // Peek, not pop: addAndHideFragment below updates the stack itself, pushing the list tag
        // to the top and removing the details tag, so the next back finishes.
        String currentFragmentTag = peekFragmentTagStack();
        if (StringUtils.equals(OrderDetailsFragment.class.getName(), currentFragmentTag)) {
            // Back from the details shows the comment list again. Any other top, including an empty
            // stack, finishes the activity.
            addAndHideFragment(CommentListFragment.class, OrderDetailsFragment.class);
            changeTitleTextAndRightClick("评价", titleRightClick);
        } else {
            finish();
        }
    }

    @Override
    protected Class<? extends Fragment> getFirstFragmentClass() {
        return CommentListFragment.class;
    }
}
