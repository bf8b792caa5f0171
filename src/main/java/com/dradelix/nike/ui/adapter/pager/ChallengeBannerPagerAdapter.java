/*
 * Shows challenge banners as ViewPager pages on top of BasePagerAdapter. The base class inflates
 * adapter_challenge_banner for each page and calls initItemView. That method looks up the banner
 * at the page's position, fills the ChallengeBannerView with the banner's main image URL and
 * title, and forwards taps to the listener. The same list is handed to the base class for the page
 * count and kept here for lookups.
 */
package com.dradelix.nike.ui.adapter.pager;

import android.content.Context;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.challenge.ChallengeBanner;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.ChallengeBannerView;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ChallengeBannerPagerAdapter extends BasePagerAdapter<ChallengeBanner> {
    public static final String TAG = ChallengeBannerPagerAdapter.class.getSimpleName();

    private Context context;
    private OnClickChallengeBannerListener listener;
    private List<ChallengeBanner> challengeBannerList = new ArrayList<>();

    /**
     * Receives the banner whose page was tapped.
     */
    public interface OnClickChallengeBannerListener {
        void onClickChallengeBanner(ChallengeBanner banner);
    }

    public ChallengeBannerPagerAdapter(Context context, List<ChallengeBanner> challengeBannerList, OnClickChallengeBannerListener listener) {
        super(context, challengeBannerList);

        this.challengeBannerList = challengeBannerList;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_challenge_banner;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initItemView(View rootView, final int position) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "initItemView position= " + position);

        // When the view is missing or the position is outside the list, the page stays inflated
        // but unfilled and has no click handler.
        if (rootView == null || !ObjectUtil.isListRange(challengeBannerList, position)) {
            return;
        }

        // Declared final so the click handler below captures this page's banner, not a position to
        // look up later.
        final ChallengeBanner _challengeBanner = challengeBannerList.get(position);
        ChallengeBannerView subView_banner = rootView.findViewById(R.id.view_challenge_banner_adapter__banner);

        if (_challengeBanner == null || subView_banner == null) {
            return;
        }

        subView_banner.initInfo(_challengeBanner.mainImageUrl, _challengeBanner.title);
        subView_banner.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener, taps on the banner do nothing.
                if (listener != null) {
                    listener.onClickChallengeBanner(_challengeBanner);
                }
            }
        });
    }
}
