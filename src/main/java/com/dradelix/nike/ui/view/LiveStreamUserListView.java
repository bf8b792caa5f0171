/*
 * Renders one participant row in a live stream user list: thumbnail, name, badge emblem and an
 * optional ban button. initInfo stores the model and fills the row. setClickListener supplies the
 * receiver for two events, a tap on the row and a tap on the ban text, and both hand back the
 * model stored by the last initInfo call. Whether the ban button shows depends on the isCanBan
 * flag and on isMaster for the user's gid.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.ChatBadgeValue;
import com.dradelix.nike.data.model.user.UserLiveStream;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class LiveStreamUserListView extends BaseView implements View.OnClickListener {

    public static final String TAG = LiveStreamUserListView.class.getSimpleName();

    /* ===================================
     * 변수 정의
     * =================================== */

    private UserLiveStream userLiveStream;

    // 배경 컨테이너
    private View rootView;

    // 썸네일
    private ImageView thumbImage;

    private ImageView emblemFrameImage;
    private ImageView emblemImage;

    // 이름
    private TextView nameText;

    // 차단
    private TextView banText;

    /**
     * Single receiver for row and ban taps; while it is null, both taps are ignored.
     */
    private OnClickLiveStreamUserListListener listener;

    /* ===================================
     * 생성자 함수
     * =================================== */

    public LiveStreamUserListView(Context context) {
        super(context);
    }

    public LiveStreamUserListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamUserListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* ===================================
     * 상속 함수 정의
     * =================================== */

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // Row taps go through OnSingleClickListener, while ban taps arrive through this class's
        // onClick.
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(listener == null) return;
                // Before any initInfo call has stored a model, the listener is passed null.
                listener.onClickLiveStreamUser(userLiveStream);
            }
        });
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_live_stream_user_list_view__root);
        thumbImage = findViewById(R.id.image_view_live_stream_user_list__thumb);
        emblemFrameImage = findViewById(R.id.image_view_live_stream_user_list__emblem_frame);
        emblemImage = findViewById(R.id.image_view_live_stream_user_list__emblem);
        nameText = findViewById(R.id.text_view_live_stream_user_list__name);
        banText = findViewById(R.id.text_live_stream_user_list_adapter__ban);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_user_list;
    }

    /* ===================================
     * 클릭 리스너 정의
     * =================================== */

    @Override
    public void onClick(View view) {

        if(view == null) return;

        switch (view.getId()) {

            // Only the ban text is routed here; initInfo registers this view as its click
            // listener.
            case R.id.text_live_stream_user_list_adapter__ban:
                if(listener != null) listener.onClickBan(userLiveStream);
                break;

        }

    }

    /* ===================================
     * 퍼블릭 함수 정의
     * =================================== */

    public void initInfo(UserLiveStream model, boolean isCanBan) {

        // A null model leaves the row and the previously stored model untouched.
        if(model == null) return;

        // 데이터 할당
        this.userLiveStream = model;

        // 유저 썸네일
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, model.thumb);

        // 유저 이름
        nameText.setText(model.name);

        initEmblem(model);

        // 차단 버튼 세팅
        if(isCanBan) {

            // With bans allowed, a user for whom isMaster(gid) is true gets INVISIBLE, which hides
            // the button but keeps its space, so the row lines up with rows that show it.
            if(isMaster(model.gid)) {
                banText.setVisibility(View.INVISIBLE);
            } else {
                banText.setVisibility(View.VISIBLE);
            }

            // Registered on each call with bans allowed, so taps reach onClick and from there
            // onClickBan.
            banText.setOnClickListener(this);

        } else {
            // GONE removes the button and its space entirely when bans are not allowed.
            banText.setVisibility(View.GONE);
        }
    }

    /* ===================================
     * 델리게이션 함수 정의
     * =================================== */

    public void setClickListener(OnClickLiveStreamUserListListener ll) {
        this.listener = ll;
    }

    /* ===================================
     * 커스텀 리스너 역할 함수 정의
     * =================================== */

    public interface OnClickLiveStreamUserListListener {

        // 해당 유저 선택 시
        void onClickLiveStreamUser(UserLiveStream model);

        // 해당 유저 차단 시
        void onClickBan(UserLiveStream model);

    }

    /* ===================================
     * 비지니스 로직 함수 정의
     * =================================== */

    private void initEmblem(UserLiveStream model) {

        // A null model hides both emblem images; initInfo already returns early on null, so from
        // there this branch is not taken.
        if(model == null) {

            emblemFrameImage.setVisibility(View.GONE);
            emblemImage.setVisibility(View.GONE);

        } else {

            // Both images show only when getBadge passes checkNotNull, e.g. a user with no badge
            // gets both set to GONE.
            emblemFrameImage.setVisibility(ObjectUtil.checkNotNull(model.getBadge()) ? View.VISIBLE : View.GONE);
            emblemImage.setVisibility(ObjectUtil.checkNotNull(model.getBadge()) ? View.VISIBLE : View.GONE);

            // Frame background and emblem image are looked up in ChatBadgeValue from the badge
            // field and are set whether or not the images are visible.
            emblemFrameImage.setBackgroundResource(ChatBadgeValue.getEmblemBgRes(model.badge));
            emblemImage.setImageResource(ChatBadgeValue.getEmblemImageRes(model.badge));

        }
    }

}
