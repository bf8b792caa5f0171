/*
 * A section title row with a text label and an option icon, where a tap anywhere on the root
 * container is reported to the listener. setOptionQuestion restyles the icon as an info mark with
 * an extra start margin, and setTitleText sets the label. Both rely on findViews having filled the
 * fields first.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.GraphicUtil;

public class ComponentTitleView extends BaseView implements View.OnClickListener {
    public interface OnComponentTitleListener {
        void onClickComponentTitle();
    }

    public static final String TAG = ComponentTitleView.class.getSimpleName();

    private View rootView;
    private TextView titleText;
    private ImageView optionImage;

    private OnComponentTitleListener listener;

    public ComponentTitleView(Context context) {
        super(context);
    }

    public ComponentTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void clickedTitle() {
        if (listener != null) {
            listener.onClickComponentTitle();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // Only the root container gets the click handler, so taps on the title or icon reach it
        // only if those children do not consume the click themselves.
        rootView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_component_title;
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_component_title_view__root);
        titleText = findViewById(R.id.text_component_title_view__title);
        optionImage = findViewById(R.id.image_component_title_view__option);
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
            case R.id.container_component_title_view__root:
                clickedTitle();
                break;
        }
    }

    public void setClickListener(OnComponentTitleListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called repeatedly; each call sets the same margin rather than adding to it.
     */
    public void setOptionQuestion() {
        optionImage.setBackgroundResource(R.drawable.ic_info_24_w);
        // The cast requires the icon's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionImage.getLayoutParams();
        layoutParams.setMarginStart(GraphicUtil.getDimenPx(getContext(), R.dimen.view_component_title__question_margin_start));
        // Reassigning the params makes the new start margin take effect on the next layout.
        optionImage.setLayoutParams(layoutParams);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }
}
