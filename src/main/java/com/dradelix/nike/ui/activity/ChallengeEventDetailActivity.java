/*
 * Shows one challenge event, its winners' row and a paged grid of entries, which are either feeds
 * or videos depending on the event's collection type. Launch builds a placeholder event from the
 * "id" extra. requestGetChallengeEvent then replaces it with the server copy and rebuilds the list
 * services for the right type before loading winners and page 1. The sort dialog, scrolling and
 * upload or edit results all go back through requestGetFeedsOrVideos or edit the adapters in
 * place. Like taps call the feed or video API and redraw the tapped item.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.serarch.SearchApiList;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.option.SortingOptions;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentChallengeEventApiService;
import com.dradelix.nike.service.api.ContentFeedApiService;
import com.dradelix.nike.service.api.ContentVideoApiService;
import com.dradelix.nike.service.core.ShareSnsService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.ChallengeEventFeedListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.ChallengeEventVideoListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.ChallengeEventWinnersListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.ChallengeEventWinnersVideoListAdapter;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.ChallengeEventInfoView;
import com.dradelix.nike.ui.view.ChallengeEventWinnerContentView;
import com.dradelix.nike.ui.view.FeedFrontSubView;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * Each content type has a pair of services, one for the grid and one for the winners' row, and
 * only the pair matching the event's collection type is built.
 */
