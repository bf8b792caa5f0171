/*
 * Item view that shows one followed user's thumbnail, name and live marker, and reports taps
 * anywhere on the item. initInfo fills the child views and stores the user. The click handler on
 * the root container later hands that stored object to the registered listener. findViews must run
 * before initInfo or setListeners, since both use the children it looks up. Before any non-null
 * initInfo call, a tap reports null.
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
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;

public class FollowUserHItemView extends BaseView {
    public static final String TAG = FollowUserHItemView.class.getSimpleName();

    private View rootView;
    private ImageView thumbImage;
    private View liveView;
    private TextView nameText;

    /**
     * Last user passed to initInfo. It is read at tap time, so a later initInfo changes what the
     * next tap reports, even for a handler wired earlier.
     */
    private UserFollow userFollow;

    private OnClickFollowUserHItemListener listener;

    public FollowUserHItemView(Context context) {
        super(context);
    }

    public FollowUserHItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUserHItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_follow_user_h_item;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_follow_user_h_item_view__root);
        thumbImage = findViewById(R.id.image_follow_user_h_item_view__thumb);
        liveView = findViewById(R.id.container_follow_user_h_item_view__live);
        nameText = findViewById(R.id.text_follow_user_h_item_view__name);
    }

    @Override
    protected void setListeners() {
        // The whole root container is the tap target rather than a single child, so the thumbnail,
        // the name or the blank area all report the same user.
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != listener) {
                    listener.onClickFollowUser(userFollow);
                }
            }
        });
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(UserFollow user) {
        // A null user leaves the views and the stored user unchanged, so the item keeps showing
        // and reporting the previous data.
        if (user == null) {
            return;
        }

        this.userFollow = user;

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, user.thumb);
        // GONE rather than INVISIBLE, so the live marker takes no layout space when the user is
        // not live.
        liveView.setVisibility(user.isLive ? View.VISIBLE : View.GONE);
        nameText.setText(user.name);
    }

    public void setClickListener(OnClickFollowUserHItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickFollowUserHItemListener {
        void onClickFollowUser(UserFollow user);
    }
}
