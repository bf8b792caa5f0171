/*
 * Fan-gauge strip that compares the coins a user has spent against a maximum. initInfo picks one
 * of three looks from a UsedCoin: nothing spent, maximum reached, or in progress. In the
 * in-progress look, the bar width, the count label and the percent label all come from the
 * UsedCoin. The detail container is the only clickable element, and it forwards to
 * onClickLiveStreamFanGaugeListener.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UsedCoin;
import com.dradelix.nike.utils.ResourceUtil;
import com.dradelix.nike.utils.StringUtils;

public class LiveStreamFanGaugeView extends BaseView implements View.OnClickListener {
    public static final String TAG = LiveStreamFanGaugeView.class.getSimpleName();

    public interface onClickLiveStreamFanGaugeListener {
        void onClickFanGaugeDetail();
    }

    /**
     * Percent label size in dip while the gauge is filling. The zero and full states use
     * TEXT_SIZE_PERCENT_0_100 instead.
     */
    private static final int TEXT_SIZE_PERCENT_ING = 14;
    private static final int TEXT_SIZE_PERCENT_0_100 = 16;

    private View fanGaugeView;
    private View fanGaugeBarNowView;
    private TextView fanGaugeText;
    private TextView fanGaugePercentText;
    private View fanGaugeDetailView;

    /**
     * Null until setClickListener is called; the click handler checks it.
     */
    private onClickLiveStreamFanGaugeListener listener;

    public LiveStreamFanGaugeView(Context context) {
        super(context);
    }

    public LiveStreamFanGaugeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamFanGaugeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- override
    //- view override
    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        fanGaugeDetailView.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        fanGaugeView = findViewById(R.id.view_live_stream_fan_gauge_view__fan_gauge);
        fanGaugeBarNowView = findViewById(R.id.view_live_stream_fan_gauge_view__fan_gauge_bar);
        fanGaugeText = findViewById(R.id.text_live_stream_fan_gauge_view__fan_gauge);
        fanGaugePercentText = findViewById(R.id.text_live_stream_fan_gauge_view__fan_gauge_percent);
        fanGaugeDetailView = findViewById(R.id.container_button_live_stream_fan_gauge_view__fan_gauge_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_fan_gauge;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.container_button_live_stream_fan_gauge_view__fan_gauge_detail:
                if (listener != null) {
                    listener.onClickFanGaugeDetail();
                }
                break;
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- public
    public void setClickListener(onClickLiveStreamFanGaugeListener listener) {
        this.listener = listener;
    }

    public void initInfo(UsedCoin usedCoin) {
        // Returns early without a context, because colours are resolved through it below. usedCoin
        // is dereferenced without a check, so it must be non-null.
        if (getContext() == null) {
            return;
        }

        // Zero or negative spend hides the whole gauge and shows a fixed label at the larger size
        // in the primary colour.
        if (usedCoin.getUsedCoin() <= 0) {    // 코인 소비가 없을때
            fanGaugeView.setVisibility(View.GONE);
            fanGaugePercentText.setText(R.string.str_gifts_fanbadge_zero);
            fanGaugePercentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_PERCENT_0_100);
            fanGaugePercentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
        } else {                                            // 코인 소비 있을때
            // The full state matches the zero state except for its label text. Only the
            // in-progress branch makes the gauge visible.
            if (usedCoin.isMax()) {                         // 100% 도달했을때
                fanGaugeView.setVisibility(View.GONE);
                fanGaugePercentText.setText(R.string.str_sen_744);
                fanGaugePercentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_PERCENT_0_100);
                fanGaugePercentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
            } else {
                fanGaugeView.setVisibility(View.VISIBLE);
                // At 10 percent or below the filled bar uses the oval drawable; above that it uses
                // the rounded-rectangle drawable.
                if (usedCoin.getPercent() <= 10) {
                    fanGaugeBarNowView.setBackgroundResource(R.drawable.oval_color_sea02);
                } else {
                    fanGaugeBarNowView.setBackgroundResource(R.drawable.rect15_color_sea02_0dp_trans);
                }
                // Filled width is the full gauge width scaled by percent/100 and truncated to int.
                // With a 200px gauge at 37 percent, 200 × 0.37 = 74px. The (double) cast makes
                // percent/100 a fractional division, so 37 gives 0.37 rather than 0. The width is
                // written into the bar's existing params in place.
                fanGaugeBarNowView.getLayoutParams().width = (int) (getResources().getDimension(R.dimen.view_live_stream_fan_gauge__gauge_width) * ((double) usedCoin.getPercent() / 100));
                // The count label reads spent / max, and each number goes through
                // convertNumToStringOfThousand.
                fanGaugeText.setText(String.format("%s / %s",
                        StringUtils.convertNumToStringOfThousand(usedCoin.getUsedCoin()),
                        StringUtils.convertNumToStringOfThousand(usedCoin.max)));
                // %% is a literal percent sign in the format, so 37 shows as 37%.
                fanGaugePercentText.setText(String.format("%s%%", usedCoin.getPercent()));
                fanGaugePercentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_PERCENT_ING);
                fanGaugePercentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_skyblue01));

            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
