/*
 * Shows one row of the blocked-user list with a thumbnail, name, intro and a block toggle.
 * initInfo keeps the given UserBlocked and fills the texts and image. Tapping the thumbnail or the
 * name reports the user. Tapping the toggle flips isBlocked on that same object, relabels the
 * toggle and then reports the changed object. The toggle's label and selected state are set only
 * through setSelectBlock, never by initInfo.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserBlocked;
import com.dradelix.nike.utils.GraphicUtil;

public class UserBlockItemView extends BaseView implements View.OnClickListener {
    public static final String TAG = UserBlockItemView.class.getSimpleName();

    private ImageView thumbImage;
    private TextView nameText;
    private TextView introText;

    private TextView blockText;

    /**
     * Held by reference, so setSelectBlock changes the isBlocked flag on the caller's object too;
     * null until initInfo receives a non-null value.
     */
    private UserBlocked userBlocked;
    private OnClickUserBlockItemListener listener;

    public interface OnClickUserBlockItemListener {
        void onClickBlocked(UserBlocked userBlocked);
        void onClickUser(UserBlocked userBlocked);
    }

    public UserBlockItemView(Context context) {
        super(context);
    }

    public UserBlockItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserBlockItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_block_item;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        blockText.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        thumbImage = findViewById(R.id.image_user_block_item_view__thumb);
        nameText = findViewById(R.id.text_user_block_item_view__name);
        introText = findViewById(R.id.text_user_block_item_view__intro);
        blockText = findViewById(R.id.text_user_block_item_view__block);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;

        // The thumbnail and the name lead to the same user callback.
        switch (view.getId()) {
            case R.id.image_user_block_item_view__thumb:
                if (listener != null) {
                    listener.onClickUser(userBlocked);
                }
                break;
            case R.id.text_user_block_item_view__name:
                if (listener != null) {
                    listener.onClickUser(userBlocked);
                }
                break;
            case R.id.text_user_block_item_view__block:
                clickedBlock();
                break;
            default:
                break;
        }
    }

    public void setClickListener(OnClickUserBlockItemListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before initInfo. When the flag is true the toggle is selected and labelled with
     * str_unblock; otherwise it is unselected and labelled with str_block.
     */
    public void setSelectBlock(boolean isBlock) {
        if (userBlocked == null) return;

        userBlocked.isBlocked = isBlock;
        blockText.setSelected(userBlocked.isBlocked);
        blockText.setText(userBlocked.isBlocked ? getContext().getString(R.string.str_unblock) : getContext().getString(R.string.str_block));
    }

    /**
     * A null argument leaves the previous user and display untouched.
     */
    public void initInfo(UserBlocked userBlocked) {
        if (userBlocked == null) return;

        this.userBlocked = userBlocked;

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, userBlocked.thumb);
        nameText.setText(userBlocked.name);
        introText.setText(userBlocked.intro);
    }

    /**
     * The flag is flipped before the callback, so the listener sees the new state. For example, a
     * blocked user becomes isBlocked false with the str_block label before onClickBlocked runs.
     */
    private void clickedBlock() {
        setSelectBlock(!userBlocked.isBlocked);

        if (listener != null) {
            listener.onClickBlocked(userBlocked);
        }
    }
}
