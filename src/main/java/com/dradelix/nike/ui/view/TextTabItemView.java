/*
 * Displays one tab title with an underline. The title's selected state doubles as the tab's
 * clicked state, and onClicked sets it together with the underline.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class TextTabItemView extends BaseView {

    /*
     * CONSTANT
     * */
    public static final String TAG = TextTabItemView.class.getSimpleName();

    /*
     * VIEW
     * */
    private TextView titleText;
    private View underLineView;

    /*
     * CONSTRUCTOR
     * */
    public TextTabItemView(Context context) {
        super(context);
    }

    public TextTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextTabItemView(
        Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_discovery_tab_item;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.text_text_tab_item_view__title);
        underLineView = findViewById(R.id.view_text_tab_item_view__under_line);
    }

    /*
     * TAG
     */
    @Override
    protected String getName() {
        return TAG;
    }

    /*
     * GETTER
     * */
    public String getTitle() {
        // Returns the text set by initInfo, or an empty string if none was set.
        return titleText.getText().toString();
    }

    /*
     * PUBLIC FUNCTION
     * */
    public void initInfo(String title) {
        titleText.setText(title);
    }

    public boolean isClicked() {
        // Reads the flag that onClicked sets, so this is false until onClicked(true) runs.
        return titleText.isSelected();
    }

    public void onClicked(boolean selected) {
        titleText.setSelected(selected);
        // INVISIBLE rather than GONE keeps the underline's space, so the tab does not change
        // height when deselected.
        underLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
