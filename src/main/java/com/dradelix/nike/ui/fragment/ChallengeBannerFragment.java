package com.dradelix.nike.ui.fragment;

import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.challenge.ChallengeBanner;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.ui.adapter.pager.ChallengeBannerPagerAdapter;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Main banners of the main home: the challenge banners in a pager
 */
public class ChallengeBannerFragment extends BaseFragment implements ChallengeBannerPagerAdapter.OnClickChallengeBannerListener {
    public static final String TAG = ChallengeBannerFragment.class.getSimpleName();

    /* Views */
    private ViewPager bannerViewPager;

    /* Vars */
    private ChallengeBannerPagerAdapter challengeBannerPagerAdapter;
    /**
     * Filled in place and never replaced, so the list handed to the adapter stays the one that is
     * updated.
     */
    private final List<ChallengeBanner> challengeBannerList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_challenge_banner;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void findViews(View rootView) {
        bannerViewPager = rootView.findViewById(R.id.view_pager_challenge_banner_fragment__banners);
    }

    @Override
    protected void bindViewData() {
        challengeBannerPagerAdapter = new ChallengeBannerPagerAdapter(getContext(), challengeBannerList, this);
        bannerViewPager.setAdapter(challengeBannerPagerAdapter);
        // This runs inside onCreateView, before the pager has made any page, so the height fit is
        // posted.
        fitPagerHeight();
    }

    /**
     * A pager does not wrap its pages: once the first page is made, the pager takes its height
     */
    private void fitPagerHeight() {
        // Posted so it runs after the current pass, when the pager may have laid out its first
        // page.
        bannerViewPager.post(new Runnable() {
            @Override
            public void run() {
                // With no banners there is no page, and the height from the layout is kept.
                if (bannerViewPager.getChildCount() == 0) {
                    return;
                }

                View page = bannerViewPager.getChildAt(0);
                // Exact pager width, unspecified height: the page reports its natural height. For
                // example, a page that measures 540 px high on a 1080 px pager sets the pager to
                // 540 px. Every page then shows at that height.
                page.measure(View.MeasureSpec.makeMeasureSpec(bannerViewPager.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                bannerViewPager.getLayoutParams().height = page.getMeasuredHeight();
                bannerViewPager.requestLayout();
            }
        });
    }

    public void addChallengeBannerList(List<ChallengeBanner> bannerList) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "addChallengeBannerList " + bannerList);
        }

        // When the check fails, the current banners are kept.
        if (!ObjectUtil.checkNotNull(bannerList)) {
            return;
        }

        challengeBannerList.clear();
        challengeBannerList.addAll(bannerList);

        // Before the view exists there is no adapter. The list is filled now and shown when
        // bindViewData builds the adapter.
        if (challengeBannerPagerAdapter != null) {
            challengeBannerPagerAdapter.notifyDataSetChanged();
            fitPagerHeight();
        }
    }

    @Override
    public void onClickChallengeBanner(ChallengeBanner banner) {
        if (banner == null) {
            return;
        }

        // Logged on every click, even when the banner has no deep link.
        firebaseAnalyticsService.logMainHomeMainBanner();

        if (ObjectUtil.checkNotNull(banner.deepLink)) {
            deepLinkService.introDeepLink(Uri.parse(banner.deepLink));
        }
    }
}
