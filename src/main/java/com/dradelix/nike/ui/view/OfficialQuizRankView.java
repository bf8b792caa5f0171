/*
 * Shows the result of an official quiz: a winner count, the current user's own entry with
 * thumbnail, name and reward, and a list of other winners. That list is a RecyclerView that
 * callers fill through getOthersRecyclerView. The layout is chosen by screen orientation. The last
 * results passed to initMy and initOthers are kept so the view can refill itself after a
 * configuration change rebuilds its children.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class OfficialQuizRankView extends BaseView {
    public static final String TAG = OfficialQuizRankView.class.getSimpleName();

    private View rootView, myView;
    private TextView winnersText, nameText, rewardText;
    private ImageView thumbImage;
    private RecyclerView othersRecyclerView;
    /**
     * Cached only to be replayed in onConfigurationChanged. Each holds the last non-null result
     * given to initMy or initOthers.
     */
    private OfficialQuizRankResult myResult, othersResult;

    public OfficialQuizRankView(@NonNull Context context) {
        super(context);
    }

    public OfficialQuizRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialQuizRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Chosen whenever the layout is requested, so a rebuild after rotation picks the landscape
        // or portrait variant for the current orientation.
        if(ContextResUtil.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.view_official_quiz_rank_h;
        } else {
            return R.layout.view_official_quiz_rank;
        }
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_official_quiz_rank_view__root);
        winnersText = findViewById(R.id.text_official_quiz_rank_view__winners);
        myView = findViewById(R.id.container_official_quiz_rank_view__my);
        thumbImage = findViewById(R.id.imag_official_quiz_rank_view__thumb);
        nameText = findViewById(R.id.text_official_quiz_rank_view__name);
        rewardText = findViewById(R.id.text_official_quiz_rank_view__reward);

        othersRecyclerView = findViewById(R.id.recycler_official_quiz_rank_view__others);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    public void initMy(OfficialQuizRankResult result) {
        if(DConfig.isDebugMode()) DLog.d(TAG, "initMy " + result);

        if(result == null) {
            return;
        }

        myResult = result;
        // Shown only once a result exists. A null result returns early and leaves the section as
        // it was.
        myView.setVisibility(View.VISIBLE);

        if(result.winnerList != null) {
            // The winner label is the localized string, a space and the list size formatted by
            // StringUtils. Both initMy and initOthers write it, so whichever call runs last
            // decides the text.
            winnersText.setText(getContext().getString(R.string.str_winner) + " " + StringUtils.convertNumToStringOfThousand(result.winnerList.size()));
        }

        // The user's own thumbnail and name come from UserService, not from the result. Only the
        // reward comes from the result.
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, UserService.getInstance(getContext()).getThumb());
        nameText.setText(UserService.getInstance(getContext()).getName());

        rewardText.setText(result.getPriceStr(getContext()));
    }

    public void initOthers(OfficialQuizRankResult result) {
        if(DConfig.isDebugMode()) DLog.d(TAG, "initOthers " + result);

        if(result == null) {
            return;
        }

        if(result.winnerList != null) {
            winnersText.setText(getContext().getString(R.string.str_winner) + " " + StringUtils.convertNumToStringOfThousand(result.winnerList.size()));
        }

        othersResult = result;
        // Only the visibility is set here. The list content comes from whatever adapter the caller
        // put on the RecyclerView.
        othersRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflate so the layout for the new orientation is used; the list moves to the new recycler
        RecyclerView oldRecycler = othersRecyclerView;
        // The adapter and layout manager are read before the old children are removed, because the
        // field is replaced by the re-inflated recycler.
        RecyclerView.Adapter<?> adapter = oldRecycler.getAdapter();
        RecyclerView.LayoutManager layoutManager = oldRecycler.getLayoutManager();
        removeAllViews();
        inflateView(getContext());
        // A LayoutManager can belong to only one RecyclerView. The old recycler must release it
        // before the new one takes it, or RecyclerView throws.
        oldRecycler.setAdapter(null);
        oldRecycler.setLayoutManager(null);
        othersRecyclerView.setLayoutManager(layoutManager);
        othersRecyclerView.setAdapter(adapter);
        // initOthers runs last, so when both results are cached the winner label ends with the
        // others result's count.
        if (myResult != null) initMy(myResult);
        if (othersResult != null) initOthers(othersResult);
    }

    /**
     * After a configuration change this returns the new recycler, so a reference kept from earlier
     * points to a detached view.
     */
    public RecyclerView getOthersRecyclerView() {
        return othersRecyclerView;
    }
}
