/*
 * Shows a gift's coin price, a count field with minus and plus buttons, and the user's coin
 * balance, and recomputes the remaining balance whenever the count changes. initInfo stores the
 * gift and the coin label, and initMyCoin stores the balance; these fields are the state that
 * every later step reads. onCalCurrentPriceTotal is reached from the two buttons, from the
 * afterTextChanged callback on the count field and from the field's editor action. It reports the
 * parsed count to the OnEventListener and then rewrites the balance text. Until initInfo has
 * stored a gift, the buttons and the recalculation do nothing.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.StringUtils;

public class LiveStreamGiftGemView extends BaseView implements View.OnClickListener, TextView.OnEditorActionListener {

    public static final String TAG = LiveStreamGiftGemView.class.getSimpleName();

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_gift_gem;
    }

    public LiveStreamGiftGemView(Context context) {
        super(context);
    }

    public LiveStreamGiftGemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamGiftGemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout gemInfoView;
    private ImageView priceImage;
    private TextView priceText;
    private TextView priceTypeText;
    private ImageButton minusBtn;
    private ImageButton plusBtn;
    private EditText countEdit;
    private TextView myCoinText;

    @Override
    protected void findViews() {
        gemInfoView = findViewById(R.id.container_live_stream_gift_gem_view__gem_info);
        priceImage = findViewById(R.id.image_live_stream_gift_gem_view__price);
        priceText = findViewById(R.id.text_live_stream_gift_gem_view__price);
        priceTypeText = findViewById(R.id.text_live_Stream_gift_gem_view__price_type);
        minusBtn = findViewById(R.id.button_live_stream_gift_gem_view__minus);
        plusBtn = findViewById(R.id.button_live_stream_gift_gem_view__plus);
        countEdit = findViewById(R.id.edit_live_stream_gift_gem_view__count);
        myCoinText = findViewById(R.id.text_live_stream_gift_gem_view__my_coin);
    }

    @Override
    protected void setListeners() {
        // These fields are filled in findViews, so it must have run before this or the calls fail
        // on null.
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        // The afterTextChanged callback given to EditTextUtil.filterCRLF recalculates the total,
        // so typed counts update the balance just as button presses do.
        EditTextUtil.filterCRLF(countEdit, new EditTextUtil.OnAddTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onCalCurrentPriceTotal();
            }
        });
        countEdit.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Balance from initMyCoin; the text shown is this minus price times count, and the
     * recalculation never overwrites the stored value.
     */
    private int myCoin;
    private LiveStreamGift liveStreamGift;
    /**
     * Label appended after each coin figure; it is set only in initInfo.
     */
    private String priceType;

    public void initInfo(LiveStreamGift liveStreamGift) {
        // A null gift is ignored, which leaves any earlier gift and its texts in place.
        if (liveStreamGift == null) {
            return;
        }
        this.liveStreamGift = liveStreamGift;
        priceImage.setBackgroundResource(R.drawable.ic_coin_24_c);
        priceText.setText(StringUtils.convertNumToStringOfThousand(liveStreamGift.getCoin()));
        priceType = getContext().getString(R.string.coins);
        priceTypeText.setText(liveStreamGift.name);
        // The balance text is reset here; a later initMyCoin call replaces it with the real
        // balance.
        myCoinText.setText("0 " + priceType);
    }

    public void initMyCoin(int myCoin) {
        // Stored before the guards, so later recalculations use it even when the text cannot be
        // updated yet.
        this.myCoin = myCoin;
        if (getContext() == null) {
            return;
        }
        if (myCoinText != null) {
            myCoinText.setText(StringUtils.convertNumToStringOfThousand(this.myCoin) + " " + priceType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_live_stream_gift_gem_view__minus: {
                clickedMinus();
            }
            break;

            case R.id.button_live_stream_gift_gem_view__plus: {
                clickedPlus();
            }
            break;
        }
    }

    private void clickedMinus() {
        if (liveStreamGift == null) {
            return;
        }
        countEdit.clearFocus();
        int currentCount = StringUtils.convertStringToNum(countEdit.getText().toString());
        int resultCount = currentCount - 1;
        // A negative count is refused, so pressing minus at 0 leaves 0 and skips the
        // recalculation.
        if (resultCount < 0) {
            return;
        }
        countEdit.setText(StringUtils.convertToString(resultCount));
        onCalCurrentPriceTotal();
    }

    private void clickedPlus() {
        if (liveStreamGift == null) {
            return;
        }
        countEdit.clearFocus();
        int currentCount = StringUtils.convertStringToNum(countEdit.getText().toString());
        // No upper bound is checked; for example 5 becomes 6.
        int resultCount = currentCount + 1;
        countEdit.setText(StringUtils.convertToString(resultCount));
        onCalCurrentPriceTotal();
    }

    private void onCalCurrentPriceTotal() {
        if (liveStreamGift == null) {
            return;
        }
        int count = StringUtils.convertStringToNum(countEdit.getText().toString());
        // The listener gets the parsed count before the negative check, so it can receive values
        // below zero.
        if (onEventListener != null) {
            onEventListener.onChangeGemCount(count);
        }
        if (count < 0) {
            return;
        }
        // Only coin gifts change the balance text; for other gifts it keeps its last value.
        if (liveStreamGift.isCoinGift()) {
            // Example: a 100-coin gift with count 3 and myCoin 500 gives priceTotal 300 and
            // resultCount 200; with count 6 resultCount is -100, which is shown as it is.
            int priceTotal = liveStreamGift.getCoin()*count;
            int resultCount = myCoin - priceTotal;
            myCoinText.setText(StringUtils.convertNumToStringOfThousand(resultCount) + " " + priceType);

        }
    }

    public void setOrientationType(int orientationType) {
        // Portrait stacks the gem info vertically; every other value lays it out horizontally.
        if (orientationType == Configuration.ORIENTATION_PORTRAIT) {
            gemInfoView.setOrientation(LinearLayout.VERTICAL);
        } else {
            gemInfoView.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    public String getGiftId() {
        // Returns null until initInfo has stored a gift.
        if (liveStreamGift == null) {
            return null;
        }
        return liveStreamGift.id;
    }

    public int getCount() {
        // Parses the field's current text on each call, so values typed by the user are included.
        return StringUtils.convertStringToNum(countEdit.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The actionId is not checked, so any editor action on the count field hides the keyboard,
        // recalculates and returns true to consume the event; other views return false.
        if (v == null) {
            return false;
        }
        switch (v.getId()) {
            case R.id.edit_live_stream_gift_gem_view__count: {
                hideKeyboard(getContext(), this);
                onCalCurrentPriceTotal();
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the count after each recalculation, including counts from typed text.
     */
    public interface OnEventListener {
        void onChangeGemCount(int giftCount);
    }

    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener listener) {
        onEventListener = listener;
    }
}
