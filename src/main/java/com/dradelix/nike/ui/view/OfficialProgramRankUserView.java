/*
 * Shows one row of a ranking: a user's thumbnail and name, plus a rank and a point value when it
 * is filled from an OfficialProgramRankUser. It overrides BaseView hooks to supply the layout,
 * look up the four child views and set itself as click handler on the thumbnail and the name. A
 * tap on either is forwarded to a single OnClickListener, together with the rank user that
 * initInfo last stored.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramRankUser;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class OfficialProgramRankUserView extends BaseView implements View.OnClickListener {
    public static final String TAG = OfficialProgramRankUserView.class.getSimpleName();
    private ImageView thumbImage;
    private TextView rankText, nameText, smingPointText;
    private OnClickListener listener;
    /**
     * Set only by the OfficialProgramRankUser overload of initInfo. This is the value handed to
     * the click listener, so it stays null until that overload runs.
     */
    private OfficialProgramRankUser officialProgramRankUser;

    public OfficialProgramRankUserView(@NonNull Context context) {
        super(context);
    }

    public OfficialProgramRankUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramRankUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_rank_user;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected void findViews() {
        rankText = findViewById(R.id.text_official_program_rank_user_view__rank);
        thumbImage = findViewById(R.id.image_official_program_rank_user_view__thumb);
        nameText = findViewById(R.id.text_official_program_rank_user_view__name);
        smingPointText = findViewById(R.id.text_official_program_rank_user_view__sming_point);
    }

    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Fills only the thumbnail and name. The rank and point texts keep what they held, and the
     * stored rank user is not replaced, so a later tap reports the previous rank user or null.
     */
    public void initInfo(BaseUser user) {
        if(user == null) {
            return;
        }

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, user.thumb);
        nameText.setText(user.name);
    }

    public void initInfo(OfficialProgramRankUser officialProgramRankUser) {
        if(officialProgramRankUser == null) {
            return;
        }

        this.officialProgramRankUser = officialProgramRankUser;
        // Thumbnail and name are updated only when present, so a missing value leaves the previous
        // image or text in place instead of clearing it.
        if(ObjectUtil.checkNotNull(officialProgramRankUser.thumb)) {
            GraphicUtil.setUserThumbImage(getContext(), thumbImage, officialProgramRankUser.thumb);
        }

        if(ObjectUtil.checkNotNull(officialProgramRankUser.name)) {
            nameText.setText(officialProgramRankUser.name);
        }

        // The numeric rank goes through StringUtils so that setText gets text, not an int that
        // TextView would treat as a string resource id. The point text comes straight from
        // getSp().
        rankText.setText(StringUtils.convertToString(officialProgramRankUser.rank));
        smingPointText.setText(officialProgramRankUser.getSp());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the thumbnail and a tap on the name both count as tapping the user. With no
        // listener set, the tap is ignored.
        if(id == R.id.image_official_program_rank_user_view__thumb ||
                id == R.id.text_official_program_rank_user_view__name) {
            if(listener != null) listener.onClickUser(officialProgramRankUser);
        }
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        public void onClickUser(OfficialProgramRankUser officialProgramRankUser);
    }
}
