/*
 * Displays one wallet history entry as a list row with its description, creation date, price and a
 * flag image. It registers no listeners. initInfo fills the views that findViews binds, so
 * findViews must have run first.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserWalletHistory;

public class UserWalletHistoryItemView extends BaseView {

    public static final String TAG = UserWalletHistoryItemView.class.getSimpleName();


    private TextView titleText;
    private TextView dateText;
    private TextView priceText;

    private ImageView flagImage;


    public UserWalletHistoryItemView(Context context) {
        super(context);
    }


    public UserWalletHistoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public UserWalletHistoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void setListeners() {

    }


    @Override
    protected void findViews() {

        titleText = findViewById(R.id.text_user_wallet_history_item_view__title);
        dateText = findViewById(R.id.text_user_wallet_history_item_view__date);
        priceText = findViewById(R.id.text_user_wallet_history_item_view__price);

        flagImage = findViewById(R.id.image_user_wallet_history_item_view__flag);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_user_wallet_history_item;
    }

    @Override
    protected String getName() {
        return TAG;
    }


    public void initInfo(UserWalletHistory history) {

        // A null history leaves every field as it was.
        if(history == null) {
            return;
        }

        titleText.setText(history.desc);

        // The date and price are shown as the UserWalletHistory getters return them, with no
        // further formatting here.
        dateText.setText(history.getCreatedDate());
        priceText.setText(history.getPrice());

        // The flag's background is only ever set, never cleared, so a non-coin entry keeps
        // whatever background the image already had.
        if(history.isCoin()) {
            flagImage.setBackgroundResource(R.drawable.ic_coin_24_c);
        }

    }



}
