/*
 * Shows a horizontal strip of feed cards under a clickable title. The parent pushes pages through
 * addAll, and they are buffered in feedList so that pages arriving before the recycler service
 * exists still appear when bindViewData runs. Tapping a card's name opens the author's profile,
 * the thumbnail opens feed detail, and like calls the like API for a logged-in user and updates
 * the card. Tapping the title opens discovery with the stored tag and orderBy. loadData fetches
 * nothing itself.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentFeedApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.FeedFrontHListAdapter;
import com.dradelix.nike.ui.view.ComponentTitleView;
import com.dradelix.nike.ui.view.FeedFrontSubView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedsHFragment extends BaseFragment implements ComponentTitleView.OnComponentTitleListener, FeedFrontSubView.OnClickFeedFrontListener {

	public static final String TAG = FeedsHFragment.class.getSimpleName();

	/**
	 * Holds every page received through addAll, so the recycler can be refilled in bindViewData.
	 */
	private List<Feed> feedList = new ArrayList<>();
	/**
	 * tag and orderBy are never used for loading here; onClickComponentTitle only forwards them to
	 * the discovery screen.
	 */
	private String tag;
	private String orderBy;
	private String title;

	private ContentFeedApiService contentFeedApiService;
	private RecyclerViewService<Feed> feedRecyclerViewService;

	private RecyclerView feedsRecyclerView;
	private ComponentTitleView titleView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_feeds_h;
	}

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected void bindViewData() {
		// Without a caller-supplied title, the generic feed string is shown.
		if (ObjectUtil.checkNotNull(title)) {
			titleView.setTitleText(title);
		} else {
			titleView.setTitleText(getString(R.string.str_feed));
		}

		// The buffered feeds are replayed as page 1, which covers pages that addAll could only
		// store because feedRecyclerViewService was still null.
		feedRecyclerViewService.addList(1, feedList);
	}

	@Override
	protected void initServices() {
		contentFeedApiService = new ContentFeedApiService(getContext(), getActivity());

		feedRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), feedsRecyclerView, new FeedFrontHListAdapter(getContext(), this));
		// Cards scroll sideways in a single row.
		feedRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
	}

	@Override
	protected void bindListeners() {
		titleView.setClickListener(this);
	}

	@Override
	protected void onDestroyed() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void findViews(View viewRoot) {
		titleView = (ComponentTitleView) viewRoot.findViewById(R.id.view_feeds_h_fragment__title);

		feedsRecyclerView = (RecyclerView) viewRoot.findViewById(R.id.recycler_view_feeds_h_fragment__feeds);
	}

	@Override
	public void onClickName(Feed feed) {
		if (feed == null) {
			return;
		}

		BaseUser userProfile = new BaseUser(feed.gid, feed.name, feed.userThumb);
		startActivityService.userProfileActivity(userProfile);
	}

	@Override
	public void onClickThumb(Feed feed) {
		if (feed == null) {
			return;
		}

		startActivityService.feedDetailActivity(feed.pid);
	}

	@Override
	public void onClickLike(Feed feed) {
		// A like is sent only when isLogin reports a logged-in user; otherwise nothing is
		// requested.
		if (!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) {
			return;
		}

		requestGetLike(feed);
	}

	private void requestGetLike(final Feed feed) {
		if (feed == null) {
			return;
		}

		contentFeedApiService.getFeedLike(feed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Like>() {
			@Override
			public void onSuccess(Like data) {
				// On success, the card takes the like state reported by the server rather than
				// flipping its local state.
				feed.updateLike(data.isLike());
				feedRecyclerViewService.notifyInemChanged(feed);
			}

			@Override
			public void onFailed(String code) {
				// Revert the like state on failure
				feed.updateLike(!feed.isLiked());
				feedRecyclerViewService.notifyInemChanged(feed);

				showToast(NikeApiErrorMessage.getErrorMessage(getContext(), code));
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onNetworkError(String code) {
				// This inverts the local like state in the same way as onFailed, but builds its
				// message from the HTTP status code.
				feed.updateLike(!feed.isLiked());
				feedRecyclerViewService.notifyInemChanged(feed);

				showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
			}
		});
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void addAll(int page, List<Feed> itemList) {
		// Page 1 starts a new result set. For example, addAll(1, five feeds) then addAll(2, three
		// feeds) leaves eight buffered feeds, and a later addAll(1, four feeds) leaves four.
		if (page == 1) {
			feedList.clear();
		}

		feedList.addAll(itemList);

		// Before initServices runs, pages are only buffered, and bindViewData shows them later.
		if (feedRecyclerViewService != null) {
			feedRecyclerViewService.addList(page, itemList);
		}
	}

	@Override
	public void onClickComponentTitle() {
		// The literal "feed" selects the content type for the discovery screen.
		startActivityService.discoveryActivity(tag, orderBy, "feed");
	}
}
