/*
 * Shows the user's coin balance and an optional buy-coin button, and reports taps on either to an
 * OnClickUserWalletFrontListener. findViews binds the row, its coin block, a split view and the
 * buy button. setListeners, which must come after findViews, routes the coin block and the buy
 * button to onClick. initInfo fills the balance from a UserWallet, and initCoin(int) fills it from
 * a bare count. Both initCoin overloads collapse the row to a single segment by setting its weight
 * sum to 1 and hiding the split view.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserWallet;
import com.dradelix.nike.utils.StringUtils;

public class UserWalletFrontView extends BaseView implements View.OnClickListener {

    public interface OnClickUserWalletFrontListener {

        void onClickCoin();

        void onClickBuyCoin();

    }


    public static final String TAG = UserWalletFrontView.class.getSimpleName();

    /**
     * Row whose weight sum the initCoin methods set; nothing else here touches it.
     */
    private LinearLayout coinMingView;
    private View coinView;
    private TextView coinTextView;

    private View splitView;

    private TextView buyCoinText;

    private UserWalletFrontView.OnClickUserWalletFrontListener listener;


    public UserWalletFrontView(Context context) {
        super(context);
    }


    public UserWalletFrontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public UserWalletFrontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void setListeners() {

        coinView.setOnClickListener(this);
        buyCoinText.setOnClickListener(this);

    }


    @Override
    protected void findViews() {

        coinMingView = findViewById(R.id.container_user_wallet_front_view__coin_ming);
        coinView = findViewById(R.id.container_user_wallet_front_view__coin);
        coinTextView = findViewById(R.id.text_user_wallet_front_view__coin);
        splitView = findViewById(R.id.view_user_wallet_front_view__split);

        buyCoinText = findViewById(R.id.text_user_wallet_front_view__buy_coin);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_user_wallet_front;
    }

    @Override
    protected String getName() {
        return TAG;
    }


    /**
     * A null wallet leaves the shown balance untouched; only the coin count is read from the
     * wallet.
     */
    public void initInfo(UserWallet wallet) {

        if (wallet == null) {
            return;
        }

        coinTextView.setText(StringUtils.convertNumToStringOfThousand(wallet.coin));

    }


    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        // There is no default branch, so taps from any other view fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.container_user_wallet_front_view__coin:
                if (listener != null) {
                    listener.onClickCoin();
                }
                break;


            case R.id.text_user_wallet_front_view__buy_coin:
                if (listener != null) {
                    listener.onClickBuyCoin();
                }
                break;

        }

    }


    public void setClickListener(UserWalletFrontView.OnClickUserWalletFrontListener listener) {
        this.listener = listener;
    }


    public void setVisibleBuyCoin(boolean isVisible) {

        buyCoinText.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }


    /**
     * Unlike initInfo, this also makes coinView visible, whatever its state in the layout.
     */
    public void initCoin(int coin) {

        coinMingView.setWeightSum(1);
        splitView.setVisibility(View.GONE);

        coinTextView.setText(StringUtils.convertNumToStringOfThousand(coin));

        coinView.setVisibility(View.VISIBLE);

    }



    /**
     * Applies only the single-segment layout; the coin text and the visibility of coinView are
     * left unchanged.
     */
    public void initCoin() {

        coinMingView.setWeightSum(1);
        splitView.setVisibility(View.GONE);

    }


}
