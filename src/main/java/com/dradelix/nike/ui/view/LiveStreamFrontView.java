/*
 * Card for one live stream: thumbnail, title, clickable hashtags, streamer name, tier icon and
 * language, plus an ExoPlayerHlsView container whose visibility and player the host can reach.
 * initInfo stores the stream and fills the views. The root tap, hashtag taps and name tap all
 * report to one OnClickLiveStreamFrontListener, and the name tap builds a BaseUser from the stored
 * stream. findViews must fill the fields before setListeners wires them.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class LiveStreamFrontView extends BaseView implements View.OnClickListener {
    public static final String TAG = LiveStreamFrontView.class.getSimpleName();

    /**
     * onClickLiveStream receives whatever stream is stored, which is null if the root is tapped
     * before initInfo has stored one.
     */
    public interface OnClickLiveStreamFrontListener {
        void onClickLiveStream(LiveStream liveStream);

        void onClickHashTag(String hashTag);

        void onClickUser(BaseUser user);
    }

    private View rootView;
    private OnClickLiveStreamFrontListener listener;

    /**
     * The last non-null stream passed to initInfo, read by the root and name click handlers.
     */
    private LiveStream liveStream;

    private View thumbView;
    private ImageView thumbImage;

    private ExoPlayerHlsView exoPlayerHlsView;
    private View exoPlayerHlsRootView;
    private TextView titleText;
    private TextView hashTagText;
    private TextView nameText;
    private ImageView tierImage;
    private TextView languageText;

    public LiveStreamFrontView(Context context) {
        super(context);
    }

    public LiveStreamFrontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamFrontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //- implementation
    /**
     * view override
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // The root uses OnSingleClickListener instead of this view's onClick. It passes the stream
        // stored at tap time, not at registration.
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClickLiveStream(liveStream);
                }
            }
        });

        // Only the name id has a case in onClick. Hashtag taps reach the listener through the
        // callback given to StringUtils in initInfo.
        hashTagText.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_live_stream_front_view__root);
        thumbView = findViewById(R.id.container_live_stream_front_view__thumb);
        thumbImage = findViewById(R.id.image_live_stream_front_view__thumb);

        exoPlayerHlsRootView = findViewById(R.id.container_live_stream_front_view__exo_player);
        exoPlayerHlsView = findViewById(R.id.image_live_stream_front_view__exo_player);

        titleText = findViewById(R.id.text_live_stream_front_view__title);
        hashTagText = findViewById(R.id.text_live_stream_front_view__hash_tag);
        nameText = findViewById(R.id.text_live_stream_front_view__name);
        tierImage = findViewById(R.id.image_live_stream_front_view__tier);
        languageText = findViewById(R.id.text_live_stream_front_view__language);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_front;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.text_live_stream_front_view__name:
                if (listener != null) {
                    // Builds a new BaseUser from the stored stream's gid, name and userThumb.
                    // liveStream is dereferenced directly, so initInfo must have run first.
                    listener.onClickUser(new BaseUser(this.liveStream.gid, this.liveStream.name, this.liveStream.userThumb));
                }
                break;

        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- public method
    public void setClickListener(OnClickLiveStreamFrontListener listener) {
        this.listener = listener;
    }

    public void setThumbHeight(int height) {
        // Height is in pixels and is written into the thumbnail container's existing LayoutParams
        // in place.
        ViewGroup.LayoutParams scrollParams = thumbView.getLayoutParams();
        scrollParams.height = height;
    }

    public void initInfo(LiveStream liveStream) {
        // A null stream is ignored and the stored one stays, so click callbacks keep reporting the
        // earlier stream.
        if (liveStream == null) {
            return;
        }
        this.liveStream = liveStream;

        GraphicUtil.setLiveStreamFrontThumbImage(getContext(), thumbImage, liveStream.getStreamThumb());

        titleText.setText(liveStream.title);
        // StringUtils receives the TextView and a callback, and its returned text is set here.
        // Each tapped tag text is forwarded to onClickHashTag when a listener is set.
        hashTagText.setText(StringUtils.getHashTagToListString(getContext(), hashTagText, liveStream.hashTagList, new StringUtils.OnClickStringUtilsListener() {
            @Override
            public void onClickText(String text) {
                if (listener != null) {
                    listener.onClickHashTag(text);
                }
            }
        }));

        nameText.setText(liveStream.name);
        // Language is hidden when checkNotNull rejects the name. getLanguageName is called twice,
        // once for visibility and once for the text.
        languageText.setVisibility(ObjectUtil.checkNotNull(liveStream.getLanguageName(getContext())) ? View.VISIBLE : View.GONE);
        languageText.setText(liveStream.getLanguageName(getContext()));
        tierImage.setVisibility(liveStream.isTier() ? View.VISIBLE : View.GONE);
    }

    public void setExoPlayerHlsRootVisibility(boolean isVisible) {
        // GONE collapses the player container so it takes no layout space; true restores it.
        exoPlayerHlsRootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Exposes the embedded player view; nothing in this class configures or starts it.
     */
    public ExoPlayerHlsView getExoPlayerHlsView() {
        return exoPlayerHlsView;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
