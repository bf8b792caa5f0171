/*
 * Holds a winners section: a title stating the winner count, and a RecyclerView that callers
 * obtain through getContentsRecyclerView and fill themselves. No adapter or listener is set here,
 * and showing or hiding the section is left to the caller.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.StringUtils;

public class ChallengeEventWinnersView extends BaseView {
    public static final String TAG = ChallengeEventWinnersView.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.view_challenge_event_winners;
    }

    private TextView titleText;
    private RecyclerView contentsRecyclerView;

    @Override
    protected void findViews() {
        titleText = (TextView) findViewById(R.id.text_challenge_event_winners_view__title);
        contentsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_challenge_event_winners__contents);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
    }

    public RecyclerView getContentsRecyclerView() {
        return contentsRecyclerView;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(int winnerCount) {
        // Fills the rank title string's placeholder with the count converted by StringUtils. A
        // count of 0 is formatted the same way, since the caller decides whether the section is
        // visible.
        titleText.setText(getContext().getString(R.string.str_finish_event_rank_title, StringUtils.convertToString(winnerCount)));
    }

    public ChallengeEventWinnersView(Context context) {
        super(context);
    }

    public ChallengeEventWinnersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeEventWinnersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