public class ChallengeEventDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = ChallengeEventDetailActivity.class.getSimpleName();

	//Service
	private ContentChallengeEventApiService contentChallengeEventApiService;
	private ContentFeedApiService contentFeedApiService;
	private ContentVideoApiService contentVideoApiService;

	/**
	 * Used only by the share entry of the option-2 menu.
	 */
	private ShareSnsService shareSnsService;

	//Model
	private ChallengeEvent challengeEvent;
	/**
	 * Supplies the entries of the option-2 content menu.
	 */
	private ContentOptions contentOptions = new ContentOptions();
	/**
	 * Its selected value is sent as the sort key on every page request; "newest" is the starting
	 * sort.
	 */
	private SortingOptions sortingOptions = new SortingOptions("newest");

	//View
	private ActivityTitleToolbar titleView;
	private AppBarLayout appBarLayout;
	private ChallengeEventInfoView challengeEventInfoView;

	/**
	 * Upload button; hidden unless the loaded event allows adding content.
	 */
	private ImageView createImage;
	/**
	 * One RecyclerView serves as the grid for both feeds and videos, so its scroll listeners must
	 * be cleared before the services are rebuilt for another type.
	 */
	private RecyclerView feedRecyclerView;

	//Adapter
	private RecyclerViewService<Feed> feedRecyclerViewService;
	/**
	 * Built only for video events; null otherwise.
	 */
	private RecyclerViewService<Video> videoRecyclerViewService;
	/**
	 * Fills the horizontal winners' row inside challengeEventInfoView for feed events.
	 */
	private RecyclerViewService<Feed> winnerFeedRecyclerViewService;
	/**
	 * Fills the horizontal winners' row inside challengeEventInfoView for video events.
	 */
	private RecyclerViewService<Video> winnerVideoRecyclerViewService;

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected boolean isValidLaunch() {
		// The event id is the only launch input; every later request keys off it or off fields of
		// the loaded event.
		final String id = getIntent().getStringExtra("id");
		if (ObjectUtil.checkNotNull(id)) {
			challengeEvent = new ChallengeEvent(id);
		}
		// Returns false when the id fails checkNotNull, since challengeEvent then stays null.
		return challengeEvent != null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_challenge_event_detail;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindViewData() {
		titleView.setOptionImage(R.drawable.ic_sorting_24_w);
		// Option 2 requires login, then opens the content menu; the menu's selected entry is
		// passed back as a string key.
		titleView.setOption2Image(R.drawable.ic_mod_24_w, new ActivityTitleToolbar.OnClickActivityTitleOption2Listener() {
			@Override
			public void onClickOption2() {
				// When isLogin returns false the menu is not opened.
				if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
					return;
				}

				ListDialog.OnEventListDialogListener listDialogListener = new ListDialog.OnEventListDialogListener() {
					@Override
					public void clickListDialog(String event) {
						// A null event from the dialog is ignored.
						if (!ObjectUtil.checkNotNull(event)) {
							return;
						}
						switch (event) {
							// Only "share" has an action; any other key falls to default and does
							// nothing.
							case "share":
								shareSnsService.sharePosts("event", challengeEvent.id, challengeEvent.title, challengeEvent.getDesc(getApplicationContext()));
								break;
							default:
								break;
						}
					}
				};
				// Passing null as the selection means no entry is marked as chosen in this menu.
				showDialogService.listDialog("content", contentOptions.getChallengeEvent(), null, listDialogListener);
			}
		});
	}

	@Override
	protected void initServices() {
		contentChallengeEventApiService = new ContentChallengeEventApiService(getApplicationContext(), this);
		contentFeedApiService = new ContentFeedApiService(getApplicationContext(), this);
		contentVideoApiService = new ContentVideoApiService(getApplicationContext(), this);

		shareSnsService = new ShareSnsService(getApplicationContext(), this);

		// Needs challengeEvent and the found views to be set already, as the list services read
		// the type and wrap feedRecyclerView and the info view's winners list.
		initRecyclerViewService();
	}

	@Override
	protected void bindListeners() {
		titleView.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
			@Override
			public void onClickBack() {
				finish();
			}

			@Override
			public void onClickOption() {
				// The current sort is passed so the dialog can mark it; the chosen key is handled
				// by onSortFeeds.
				showDialogService.listDialog("sort", sortingOptions.getChallengeEvents(), sortingOptions.selected, new ListDialog.OnEventListDialogListener() {
					@Override
					public void clickListDialog(String event) {
						onSortFeeds(event);
					}
				});
			}
		});
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// AppBarLayout reports 0 when fully expanded and negative values as it collapses,
				// so the title is transparent only at 0; for example -1 already switches it to the
				// opaque default colour.
				setTitleBg(verticalOffset >= 0);
			}
		});
		createImage.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		titleView = findViewById(R.id.view_challenge_event_detail_activity__title);
		appBarLayout = findViewById(R.id.app_bar_challenge_event_detail_activity__app_bar);
		challengeEventInfoView = findViewById(R.id.view_challenge_event_detail_activity__info);

		feedRecyclerView = findViewById(R.id.recycler_view_challenge_event_detail_activity__feeds);

		createImage = findViewById(R.id.image_challenge_event_detail_activity__create);
	}

	@Override
	protected void loadData() {
		// The grid and winners wait until this detail request succeeds, because their requests
		// need the event's tag, dates and type.
		requestGetChallengeEvent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200: a new item was uploaded, 300: an existing item was edited
		if (resultCode == StartActivityService.REQUEST_UPLOADED_ITEM) {
			onActivityResultUploadedItem(requestCode, data);
		} else if (resultCode == StartActivityService.REQUEST_REFRESH_ITEM) {
			onActivityResultRefreshItem(requestCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		// Guards against a null view before reading its id.
		if (view == null) {
			return;
		}
		final int id = view.getId();
		if (id == R.id.image_challenge_event_detail_activity__create) {
			clickedCreate();
		}
	}

	/**
	 * Upload screens are started with the event tag, and their outcome comes back through
	 * onActivityResult.
	 */
	private void clickedCreate() {
		if (challengeEvent.isCollectionTypeVideo()) {
			startActivityService.videoUploadActivityByChallengeEvent(challengeEvent.tag);
		} else {
			startActivityService.feedUploadActivityByChallengeEvent(challengeEvent.tag);
		}
	}

	/**
	 * Changing the sort stores the new key and reloads from page 1; a null key leaves the sort and
	 * list unchanged.
	 */
	private void onSortFeeds(String event) {
		if (!ObjectUtil.checkNotNull(event)) {
			return;
		}
		sortingOptions.selected = event;
		requestGetFeedsOrVideos(1);
	}

	/**
	 * Finds the edited item by id in the current grid and copies the changed fields onto it, so
	 * its position and other fields are kept.
	 */
	private void onActivityResultRefreshItem(int requestCode, Intent data) {
		if (data == null) {
			return;
		}
		if (requestCode == StartActivityService.REQUEST_VIDEO_UPLOAD) {
			// Only the video service is dereferenced in this branch, so the request code must
			// match the event type being shown.
			List<Video> videos = videoRecyclerViewService.getAdapter().getItemList();
			Video video = GsonUtil.jsonStringToObject(data.getStringExtra("video"), Video.class);
			if (ObjectUtil.checkNotNull(videos) && video != null) {
				for (Video item : videos) {
					// The first item with a matching vid is updated and the loop stops; when no
					// item matches, nothing changes.
					if (ObjectUtil.equals(item.vid, video.vid)) {
						item.title = video.title;
						item.desc = video.desc;
						item.hashTagList = video.hashTagList;

						// Redraws just the updated row instead of reloading the page.
						videoRecyclerViewService.notifyInemChanged(item);
						break;
					}
				}
			}
		}
		if (requestCode == StartActivityService.REQUEST_FEED_UPLOAD) {
			List<Feed> feeds = feedRecyclerViewService.getAdapter().getItemList();
			// Feeds carry no title, so only desc and hashTagList are copied.
			Feed feed = GsonUtil.jsonStringToObject(data.getStringExtra("feed"), Feed.class);
			if (ObjectUtil.checkNotNull(feeds) && feed != null) {
				for (Feed item : feeds) {
					// The first item with a matching pid is updated and the loop stops.
					if (ObjectUtil.equals(item.pid, feed.pid)) {
						item.desc = feed.desc;
						item.hashTagList = feed.hashTagList;

						feedRecyclerViewService.notifyInemChanged(item);
						break;
					}
				}
			}
		}
	}

	/**
	 * Puts the newly uploaded item at the top of the grid without refetching.
	 */
	private void onActivityResultUploadedItem(int requestCode, Intent data) {
		if (data == null) {
			return;
		}
		if (requestCode == StartActivityService.REQUEST_VIDEO_UPLOAD) {
			Video video = GsonUtil.jsonStringToObject(data.getStringExtra("video"), Video.class);
			// The service null check covers results whose content type differs from the one this
			// event built.
			if (video != null && videoRecyclerViewService != null) {
				videoRecyclerViewService.add(0, video);
			}
		}
		if (requestCode == StartActivityService.REQUEST_FEED_UPLOAD) {
			Feed feed = GsonUtil.jsonStringToObject(data.getStringExtra("feed"), Feed.class);
			if (feed != null && feedRecyclerViewService != null) {
				feedRecyclerViewService.add(0, feed);
			}
		}
	}

	/**
	 * True gives a transparent bar over the expanded header; false gives the default background
	 * colour resource.
	 */
	private void setTitleBg(boolean isTransparent) {
		if (isTransparent) {
			titleView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			titleView.setBackgroundResource(R.color.color_default_bg);
		}
	}

	/**
	 * Builds the grid and winners' services for the event's current collection type; it runs once
	 * at setup and again after the event loads, replacing the earlier services.
	 */
	private void initRecyclerViewService() {
		if (challengeEvent.isCollectionTypeVideo()) {
			videoRecyclerViewService = new RecyclerViewService<>(
					getApplicationContext(),
					this,
					feedRecyclerView,
					2,
					new ChallengeEventVideoListAdapter(getApplicationContext(), new FeedFrontSubView.OnClickFeedFrontVideoListener() {
						@Override
						public void onClickLike(Video video) {
							if (video == null) {
								return;
							}
							// When isLogin returns false the liked flag is inverted locally and
							// redrawn with no request; otherwise the server decides the new state.
							if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
								video.updateLike(!video.isLiked());
								videoRecyclerViewService.notifyInemChanged(video);
							} else {
								requestGetLikeVideo(video);
							}
						}

						@Override
						public void onClickName(Video video) {
							if (video == null) {
								return;
							}
							startActivityService.userProfileActivity(new BaseUser(video.gid, video.name, video.userThumb));
						}

						@Override
						public void onClickThumb(Video video) {
							if (video == null) {
								return;
							}
							startActivityService.videoDetailActivity(video.vid);
						}
					}));
			// Each page requested by scrolling goes through requestGetFeedsOrVideos, so the
			// current sort and type apply to later pages too.
			videoRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
				@Override
				public void onRequestNextPage(int page) {
					requestGetFeedsOrVideos(page);
				}
			});

			winnerVideoRecyclerViewService = new RecyclerViewService<Video>(
					getApplicationContext(),
					this,
					challengeEventInfoView.getChallengeEventWinnerContentsRecyclerView(),
					new ChallengeEventWinnersVideoListAdapter(getApplicationContext(), new ChallengeEventWinnerContentView.OnClickChallengeEventWinnerContentVideoListener() {
						@Override
						public void onClickThumb(Video video) {
							if (video == null) {
								return;
							}
							startActivityService.videoDetailActivity(video.vid);
						}
					})
			);
			// Winners are laid out in a single horizontal row, unlike the two-column grid.
			winnerVideoRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
		} else {
			feedRecyclerViewService = new RecyclerViewService<>(
					getApplicationContext(),
					this,
					feedRecyclerView,
					2,
					new ChallengeEventFeedListAdapter(getApplicationContext(), new FeedFrontSubView.OnClickFeedFrontListener() {
						@Override
						public void onClickLike(Feed feed) {
							if (feed == null) {
								return;
							}
							// When isLogin returns false the liked flag is inverted locally and
							// redrawn with no request; otherwise the server decides the new state.
							if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
								feed.updateLike(!feed.isLiked());
								feedRecyclerViewService.notifyInemChanged(feed);
							} else {
								requestGetLikeFeed(feed);
							}
						}

						@Override
						public void onClickName(Feed feed) {
							if (feed == null) {
								return;
							}
							startActivityService.userProfileActivity(new BaseUser(feed.gid, feed.name, feed.userThumb));
						}

						@Override
						public void onClickThumb(Feed feed) {
							if (feed == null) {
								return;
							}
							startActivityService.feedDetailActivity(feed.pid);
						}
					})
			);
			// Each page requested by scrolling goes through requestGetFeedsOrVideos, so the
			// current sort and type apply to later pages too.
			feedRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
				@Override
				public void onRequestNextPage(int page) {
					requestGetFeedsOrVideos(page);
				}
			});

			winnerFeedRecyclerViewService = new RecyclerViewService<Feed>(
					getApplicationContext(),
					this,
					challengeEventInfoView.getChallengeEventWinnerContentsRecyclerView(),
					new ChallengeEventWinnersListAdapter(getApplicationContext(), new ChallengeEventWinnerContentView.OnClickChallengeEventWinnerContentListener() {

						@Override
						public void onClickThumb(Feed feed) {
							if (feed == null) {
								return;
							}
							startActivityService.feedDetailActivity(feed.pid);
						}
					})
			);
			// Winners are laid out in a single horizontal row, unlike the two-column grid.
			winnerFeedRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
		}
	}

	/**
	 * Loads the full event; failure or a network error shows a toast and closes the screen, since
	 * nothing else can load without the event.
	 */
	private void requestGetChallengeEvent() {
		showLoadingDialog();
		contentChallengeEventApiService.getChallengeEvent(challengeEvent.id, new ContentChallengeEventApiService.OnContentChallengeEventServiceEvent<ChallengeEvent>() {
			@Override
			public void onSuccess(ChallengeEvent event) {
				// Replaces the id-only placeholder, so later type checks, tags and dates come from
				// the server copy.
				challengeEvent = event;
				challengeEventInfoView.initInfo(event);

				createImage.setVisibility(challengeEvent.isUpdateContent() ? View.VISIBLE : View.GONE);

				// Removes the paging listener added by the first setup so the rebuilt service's
				// listener is the only one on the grid.
				feedRecyclerView.clearOnScrollListeners();
				initRecyclerViewService();

				// Winners and page 1 are requested only after the services are rebuilt, because
				// their success handlers write into those services.
				requestGetFeedOrVideoWinners();
				requestGetFeedsOrVideos(1);
			}

			@Override
			public void onFailed(String errorCode) {
				showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
				finish();
			}

			@Override
			public void onNetworkError(String errorCode) {
				showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
				finish();
			}

			@Override
			public void onFinished() {
				hideLoadingDialog();
			}
		});
	}

	/**
	 * Requests one page of feeds tagged for the event within its start and end dates, using the
	 * current sort.
	 */
	private void requestGetChallengeEventFeeds(final int page) {
		showLoadingDialog();
		contentChallengeEventApiService.getChallengeEventFeeds(challengeEvent.tag, challengeEvent.startDate, challengeEvent.endDate, sortingOptions.selected, page, new ContentChallengeEventApiService.OnContentChallengeEventServiceEvent<SearchApiList<Feed>>() {
			@Override
			public void onSuccess(SearchApiList<Feed> feeds) {
				// The page number goes along with the list so the service can place it.
				feedRecyclerViewService.addList(page, feeds.list);

				// The total from the search result, not the page size, is shown as the participant
				// count.
				challengeEventInfoView.setParticipatingText(feeds.total);
			}

			@Override
			public void onFailed(String errorCode) {
				showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
			}

			@Override
			public void onNetworkError(String errorCode) {
				showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
			}

			@Override
			public void onFinished() {
				// Runs after success or failure alike, so the loading dialog opened above is
				// always closed.
				hideLoadingDialog();
			}
		});
	}

	/**
	 * Requests one page of videos tagged for the event within its start and end dates, using the
	 * current sort.
	 */
	private void requestGetChallengeEventVideos(final int page) {
		showLoadingDialog();
		contentChallengeEventApiService.getChallengeEventVideos(challengeEvent.tag, challengeEvent.startDate, challengeEvent.endDate, sortingOptions.selected, page, new ContentChallengeEventApiService.OnContentChallengeEventServiceEvent<SearchApiList<Video>>() {
			@Override
			public void onSuccess(SearchApiList<Video> videos) {
				videoRecyclerViewService.addList(page, videos.list);

				// The total from the search result, not the page size, is shown as the participant
				// count.
				challengeEventInfoView.setParticipatingText(videos.total);
			}

			@Override
			public void onFailed(String errorCode) {
				showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
			}

			@Override
			public void onNetworkError(String errorCode) {
				showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
			}

			@Override
			public void onFinished() {
				hideLoadingDialog();
			}
		});
	}

	/**
	 * Single entry point for grid loads; the event's collection type picks the videos or feeds
	 * endpoint.
	 */
	private void requestGetFeedsOrVideos(int page) {
		if (challengeEvent.isCollectionTypeVideo()) {
			requestGetChallengeEventVideos(page);
		} else {
			requestGetChallengeEventFeeds(page);
		}
	}


	/**
	 * The event's collection type picks which winners endpoint is called.
	 */
	private void requestGetFeedOrVideoWinners() {
		if (challengeEvent.isCollectionTypeVideo()) {
			requestGetVideoWinners();
		} else {
			requestGetFeedWinners();
		}
	}

	/**
	 * Winners load without a loading dialog and failures are dropped silently, leaving the row
	 * empty.
	 */
	private void requestGetFeedWinners() {
		contentChallengeEventApiService.getChallengeEventFeedWinners(challengeEvent.id, new ContentChallengeEventApiService.OnContentChallengeEventServiceEvent<BaseList<Feed>>() {
			@Override
			public void onSuccess(BaseList<Feed> feeds) {
				// The winner count shown is the size of the returned list.
				challengeEventInfoView.setWinners(feeds.list.size());
				// The whole list is added as page 1.
				winnerFeedRecyclerViewService.addList(1, feeds.list);
			}

			@Override
			public void onFailed(String errorCode) {
			}

			@Override
			public void onNetworkError(String errorCode) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Winners load without a loading dialog and failures are dropped silently, leaving the row
	 * empty.
	 */
	private void requestGetVideoWinners() {
		contentChallengeEventApiService.getChallengeEventVideoWinners(challengeEvent.id, new ContentChallengeEventApiService.OnContentChallengeEventServiceEvent<BaseList<Video>>() {
			@Override
			public void onSuccess(BaseList<Video> videos) {
				// The winner count shown is the size of the returned list.
				challengeEventInfoView.setWinners(videos.list.size());
				winnerVideoRecyclerViewService.addList(1, videos.list);
			}

			@Override
			public void onFailed(String errorCode) {
			}

			@Override
			public void onNetworkError(String errorCode) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * On success the like state is set from the server's reply; on failure or network error the
	 * item's flag is inverted from its current value and redrawn before the toast.
	 */
	private void requestGetLikeFeed(Feed feed) {
		if (feed == null) {
			return;
		}
		// A final copy is needed so the anonymous callback can update the same item object the
		// adapter holds.
		final Feed feedItem = feed;
		contentFeedApiService.getFeedLike(feedItem.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Like>() {
			@Override
			public void onSuccess(Like like) {
				feedItem.updateLike(like.isLike());
				feedRecyclerViewService.notifyInemChanged(feedItem);
			}

			@Override
			public void onFailed(String errorCode) {
				feedItem.updateLike(!feedItem.isLiked());
				feedRecyclerViewService.notifyInemChanged(feedItem);
				showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
			}

			@Override
			public void onNetworkError(String errorCode) {
				feedItem.updateLike(!feedItem.isLiked());
				feedRecyclerViewService.notifyInemChanged(feedItem);
				showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * On success the like state is set from the server's reply; on failure or network error the
	 * item's flag is inverted from its current value and redrawn before the toast.
	 */
	private void requestGetLikeVideo(Video video) {
		if (video == null) {
			return;
		}
		// A final copy is needed so the anonymous callback can update the same item object the
		// adapter holds.
		final Video videoItem = video;
		contentVideoApiService.getVideoLike(video.vid, new ContentVideoApiService.OnContentVideoServiceEvent<Like>() {
			@Override
			public void onSuccess(Like like) {
				videoItem.updateLike(like.isLike());
				videoRecyclerViewService.notifyInemChanged(videoItem);
			}

			@Override
			public void onFailed(String errorCode) {
				videoItem.updateLike(!videoItem.isLiked());
				videoRecyclerViewService.notifyInemChanged(videoItem);
				showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
			}

			@Override
			public void onNetworkError(String errorCode) {
				videoItem.updateLike(!videoItem.isLiked());
				videoRecyclerViewService.notifyInemChanged(videoItem);
				showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
