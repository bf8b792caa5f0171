/*
 * Builds a row of text tabs at run time from a list of titles. initTitle clears the row and sizes
 * four parallel arrays to the title count. For each index it creates a container, a title, a
 * hidden notify dot and a hidden underline. A click on a container calls clickedTitle, which
 * selects every tab whose title equals the clicked one, deselects the rest and reports the title
 * to the listener. isGravityWeight chooses between equal-width tabs and wrap-content tabs with
 * fixed margins.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TextTabView extends BaseView {

    /*
     * INTERFACE
     * */
    public interface OnClickTextTabListener {
        /**
         * Receives the title of the tab just selected, including the initial one chosen by
         * initTitle.
         */
        void onClickTextTab(String tabName);
    }

    /*
     * CONSTANT
     * */
    public static final String TAG = TextTabView.class.getSimpleName();

    /*
     * VIEW
     * */
    // root
    private LinearLayout rootView;

    // container
    private RelativeLayout[] containerArrView;

    // text
    private TextView[] titleTextArr;
    /**
     * All four arrays are indexed in step with titleList and are rebuilt on each initTitle call.
     */
    private ImageView[] underLineImageArr;

    private ImageView[] notifyImageArr;

    /*
     * DATA
     * */
    private List<String> titleList = new ArrayList<>();

    // gravity weight 유무
    private boolean isGravityWeight = true;

    /*
     * LISTENER
     * */
    private OnClickTextTabListener listener;

    /*
     * CONSTRUCTOR
     * */
    public TextTabView(Context context) {
        super(context);
    }

    public TextTabView(
        Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextTabView(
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
        return R.layout.view_text_tab;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_text_tab_view__root);
    }

    /*
     * TAG
     */
    @Override
    protected String getName() {
        return TAG;
    }

    /*
     * INIT
     * */
    private void initContainerView(int idx) {
        if (getContext() == null) {
            return;
        }

        containerArrView[idx] = new RelativeLayout(getContext());

        LinearLayout.LayoutParams containerLayoutParams;
        if (isGravityWeight) {
            // Zero width with weight 1, against the root's weightSum of the tab count, gives each
            // tab an equal share; with three tabs, each gets a third.
            containerLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerLayoutParams.weight = 1f;
        } else {
            // Without weights, each tab wraps its text and gets the same horizontal margin on both
            // sides.
            containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            containerLayoutParams.leftMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__frame_margin_horizontal);
            containerLayoutParams.rightMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__frame_margin_horizontal);
        }

        containerArrView[idx].setLayoutParams(containerLayoutParams);

        // Added in index order, so the on-screen tab order follows titleList.
        rootView.addView(containerArrView[idx]);
    }

    private void initTextView(int idx) {
        if (getContext() == null) {
            return;
        }

        titleTextArr[idx] = new TextView(getContext());

        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // A generated id is needed because the notify dot is positioned END_OF this text view.
        titleTextArr[idx].setId(View.generateViewId());
        titleTextArr[idx].setLayoutParams(textViewParams);
        titleTextArr[idx].setText(titleList.get(idx));
        titleTextArr[idx].setTextAppearance(getContext(), R.style.TextColorTPrimary16);
        // Set after the appearance so that this color state list, which follows setSelected,
        // decides the text color.
        titleTextArr[idx].setTextColor(getContext().getResources().getColorStateList(R.color.select_color_t_primary__t_disable));
        titleTextArr[idx].setSelected(false);

        containerArrView[idx].addView(titleTextArr[idx]);

        // Runs here, after the text view has its id and sits in the container, because the dot's
        // layout rule refers to that id.
        initAlarmView(idx);
    }

    private void initAlarmView(int idx) {
        if (getContext() == null) {
            return;
        }

        notifyImageArr[idx] = new ImageView(getContext());

        int width = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__notify_frame);
        int height = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__notify_frame);
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
            width,
            height);

        // Places the dot just after the title text, offset by the top and start margins.
        lineLayoutParams.addRule(RelativeLayout.END_OF, titleTextArr[idx].getId());

        lineLayoutParams.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__notify_frame_margin_top);
        lineLayoutParams.leftMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__notify_frame_margin_start);

        notifyImageArr[idx].setLayoutParams(lineLayoutParams);
        notifyImageArr[idx].setBackgroundResource(R.drawable.oval_ce00ff);
        notifyImageArr[idx].setVisibility(View.GONE);

        containerArrView[idx].addView(notifyImageArr[idx]);
    }

    private void initUnderLineView(int idx) {
        if (getContext() == null) {
            return;
        }

        underLineImageArr[idx] = new ImageView(getContext());

        int width;
        if (isGravityWeight) {
            // In weight mode the underline spans an equal slice of the screen width, using integer
            // division: a 1080 px screen and 4 tabs give 270 px each. This runs only from the
            // initTitle loop, so titleList is not empty here.
            width = DeviceUtil.getScreenWidth(getContext()) / titleList.size();
        } else {
            width = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__under_line_width);
        }

        int height = GraphicUtil.getDimenPx(getContext(), R.dimen.view_text_tab__under_line_height);
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
            width,
            height);

        lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        underLineImageArr[idx].setLayoutParams(lineLayoutParams);
        underLineImageArr[idx].setBackgroundColor(ResourceUtil.getResColor(getContext(), R.color.color_secondary_default));
        // Stays INVISIBLE until clickedTitle selects this tab.
        underLineImageArr[idx].setVisibility(View.INVISIBLE);

        containerArrView[idx].addView(underLineImageArr[idx]);
    }

    /*
     * PRIVATE FUNCTION
     * */
    private void clickedTitle(String title) {
        // A title that fails ObjectUtil.checkNotNull changes nothing and does not notify the
        // listener.
        if (!ObjectUtil.checkNotNull(title)) {
            return;
        }

        // Matching is by text, so duplicate titles are all selected together. A title that matches
        // none deselects every tab but is still reported to the listener.
        for (int i = 0; i < titleList.size(); i++) {
            if (ObjectUtil.equals(title, titleList.get(i))) {
                titleTextArr[i].setSelected(true);
                underLineImageArr[i].setVisibility(View.VISIBLE);
            } else {
                titleTextArr[i].setSelected(false);
                underLineImageArr[i].setVisibility(View.INVISIBLE);
            }
        }// end for

        if (listener != null) {
            listener.onClickTextTab(title);
        }
    }

    /*
     * GETTER
     * */
    public String getSelectedTitle() {
        // Returns the text of the first selected tab, or null when no tab is selected.
        for (TextView textView : titleTextArr) {
            if (textView.isSelected()) {
                return textView.getText().toString();
            }
        }

        return null;
    }

    /*
     * PUBLIC FUNCTION
     * */
    public void initTitle(List<String> titleList, String firstClickedTitle) {
        if (!ObjectUtil.checkNotNull(titleList)) {
            return;
        }

        // Removing the old children lets initTitle be called again to replace the tabs instead of
        // appending to them.
        rootView.removeAllViews();

        // The list is kept by reference, and clickedTitle later compares against it.
        this.titleList = titleList;

        int viewCount = titleList.size();
        // Setting weightSum to the tab count makes each weight of 1 one equal share.
        rootView.setWeightSum(viewCount);

        containerArrView = new RelativeLayout[viewCount];

        titleTextArr = new TextView[viewCount];
        underLineImageArr = new ImageView[viewCount];
        notifyImageArr = new ImageView[viewCount];

        for (int i = 0; i < viewCount; i++) {
            // Building stops when no context is available, and the remaining array slots stay
            // null.
            if (getContext() == null) {
                return;
            }

            initContainerView(i);
            initTextView(i);
            initUnderLineView(i);

            // Copied into a final local so that each click listener keeps its own title.
            final String title = titleList.get(i);

            containerArrView[i].setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    clickedTitle(title);
                }
            });
        }// end for

        // Selects the initial tab and, if a listener is already set, reports it. Call
        // setClickListener before initTitle to receive that first callback.
        clickedTitle(firstClickedTitle);
    }

    /*
     * SETTER
     * */
    public void setClickListener(OnClickTextTabListener listener) {
        this.listener = listener;
    }
}
