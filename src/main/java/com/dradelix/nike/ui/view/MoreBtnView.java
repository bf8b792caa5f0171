/*
 * Expand/collapse toggle for a TextView that lives outside this view. Callers pass that text in
 * with setContentText, then call onEnableMoreBtn to decide, once layout is done, whether the
 * toggle is needed at all. The toggle state is moreImage's selected flag. Each click on the root
 * flips it, swaps the label between fold and more, and sets the text's line limit from one of two
 * integer resources. The button hides itself when the text already fits.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.ResourceUtil;

@SuppressWarnings("WeakerAccess,unused")
/*****************************************************************
 * MoreBtnView
 *****************************************************************/
public class MoreBtnView extends BaseView implements View.OnClickListener {
    public static final String TAG = MoreBtnView.class.getSimpleName();

    private View rootView;
    private TextView moreText;
    private ImageView moreImage;
    /**
     * This is not part of this view's layout. It stays null until setContentText is called, and
     * every method that touches it returns early while it is null.
     */
    private TextView contentText;

    public MoreBtnView(Context context) {
        super(context);
    }

    public MoreBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***************************************************************
     * More view
     ***************************************************************/
    private boolean isMore() {
        // Selected means expanded.
        return moreImage.isSelected();
    }
    private void showMore() {
        if (contentText == null) {
            return;
        }

        // The expanded state still has a line cap, taken from an integer resource, rather than
        // removing the limit.
        final int maxLineCount = ResourceUtil.getResInteger(getContext(),
                R.integer.integer_lines_max_text_scroll);

        contentText.setMaxLines(maxLineCount);
        contentText.requestLayout();
    }
    public void hideMore() {
        if (contentText == null) {
            return;
        }

        final int minLineCount = ResourceUtil.getResInteger(getContext(),
                R.integer.integer_lines_min_text_scroll);

        contentText.setMaxLines(minLineCount);
        // The text is re-assigned as a plain String before the relayout; toString() drops any
        // styling spans it carried.
        contentText.setText(contentText.getText().toString());
        contentText.requestLayout();
    }
    private void actionMoreBtn() {
        if (isMore()) {
            showMore();

        } else {
            hideMore();
        }
    }

    /***************************************************************
     * Click
     ***************************************************************/
    private void clickRoot() {
        // The flag is flipped first, so the label and the line limit below read the new state.
        moreImage.setSelected(!moreImage.isSelected());

        if (moreImage.isSelected()) {
            moreText.setText(getContext().getString(R.string.str_fold));

        } else {
            moreText.setText(getContext().getString(R.string.str_more));
        }

        actionMoreBtn();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() == R.id.container_more_btn_view__root) {
            clickRoot();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_more_btn;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_more_btn_view__root);
        moreText = findViewById(R.id.text_more_btn_view__more);
        moreImage = findViewById(R.id.image_more_btn_view__flag);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /***************************************************************
     * Set text
     ***************************************************************/
    public void setContentText(TextView contentText) {
        this.contentText = contentText;
    }

    /**
     * The argument is used as an integer resource id, not a raw count: it is resolved with
     * getResInteger before the comparison.
     */
    public void onEnableMoreBtn(final int minLineCount) {
        if (contentText == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the text in layout, so it gets laid out and measured
        // before the posted task runs.
        contentText.setVisibility(View.INVISIBLE);
        // The task is posted so that the line count is read after the text has been laid out;
        // getLineCount returns 0 before that.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }

                contentText.setVisibility(View.VISIBLE);

                int maxLineCount = contentText.getLineCount();

                // For example, a resource value of 3 with 5 laid-out lines collapses the text and
                // shows the button, while 3 lines or fewer remove the button from layout.
                if (ResourceUtil.getResInteger(getContext(), minLineCount) < maxLineCount) {
                    hideMore();

                    MoreBtnView.this.setVisibility(View.VISIBLE);

                } else {
                    MoreBtnView.this.setVisibility(View.GONE);
                }
            }
        });
    }
}
