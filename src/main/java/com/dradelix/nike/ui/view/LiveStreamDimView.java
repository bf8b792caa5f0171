/*
 * Portrait overlay for a live stream. It sizes the player container's height through GraphicUtil
 * from the screen width and the ratio arguments 16 and 9. It shows title, tags, age rating,
 * language and streamer details, and reports taps on root, back, more, expansion and follow to one
 * OnClickLiveStreamDimListener. initData and setListeners both use fields that findViews fills, so
 * findViews must run first. Follow state is kept in the follow text's selected flag: initUserInfo
 * or setFollowText sets it, and a tap on follow reads it back to request the opposite state.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class LiveStreamDimView extends BaseView implements View.OnClickListener {
    public static final String TAG = LiveStreamDimView.class.getSimpleName();

    /**
     * Host callbacks. onClickFollow receives the follow state being requested, not the current
     * one.
     */
    public interface OnClickLiveStreamDimListener {
        void onClickBack();

        void onClickRoot();

        void onClickExpansion();

        void onClickMore();

        void onClickFollow(boolean isFollow);
    }

    private View rootView;
    /**
     * Set by setClickListener. Each private click helper checks it for null, so taps made before
     * registration are ignored.
     */
    private OnClickLiveStreamDimListener listener;

    private View playerView;
    private ImageView thumbImage;

    private ImageButton backBtn;
    private ImageButton moreBtn;
    private ImageButton expansionBtn;

    private TextView titleText;
    private TextView tagText;
    private TextView nameText;
    private TextView followText;
    private TextView ratingText;
    private TextView languageText;

    public LiveStreamDimView(Context context) {
        super(context);
    }

    public LiveStreamDimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamDimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //- implementation
    /**
     * view override
     */
    @Override
    protected void initData() {
        // Sizes the player once during set-up. initHeightPlayer is public, so it can also be
        // called again later.
        initHeightPlayer();
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        expansionBtn.setOnClickListener(this);
        followText.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_live_stream_dim_view__root);

        playerView = findViewById(R.id.container_live_stream_dim_view__player);

        backBtn = findViewById(R.id.button_live_stream_dim_view__back);
        moreBtn = findViewById(R.id.button_live_stream_dim_view__more);
        expansionBtn = findViewById(R.id.button_live_stream_dim_view__expansion);

        titleText = findViewById(R.id.text_live_stream_dim_view__title);
        tagText = findViewById(R.id.text_live_stream_dim_view__tags);
        ratingText = findViewById(R.id.text_live_stream_dim__rating);
        languageText = findViewById(R.id.text_live_stream_dim_view__language);

        thumbImage = findViewById(R.id.image_live_stream_dim_view__thumb);
        nameText = findViewById(R.id.text_live_stream_dim_view__name);
        followText = findViewById(R.id.text_live_stream_dim_view__follow);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_dim;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        // Returns before reading the id, because getId() on a null view would throw.
        if (view == null) {
            return;
        }

        // Each id maps to a small private helper that forwards to the listener. The root tap goes
        // through hideRoot, which only notifies the listener and changes no visibility itself.
        switch (view.getId()) {
            case R.id.container_live_stream_dim_view__root:
                hideRoot();
                break;

            case R.id.button_live_stream_dim_view__back:
                onFinishActivity();
                break;

            case R.id.button_live_stream_dim_view__more:
                clickedMore();
                break;

            case R.id.button_live_stream_dim_view__expansion:
                clickedExpansion();
                break;

            case R.id.text_live_stream_dim_view__follow:
                clickedFollow();
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The reverse of the landscape overlay: any orientation other than portrait hides this
        // view, and nothing here shows it again.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            setVisibility(View.GONE);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- public method
    public void initHeightPlayer() {
        // The width is read at call time, so the height follows whatever screen width is current
        // when this runs.
        int screenWidth = DeviceUtil.getScreenWidth(getContext());

        ViewGroup.LayoutParams playerParams = playerView.getLayoutParams();
        // Writes the height into the container's existing LayoutParams object in place; no new
        // params object is set.
        playerParams.height = GraphicUtil.getFrameHeightRatio(screenWidth, 16.0F, 9.0F);
    }

    public void initInfo(LiveStream liveStream) {
        // A null stream leaves every field showing what was set before.
        if (liveStream == null) {
            return;
        }

        titleText.setText(liveStream.title);
        tagText.setText(liveStream.getTagsStr());
        // The rating label is hidden when checkNotNull rejects the age, but its text is still
        // assigned on the next line either way.
        ratingText.setVisibility(ObjectUtil.checkNotNull(liveStream.getAge()) ? View.VISIBLE : View.GONE);
        ratingText.setText(liveStream.getAge());
        languageText.setText(liveStream.getLanguageName(getContext()));
    }

    /**
     * Loads the thumbnail and name, but sets only the follow selection. Unlike setFollowText, it
     * leaves the follow label's text unchanged.
     */
    public void initUserInfo(String thumb, String name, boolean isFollow) {
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, thumb);
        nameText.setText(name);

        followText.setSelected(isFollow);
    }

    public void setClickListener(OnClickLiveStreamDimListener listener) {
        this.listener = listener;
    }

    public void setFollowText(boolean isFollowed) {
        this.followText.setSelected(isFollowed);
        // Sets the selected flag and the label together, so the next tap on follow requests the
        // opposite of what is now shown.
        this.followText.setText(isFollowed ? getContext().getString(R.string.str_following) : getContext().getString(R.string.str_follow));
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- private method
    private void clickedExpansion() {
        if (listener != null) {
            listener.onClickExpansion();
        }
    }

    private void clickedMore() {
        if (listener != null) {
            listener.onClickMore();
        }
    }

    private void clickedFollow() {
        if (listener != null) {
            // Sends the inverse of the current selection. If followText is selected (following),
            // the listener receives false, meaning unfollow. The selection is not flipped here; it
            // changes only through setFollowText or initUserInfo.
            listener.onClickFollow(!this.followText.isSelected());
        }
    }

    private void hideRoot() {
        if (listener != null) {
            listener.onClickRoot();
        }
    }

    private void onFinishActivity() {
        if (listener != null) {
            listener.onClickBack();
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
