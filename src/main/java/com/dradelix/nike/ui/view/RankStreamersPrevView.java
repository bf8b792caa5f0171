/*
 * Shows a preview of up to three ranked streamers under a clickable title and forwards clicks to
 * an OnRankStreamersPrevListener. findViews fills a fixed three-slot array of child views.
 * initInfo hides every slot, then fills and reveals one slot per usable list entry. Title clicks
 * pass through onClick, while each streamer slot gets its own listener that captures its entry.
 * The listener stored by setOnClick is read only at click time, so it may be set before or after
 * initInfo.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.List;

public class RankStreamersPrevView extends BaseView implements View.OnClickListener {

    /**
     * This must equal the number of slots assigned in findViews, because both the array size and
     * every loop use it.
     */
    public static final int MAX_RANK_STREAMERS = 3;

    public static final String TAG = RankStreamersPrevView.class.getSimpleName();

    private View titleView;

    /**
     * Slot i displays list entry i, so slot 0 holds the first streamer in the list.
     */
    private RankStreamerPrevView[] rankStreamerPrevViewArr;

    private OnRankStreamersPrevListener listener;

    public RankStreamersPrevView(Context context) {
        super(context);
    }

    public RankStreamersPrevView(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public RankStreamersPrevView(Context context, @Nullable AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void initData() {
    }

    /**
     * Hiding all slots first means that a list shorter than the previous one leaves no stale
     * entries visible.
     */
    private void initRankStreamersView() {
        for (int i = 0; i < MAX_RANK_STREAMERS; i++) {
            rankStreamerPrevViewArr[i].setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        titleView.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.container_rank_streamers_prev_view__title);
        // Rank Streamers Prev Views
        rankStreamerPrevViewArr = new RankStreamerPrevView[MAX_RANK_STREAMERS];
        rankStreamerPrevViewArr[0] = findViewById(R.id.view_rank_streamers_prev_view__rank_1);
        rankStreamerPrevViewArr[1] = findViewById(R.id.view_rank_streamers_prev_view__rank_2);
        rankStreamerPrevViewArr[2] = findViewById(R.id.view_rank_streamers_prev_view__rank_3);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(List<RankStreamer> rankStreamers) {
        // A list rejected here returns before any slot is hidden, so the earlier content stays on
        // screen.
        if (!ObjectUtil.checkNotNull(rankStreamers)) {
            return;
        }

        initRankStreamersView();
        for (int i = 0; i < MAX_RANK_STREAMERS; i++) {
            // Indices that fail isListRange, and null entries, leave their slot hidden by
            // initRankStreamersView. For example, with two entries, slots 0 and 1 are shown and
            // slot 2 stays GONE.
            if (ObjectUtil.isListRange(rankStreamers, i)) {
                RankStreamer rankStreamer = rankStreamers.get(i);
                if (rankStreamer == null) {
                    continue;
                }
                rankStreamerPrevViewArr[i].initInfo(rankStreamer.rank, rankStreamer.name, rankStreamer.thumb);
                rankStreamerPrevViewArr[i].setVisibility(View.VISIBLE);
                // Each call replaces the slot's previous click listener. The new one captures this
                // entry and checks listener when clicked, not when attached.
                rankStreamerPrevViewArr[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClickRankStreamer(rankStreamer);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rank_streamers_prev;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.container_rank_streamers_prev_view__title) {
            clickedTitle();
        }
    }

    private void clickedTitle() {
        if (listener != null) {
            listener.onClickTitle();
        }
    }

    /**
     * Passing null stops both title and streamer clicks from being forwarded.
     */
    public void setOnClick(OnRankStreamersPrevListener listener) {
        this.listener = listener;
    }

    public interface OnRankStreamersPrevListener {
        void onClickRankStreamer(RankStreamer rankStreamer);

        void onClickTitle();
    }
}
