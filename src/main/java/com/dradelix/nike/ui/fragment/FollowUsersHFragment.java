/*
 * Shows the current user's followed accounts in a horizontal strip, starting from
 * UserRelationService's follow list. checkFeedUser and checkVideoUser move users who appear in the
 * given content to the front, then call requestGetLiveStreamers. When the live streamers arrive,
 * checkLiveStream resets every isLive flag, marks followed streamers and moves them to the very
 * front, so live users end up ahead of the content matches. Tapping a live user looks up their
 * stream and opens the subscribe screen. Tapping any other user opens their profile.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.LiveStreamApiService;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.FollowUserHListAdapter;
import com.dradelix.nike.ui.view.FollowUserHItemView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.List;

public class FollowUsersHFragment extends BaseFragment implements FollowUserHItemView.OnClickFollowUserHItemListener, View.OnClickListener {

	public static final String TAG = FollowUsersHFragment.class.getSimpleName();

	private LiveStreamApiService liveStreamApiService;
	private UserRelationService userRelationService;
	private RecyclerViewService<UserFollow> userFollowRecyclerViewService;

	private RecyclerView userFollowRecyclerView;
	private TextView moreText;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_follow_users_h;
	}

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected void bindViewData() {
		// The initial row is the follow list held by UserRelationService, passed as page 1.
		userFollowRecyclerViewService.addList(1, userRelationService.getUserFollowList());
	}

	@Override
	protected void initServices() {
		userRelationService = UserRelationService.getInstance(getContext());
		liveStreamApiService = new LiveStreamApiService(getContext(), getActivity());

		userFollowRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), userFollowRecyclerView, new FollowUserHListAdapter(getContext(), this));
		userFollowRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
	}

	@Override
	protected void bindListeners() {
		moreText.setOnClickListener(this);
	}

	@Override
	protected void onDestroyed() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void findViews(View viewRoot) {
		userFollowRecyclerView = (RecyclerView) viewRoot.findViewById(R.id.recycler_view_follow_users_h_fragment__follow_users);
		moreText = (TextView) viewRoot.findViewById(R.id.text_follow_users_h_fragment__more);
	}

	private void clickedMore() {
		// Opens the current user's own list in "following" mode.
		startActivityService.userFollowsActivity(UserService.getInstance(getContext()).getGid(), "following");
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

		if (view.getId() == R.id.text_follow_users_h_fragment__more) {
			clickedMore();
		}
	}

	@Override
	public void onClickFollowUser(UserFollow user) {
		if (user == null) {
			return;
		}

		// isLive comes from the last checkLiveStream run, or was cleared after an empty stream
		// lookup.
		if (user.isLive) {
			showLiveStream(user);
		} else {
			startActivityService.userProfileActivity(user);
		}
	}

	private void showLiveStream(UserFollow user) {
		requestGetLiveStreamByGid(user);
	}

	private void requestGetLiveStreamByGid(final UserFollow user) {
		if (user == null) {
			return;
		}

		// The loading dialog is hidden in onFinished.
		showLoadingDialog();
		liveStreamApiService.getLiveStreamByGid(user.gid, new LiveStreamApiService.OnLiveStreamServiceEvent<BaseList<LiveStream>>() {
			@Override
			public void onSuccess(BaseList<LiveStream> data) {
				// Only the first returned stream is used; if there is none, the user is treated as
				// no longer live.
				if (ObjectUtil.checkNotNull(data.list) && data.list.get(0) != null) {
					if (getParentFragment() instanceof MainFeedFragment) {
						firebaseAnalyticsService.logLiveStreamSubscribeByMainFeed();
					}

					LiveStream subscribe = data.list.get(0);
					if (subscribe != null) {
						firebaseAnalyticsService.logOrderedV2LiveEnter("SCENE_FEED", subscribe.title, subscribe.gid, subscribe.language);
					}

					// The response can arrive after the fragment is detached, and
					// getChildFragmentManager needs an attached fragment.
					if (isAdded()) {
						startActivityService.liveStreamSubscribeActivity(getChildFragmentManager(), subscribe);
					}
				} else {
					// The user is no longer streaming
					user.isLive = false;

					if (isAdded()) {
						// Redraws just this user so the card stops showing as live.
						userFollowRecyclerViewService.notifyInemChanged(user);
					}
				}
			}

			@Override
			public void onFailed(String code) {
				showToast(NikeApiErrorMessage.getErrorMessage(getContext(), code));
			}

			@Override
			public void onFinished() {
				hideLoadingDialog();
			}

			@Override
			public void onNetworkError(String code) {
				showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
			}
		});
	}

	public void checkFeedUser(List<Feed> feedList) {
		if (!ObjectUtil.checkNotNull(feedList)) {
			return;
		}

		// The list is reordered, then the recycler is told the whole data set changed.
		List<UserFollow> followList = userFollowRecyclerViewService.getAdapter().getItemList();

		// Move followed users who appear in the feeds to the front of the list
		for (int i = feedList.size() - 1; i >= 0; i--) {
			for (UserFollow userFollow : followList) {
				if (ObjectUtil.equals(feedList.get(i).gid, userFollow.gid)) {
					int idx = followList.indexOf(userFollow);

					if (ObjectUtil.isListRange(followList, idx)) {
						followList.remove(idx);
						followList.add(0, userFollow);
					}

					// Leaving the for-each right after remove and add means the iterator is never
					// advanced over the modified list.
					break;
				}
			}
		}

		userFollowRecyclerViewService.notifyDataSetChanged();

		// Live status is refreshed after the content ordering, so live streamers are moved ahead
		// of these matches.
		requestGetLiveStreamers();
	}

	public void checkVideoUser(List<Video> videoList) {
		if (!ObjectUtil.checkNotNull(videoList)) {
			return;
		}

		List<UserFollow> followList = userFollowRecyclerViewService.getAdapter().getItemList();

		// Move followed users who appear in the videos to the front of the list
		for (int i = videoList.size() - 1; i >= 0; i--) {
			for (UserFollow userFollow : followList) {
				if (ObjectUtil.equals(videoList.get(i).gid, userFollow.gid)) {
					int idx = followList.indexOf(userFollow);

					if (ObjectUtil.isListRange(followList, idx)) {
						followList.remove(idx);
						followList.add(0, userFollow);
					}

					break;
				}
			}
		}

		userFollowRecyclerViewService.notifyDataSetChanged();

		requestGetLiveStreamers();
	}

	public void requestGetLiveStreamers() {
		// Failures are ignored, and the isLive flags keep whatever values they had before.
		liveStreamApiService.getLiveStreamers(new LiveStreamApiService.OnLiveStreamServiceEvent<BaseList<BaseUser>>() {
			@Override
			public void onSuccess(BaseList<BaseUser> data) {
				checkLiveStream(data.list);
			}

			@Override
			public void onFailed(String code) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onNetworkError(String code) {

			}
		});
	}

	private void checkLiveStream(List<BaseUser> gidList) {
		if (!ObjectUtil.checkNotNull(gidList)) {
			return;
		}

		List<UserFollow> list = userFollowRecyclerViewService.getAdapter().getItemList();

		// Every flag is cleared first, so a user who stopped streaming loses the live mark.
		for (int i = 0; i < list.size(); i++) {
			UserFollow userFollow = list.get(i);
			userFollow.isLive = false;
		}

		// Mark followed users who are streaming and move them to the front
		for (BaseUser user : gidList) {
			// Streamers the current user does not follow are skipped.
			if (userRelationService.findUserFollowing(user.gid)) {
				// Streamers are handled in response order, and each one is moved to index 0, so
				// for followed streamers [X, Y] the row starts Y, X.
				for (int k = 0; k < list.size(); k++) {
					UserFollow userFollow = list.get(k);

					if (ObjectUtil.equals(user.gid, userFollow.gid)) {
						userFollow.isLive = true;

						int idx = list.indexOf(userFollow);

						if (ObjectUtil.isListRange(list, idx)) {
							list.remove(idx);
							list.add(0, userFollow);
						}

						// As in checkFeedUser, stopping right after the move keeps the loop from
						// scanning a list that has just been changed.
						break;
					}
				}
			}
		}

		userFollowRecyclerViewService.notifyDataSetChanged();
	}
}
