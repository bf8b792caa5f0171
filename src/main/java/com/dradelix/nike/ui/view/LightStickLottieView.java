/*
 * Interactive light-stick button that plays Lottie animations and keeps a running tap counter in
 * its text. A tap goes through onClick to clickedBtn. That plays the button animation, starts the
 * first idle effect layer and starts the vertical animation if it is idle. It then adds one to the
 * number shown in the count text and notifies the listener. The count exists only in countText:
 * setCountText seeds it, and each tap parses, increments and writes it back. initData rotates two
 * effect layers, so it needs findViews to have run first.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dradelix.nike.R;
import com.dradelix.nike.utils.StringUtils;

public class LightStickLottieView extends BaseView implements View.OnClickListener {
    public static final String TAG = LightStickLottieView.class.getSimpleName();

    /**
     * Rotation in degrees for the second and third effect layers. The first is left unrotated, so
     * the three bursts face different ways.
     */
    private static final int EFFECT_ROTATE_2 = 25;
    private static final int EFFECT_ROTATE_3 = 120;

    private LottieAnimationView vertView;
    private LottieAnimationView btnView;
    private LottieAnimationView effect1View;
    private LottieAnimationView effect2View;
    private LottieAnimationView effect3View;
    private TextView countText;

    private OnClickLightStickLottieListener listener;

    public LightStickLottieView(Context context) {
        super(context);
    }

    public LightStickLottieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LightStickLottieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_light_stick_lottie;
    }

    @Override
    protected void initData() {
        effect2View.setRotation(EFFECT_ROTATE_2);
        effect3View.setRotation(EFFECT_ROTATE_3);
    }

    @Override
    protected void findViews() {
        btnView = findViewById(R.id.lottie_light_stick_lottie_view__btn);
        effect1View = findViewById(R.id.lottie_light_stick_lottie_view__effect1);
        effect2View = findViewById(R.id.lottie_light_stick_lottie_view__effect2);
        effect3View = findViewById(R.id.lottie_light_stick_lottie_view__effect3);
        vertView = findViewById(R.id.lottie_light_stick_lottie_view__vert);
        countText = findViewById(R.id.text_light_stick_lottie_view__count);
    }

    @Override
    protected void setListeners() {
        btnView.setOnClickListener(this);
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

        int viewId = view.getId();
        if (viewId == R.id.lottie_light_stick_lottie_view__btn) {
            clickedBtn();
        }
    }

    private void clickedBtn() {
        // The animation and the count update happen before the listener is called, so the listener
        // already sees the new count on screen.
        playLightStick();

        addCountText();

        if (null != listener) {
            listener.onClickLightStick();
        }
    }

    private void playLightStick() {
        // The button animation is started on every tap, whether or not it is still running.
        btnView.playAnimation();

        // Effects are tried in order 1, 2, 3, and only the first idle one starts. For example,
        // with 1 and 2 still running a tap starts 3. With all three running no effect starts,
        // though the button still animates.
        if (!effect1View.isAnimating()) {
            effect1View.playAnimation();
        } else if (!effect2View.isAnimating()) {
            effect2View.playAnimation();
        } else if (!effect3View.isAnimating()) {
            effect3View.playAnimation();
        }

        // The vertical animation is not restarted while it runs, so rapid taps do not reset it.
        if (!vertView.isAnimating()) {
            vertView.playAnimation();
        }
    }

    private void addCountText() {
        // The counter is read back from the displayed text: if it shows 41, a tap writes 42.
        countText.setText(StringUtils.convertToString(StringUtils.convertStringToNum(countText.getText().toString()) + 1));
    }

    public void setClickListener(OnClickLightStickLottieListener listener) {
        this.listener = listener;
    }

    public interface OnClickLightStickLottieListener {
        void onClickLightStick();
    }

    /**
     * Overwrites the value that later taps increment from.
     */
    public void setCountText(int count) {
        countText.setText(StringUtils.convertToString(count));
    }
}
