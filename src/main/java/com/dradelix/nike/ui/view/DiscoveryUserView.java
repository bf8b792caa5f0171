/*
 * A user card in discovery listing a thumbnail, name, tier badge, follower count, intro and a
 * follow button. initInfo keeps a reference to the given UserDiscovery, and every tap on the
 * thumbnail, name or follow button hands that same object to the listener, leaving any follow or
 * navigation work to it. The follow button's look is set only through setFollow, which also writes
 * the new state into the stored object, so the caller's model and the button stay in step.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserDiscovery;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class DiscoveryUserView extends BaseView implements View.OnClickListener {
    public interface OnClickDiscoveryUserListener {
        void onClickThumb(UserDiscovery userDiscovery);
        void onClickName(UserDiscovery userDiscovery);
        void onClickFollowBtn(UserDiscovery userDiscovery);
    }

    public static final String TAG = DiscoveryUserView.class.getSimpleName();

    private ImageView thumbImage;
    private TextView nameText;
    private ImageView tierImage;
    private TextView followerText;
    private TextView introText;
    private TextView followBtnText;

    /**
     * Null until initInfo receives a non-null item; clicks before then pass null to the listener,
     * and setFollow does nothing.
     */
    private UserDiscovery userDiscovery;

    private OnClickDiscoveryUserListener listener;

    public DiscoveryUserView(Context context) {
        super(context);
    }

    public DiscoveryUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void clickedThumb() {
        if (listener != null) {
            listener.onClickThumb(userDiscovery);
        }
    }

    private void clickedName() {
        if (listener != null) {
            listener.onClickName(userDiscovery);
        }
    }

    private void clickedFollowBtn() {
        if (listener != null) {
            listener.onClickFollowBtn(userDiscovery);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        followBtnText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_discovery_user;
    }

    @Override
    protected void findViews() {
        thumbImage = findViewById(R.id.image_discovery_user_view__thumb);
        nameText = findViewById(R.id.text_discovery_user_view__name);
        tierImage = findViewById(R.id.image_discovery_user_view__tier);
        followerText = findViewById(R.id.text_discovery_user_view__follower);
        introText = findViewById(R.id.text_discovery_user_view__intro);
        followBtnText = findViewById(R.id.text_btn_discovery_user_view__follower);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * A null argument returns early and keeps the previous user and display. The follow button is
     * not touched here, so callers call setFollow afterwards to show the current state.
     */
    public void initInfo(UserDiscovery userDiscovery) {
        if (userDiscovery == null) {
            return;
        }

        this.userDiscovery = userDiscovery;

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, userDiscovery.thumb);
        nameText.setText(userDiscovery.name);
        introText.setText(userDiscovery.intro);
        // INVISIBLE keeps the follower line's space when isMaster(gid) is true, while the tier
        // badge below uses GONE and gives its space up.
        followerText.setVisibility(isMaster(userDiscovery.gid) ? View.INVISIBLE : View.VISIBLE);
        followerText.setText(getContext().getString(R.string.str_follower) + " " + StringUtils.convertNumToStringOfThousand(userDiscovery.followerCnt));
        tierImage.setVisibility(userDiscovery.isTier() ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes isFollowing on the stored object, which is the same instance passed to initInfo, so
     * the change is visible to whoever holds it. The button then becomes selected with the
     * following label, or unselected with the follow label.
     */
    public void setFollow(boolean isFollow) {
        if (userDiscovery == null) {
            return;
        }

        userDiscovery.isFollowing = isFollow;

        followBtnText.setSelected(userDiscovery.isFollowing);
        followBtnText.setText(userDiscovery.isFollowing ? getContext().getString(R.string.str_following) : getContext().getString(R.string.str_follow));
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Only the three clickable ids are handled; the tier, follower and intro views get no
        // handler in setListeners.
        switch (view.getId()) {
            case R.id.image_discovery_user_view__thumb:
                clickedThumb();
                break;
            case R.id.text_discovery_user_view__name:
                clickedName();
                break;
            case R.id.text_btn_discovery_user_view__follower:
                clickedFollowBtn();
                break;
        }
    }

    public void setClickListener(OnClickDiscoveryUserListener listener) {
        this.listener = listener;
    }
}
