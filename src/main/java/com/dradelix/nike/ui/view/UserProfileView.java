/*
 * Renders a user's profile header and forwards taps to one of two listeners. The header holds a
 * background image, avatar, name, intro, follower and following counts, an edit button, a follow
 * button, two VIP containers and a live frame. OnClickUserProfileMyListener serves the viewer's
 * own profile and OnClickUserProfileOtherListener serves another user's; initOtherUi swaps the
 * edit button for the follow button in the second case. Data comes in through initBaseInfo or
 * initInfo. setVip, setFollow and setLiveStream store state in view visibility or selection, which
 * onClick and clickedThumb later read back. findViews must run before setListeners and initData,
 * which use the bound fields.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class UserProfileView extends BaseView implements View.OnClickListener {

    /**
     * Listener for the viewer's own profile: edit, follower list and following list taps.
     */
    public interface OnClickUserProfileMyListener {

        void onClickEditProfile();

        void onClickFollower();

        void onClickFollowing();

    }

    /**
     * Listener for another user's profile. onClickFollow receives the follow state shown before
     * the tap.
     */
    public interface OnClickUserProfileOtherListener {

        void onClickFollow(boolean isFollow);

        void onClickFollower();

        void onClickFollowing();

        void onClickThumb();

        void onClickVip();

    }


    public static final String TAG = UserProfileView.class.getSimpleName();

    private View bgThumbView;
    private ImageView bgThumbImage;
    private ImageView thumbImage;
    private View liveFrameView;

    private TextView editText;
    private View vipCompleteView;
    private View vipView;

    private TextView followText;

    private TextView nameText;
    private TextView introText;

    private TextView followerTitleText;
    private TextView followerText;
    private TextView followingTitleText;
    private TextView followingText;

    /**
     * Both listeners may be set at once. Follower and following taps then go only to myListener,
     * edit goes only to myListener, and follow, VIP and avatar taps go only to otherListener.
     */
    private OnClickUserProfileMyListener myListener;
    private OnClickUserProfileOtherListener otherListener;


    public UserProfileView(Context context) {
        super(context);
    }

    public UserProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

        initHeight();

    }

    @Override
    protected void setListeners() {

        editText.setOnClickListener(this);

        vipCompleteView.setOnClickListener(this);
        vipView.setOnClickListener(this);

        followText.setOnClickListener(this);

        followerTitleText.setOnClickListener(this);
        followerText.setOnClickListener(this);
        followingTitleText.setOnClickListener(this);
        followingText.setOnClickListener(this);

        // The avatar uses an OnSingleClickListener rather than this class's onClick, so its id is
        // not among those handled there.
        thumbImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickedThumb();
            }
        });

    }

    @Override
    protected void findViews() {

        bgThumbView = findViewById(R.id.container_user_profile_view__bg_thumb);
        bgThumbImage = findViewById(R.id.image_user_profile_view__bg);
        thumbImage = findViewById(R.id.image_user_profile_view__thumb);
        liveFrameView = findViewById(R.id.container_user_profile_view__live);

        editText = findViewById(R.id.text_user_profile_view__edit);

        vipCompleteView = findViewById(R.id.container_user_profile_view__vip_complete);
        vipView = findViewById(R.id.container_user_profile_view__vip);

        followText = findViewById(R.id.text_user_profile_view__follow);

        nameText = findViewById(R.id.text_user_profile_view__name);
        introText = findViewById(R.id.text_user_profile_view__intro);

        followerTitleText = findViewById(R.id.text_user_profile_view__follower_title);
        followerText = findViewById(R.id.text_user_profile_view__follower);

        followingTitleText = findViewById(R.id.text_user_profile_view__following_title);
        followingText = findViewById(R.id.text_user_profile_view__following);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_profile;
    }

    @Override
    protected String getName() {
        return TAG;
    }


    /**
     * Lighter fill for when only a BaseUser is at hand: it sets the two images and the name, and
     * leaves intro and counts as they were.
     */
    public void initBaseInfo(BaseUser user) {

        if (user == null) {
            return;
        }


        // The background and the avatar both come from the same thumb value, loaded through
        // different GraphicUtil helpers.
        GraphicUtil.setSquareCenterCropImage(getContext(), bgThumbImage, user.thumb);
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, user.thumb);

        nameText.setText(user.name);


    }


    public void initInfo(UserProfile user) {


        // Returns without changes if either the user or the context is null.
        if (user == null || getContext() == null) {
            return;
        }


        // UI
        GraphicUtil.setSquareCenterCropImage(getContext(), bgThumbImage, user.thumb);
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, user.thumb);

        nameText.setText(user.name);

        // When the intro fails ObjectUtil.checkNotNull, the hint string is shown instead. Either
        // branch sets the text, so an earlier intro never stays on screen after a refill.
        if(ObjectUtil.checkNotNull(user.getIntro())){
            introText.setText(user.getIntro());
        }else {
            introText.setText(getContext().getString(R.string.str_hint_introduction));
        }

        followerText.setText(StringUtils.convertNumToStringOfThousand(user.getFollower()));
        followingText.setText(StringUtils.convertNumToStringOfThousand(user.getFollowing()));

    }



    /**
     * Switches the header to other-user mode. This class has no method that switches it back.
     */
    public void initOtherUi() {

        editText.setVisibility(View.GONE);
        followText.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.text_user_profile_view__edit:
                clickedEditProfile();
                break;
            // The two VIP containers are alternatives chosen by setVip, and both report the same
            // onClickVip.
            case R.id.container_user_profile_view__vip_complete:
            case R.id.container_user_profile_view__vip:
                clickedVip();
                break;
            case R.id.text_user_profile_view__follow:
                clickedFollow();
                break;
            case R.id.text_user_profile_view__follower_title:
            case R.id.text_user_profile_view__follower:
                clickedFollower();
                break;

            case R.id.text_user_profile_view__following_title:
            case R.id.text_user_profile_view__following:
                clickedFollowing();
                break;
            default:
                break;

        }

    }


    public void setMyClickListener(OnClickUserProfileMyListener listener) {
        this.myListener = listener;
    }

    public void setOtherClickListener(OnClickUserProfileOtherListener listener) {
        this.otherListener = listener;
    }


    /**
     * Exactly one VIP container is visible after this call: vipCompleteView for true, vipView for
     * false.
     */
    public void setVip(boolean isVip) {

        if(isVip) {
            vipCompleteView.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.GONE);
        }else {
            vipCompleteView.setVisibility(View.GONE);
            vipView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Sizes the background container from the screen width and the constants 360 and 272 through
     * GraphicUtil.getFrameHeightRatio. It changes the existing LayoutParams object in place and
     * does not call requestLayout.
     */
    private void initHeight() {

        int height = GraphicUtil.getFrameHeightRatio(DeviceUtil.getScreenWidth(getContext()), 360.0F, 272.0F);

        bgThumbView.getLayoutParams().height = height;

    }


    private void clickedEditProfile() {

        if (myListener != null) {
            myListener.onClickEditProfile();
        }

    }


    /**
     * Prefers myListener; otherListener hears the tap only when myListener is null.
     */
    private void clickedFollower() {

        if (myListener != null) {
            myListener.onClickFollower();
        } else {
            if (otherListener != null) {
                otherListener.onClickFollower();
            }
        }

    }


    private void clickedFollowing() {

        if (myListener != null) {
            myListener.onClickFollowing();
        } else {
            if (otherListener != null) {
                otherListener.onClickFollowing();
            }
        }

    }


    /**
     * The follow button's selected flag is the only place the follow state is kept, and
     * clickedFollow reads it back. For example, after setFollow(true) the label is the following
     * string and a tap calls onClickFollow(true).
     */
    public void setFollow(boolean isFollow) {

        followText.setSelected(isFollow);
        followText.setText(isFollow? getContext().getString(R.string.str_following) : getContext().getString(R.string.str_follow));

    }




    /**
     * Passes the state from before the tap and does not toggle it, so the button keeps its look
     * until the caller calls setFollow.
     */
    private void clickedFollow() {

        if (otherListener != null) {
            otherListener.onClickFollow(followText.isSelected());
        }

    }


    private void clickedVip() {

        if (otherListener != null) {
            otherListener.onClickVip();
        }

    }


    public void setLiveStream(boolean isLive) {

        liveFrameView.setVisibility(isLive ? View.VISIBLE : View.GONE);

    }


    /**
     * Avatar taps reach otherListener only while the live frame is visible, that is after
     * setLiveStream(true). Otherwise they are dropped, and myListener is never told.
     */
    private void clickedThumb() {

        if (otherListener != null && liveFrameView.getVisibility() == View.VISIBLE) {
            otherListener.onClickThumb();
        }

    }


}
