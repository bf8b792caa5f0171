/*
 * Shows a titled list of at most three videos. The host sets the tag, order and title through
 * setters, and calls addAllVideos, which keeps only the first three items. A tap on the title
 * opens discovery with the stored tag, order and the "video" type; a tap on a thumbnail or title
 * opens the video detail, and a tap on a name opens the uploader's profile. Videos passed in
 * before the service exists are stored in videoList and shown from bindViewData.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.VideoSubListAdapter;
import com.dradelix.nike.ui.view.ComponentTitleView;
import com.dradelix.nike.ui.view.VideoFrontSubView;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class VideosVFragment extends BaseFragment implements ComponentTitleView.OnComponentTitleListener, VideoFrontSubView.OnClickVideoFrontSubListener {
    public final static String TAG = VideosVFragment.class.getSimpleName();

    /**
     * Upper bound on how many videos addAllVideos keeps and this component shows.
     */
    private final static int MAX_VIDEO = 3;
    /**
     * All three are set only through setters; title falls back to a string resource when it is
     * null, and tag and orderBy are forwarded unchanged to discovery.
     */
    private String tag, orderBy, title;

    private ComponentTitleView titleView;
    private RecyclerView videoRecyclerView;
    private List<Video> videoList = new ArrayList<>();
    private RecyclerViewService<Video> videoRecyclerViewService;


    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videos_h;
    }

    @Override
    protected void findViews(View view) {
        this.titleView = view.findViewById(R.id.view_videos_v_fragment__title);
        this.videoRecyclerView = view.findViewById(R.id.recycler_view_videos_v_fragment__videos);
    }

    //region Initialize

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViewData() {
        // A title set before binding overrides the default header text.
        if (ObjectUtil.checkNotNull(this.title)) {
            this.titleView.setTitleText(this.title);
        } else {
            this.titleView.setTitleText(VideosVFragment.this.getString(R.string.str_video));
        }
        // Uses the service, so initServices must have run before bindViewData; this replays any
        // videos stored by an earlier addAllVideos.
        this.videoRecyclerViewService.addList(1, this.videoList);
    }

    @Override
    protected void initServices() {
        // The fragment itself is the adapter's click listener, which routes taps to onClickThumb,
        // onClickTitle and onClickName below.
        this.videoRecyclerViewService = new RecyclerViewService<>(this.getContext(), this.getActivity(), this.videoRecyclerView, new VideoSubListAdapter(this.getContext(), this));
    }

    @Override
    protected void bindListeners() {
        this.titleView.setClickListener(this);
    }

    //endregion

    public void addAllVideos(List<Video> videos) {
        // Example: 5 videos keep indices 0 to 2. With 2 videos, isListRange fails at index 2, so
        // both are kept and nothing more is added.
        List<Video> selectVideos = new ArrayList<>();
        for (int ii = 0; ii < MAX_VIDEO; ii++) {
            if (ObjectUtil.isListRange(videos, ii)) {
                selectVideos.add(videos.get(ii));
            }
        }

        // The list is replaced with a new one rather than appended, so the service is always given
        // page 1.
        this.videoList = selectVideos;
        if (this.videoRecyclerViewService != null) {
            this.videoRecyclerViewService.addList(1, this.videoList);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * OnComponentTitleListener
     */
    @Override
    public void onClickComponentTitle() {
        // Uses whatever tag and orderBy were set at click time; either may be null if the setter
        // was never called.
        this.startActivityService.discoveryActivity(this.tag, this.orderBy, "video");
    }

    /**
     * OnClickVideoFrontSubListener
     *
     * @param video the video
     */
    @Override
    public void onClickThumb(Video video) {
        if (video == null) {
            return;
        }
        this.startActivityService.videoDetailActivity(video.vid);
    }

    @Override
    public void onClickTitle(Video video) {
        if (video == null) {
            return;
        }
        this.startActivityService.videoDetailActivity(video.vid);
    }

    @Override
    public void onClickName(Video video) {
        if (video == null) {
            return;
        }
        // The profile is opened from a BaseUser built from the video's gid and name, with an empty
        // third value.
        this.startActivityService.userProfileActivity(new BaseUser(video.gid, video.name, ""));
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
