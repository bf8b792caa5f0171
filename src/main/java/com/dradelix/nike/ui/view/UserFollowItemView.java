/*
 * Shows one followed or following user as a list row with avatar, name, tier badge, follower
 * count, intro and a follow button, and reports taps to an OnClickUserFollowItemListener.
 * findViews binds the child views and setListeners attaches this view's onClick to them, so
 * setListeners must run after findViews or the fields are still null. initInfo keeps a reference
 * to the given UserFollow and fills the row. setSelectFollow later writes the follow state back
 * into that same object and restyles the button. onClick sends avatar and name taps to onClickUser
 * and button taps to onClickFollow, each passing the stored UserFollow.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class UserFollowItemView extends BaseView implements View.OnClickListener {

    /**
     * Callback for row taps. Both methods receive the UserFollow last stored by initInfo, which is
     * null if initInfo has not yet been given a non-null argument.
     */
    public interface OnClickUserFollowItemListener {

        void onClickFollow(UserFollow follow);

        void onClickUser(UserFollow follow);
    }

    public static final String TAG = UserFollowItemView.class.getSimpleName();

    private ImageView thumbImage;

    private TextView nameText;
    private ImageView tierImage;

    private TextView followerText;
    private TextView introText;

    private TextView followText;

    /**
     * Holds the same object the caller passed to initInfo, not a copy, so setSelectFollow also
     * changes the caller's isFollowing.
     */
    private UserFollow userFollow;

    private OnClickUserFollowItemListener listener;


    public UserFollowItemView(Context context) {
        super(context);
    }

    public UserFollowItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserFollowItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        followText.setOnClickListener(this);

    }

    @Override
    protected void findViews() {

        thumbImage = findViewById(R.id.image_user_follow_item_view__thumb);

        nameText = findViewById(R.id.text_user_follow_item_view__name);
        tierImage = findViewById(R.id.image_user_follow_item_view__tier);

        followerText = findViewById(R.id.text_user_follow_item_view__follower);
        introText = findViewById(R.id.text_user_follow_item_view__intro);

        followText = findViewById(R.id.text_user_follow_item_view__follow);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_follow_item;
    }

    @Override
    protected String getName() {
        return TAG;
    }


    public void initInfo(UserFollow follow) {

        // A null argument leaves the row and userFollow exactly as they were.
        if (follow == null) {
            return;
        }

        userFollow = follow;

        // UI
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, follow.thumb);

        nameText.setText(follow.name);
        followerText.setText(getContext().getString(R.string.str_follower) +" "+ StringUtils.convertNumToStringOfThousand(follow.follower));
        introText.setText(follow.intro);

        tierImage.setVisibility(follow.isTier() ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the button's space when isMaster(gid) holds, so the row
        // layout does not shift. The button's label and selected state are not set here;
        // setSelectFollow does that.
        followText.setVisibility(isMaster(follow.gid) ? View.INVISIBLE : View.VISIBLE);

    }


    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.image_user_follow_item_view__thumb:
            // Avatar and name both open the user, so the two ids fall through to the same case.
            case R.id.text_user_follow_item_view__name:
                clickedUser();
                break;

            case R.id.text_user_follow_item_view__follow:
                clickedFollow();
                break;
            default:
                break;

        }

    }


    public void setClickListener(OnClickUserFollowItemListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until initInfo has stored a UserFollow. The selected flag and the label both
     * follow isSelect: true gives the selected button with the following string, and false gives
     * the follow string.
     */
    public void setSelectFollow(boolean isSelect) {

        if(userFollow == null) {
            return;
        }

        userFollow.isFollowing = isSelect;

        followText.setSelected(userFollow.isFollowing);
        followText.setText(userFollow.isFollowing ? getContext().getString(R.string.str_following) : getContext().getString(R.string.str_follow));

    }


    private void clickedUser() {

        if (listener != null) {
            listener.onClickUser(userFollow);
        }

    }


    private void clickedFollow() {

        if (listener != null) {
            listener.onClickFollow(userFollow);
        }

    }


}
