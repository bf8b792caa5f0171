/*
 * Builds the overlay panel shown over a live stream: a back button, two expansion buttons, the
 * stream title, a subscriber count and a multi-stream spinner. Every button tap and spinner choice
 * goes to a single OnClickListener set through setClickListener, and each call is null-checked, so
 * taps before that are dropped. initInfo stores the stream and fills the texts, and the stored
 * stream then decides in initExpansionBtn whether orientation may switch the buttons. Orientation
 * handling runs 300 ms after initData using the context's current orientation, and again on each
 * configuration change using the new one.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialLiveStream;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class OfficialLiveStreamDimOptionsView extends BaseView implements View.OnClickListener{

    public static final String TAG = OfficialLiveStreamDimOptionsView.class.getSimpleName();

    /**
     * Callbacks to the host; onClickMultiStream receives the literal "best" or "low" chosen in the
     * spinner.
     */
    public interface OnClickListener{
        void onClickExpansion();
        void onClickBack();
        void onClickMultiStream(String streamType);
    }

    private OnClickListener onClickListener;

    private View rootView;

    private ImageButton backBtn;
    private ImageButton expansionTopBtn;
    private ImageButton expansionBottomBtn;

    private TextView titleText;
    private TextView subscriberText;

    private MultiStreamSpinnerView multiStreamSpinnerView;


    /**
     * Last stream passed to initInfo; while it is still null, initExpansionBtn treats the stream
     * as horizontal and applies the orientation rules.
     */
    private OfficialLiveStream officialLiveStream;

    public OfficialLiveStreamDimOptionsView(Context context) {
        super(context);
    }

    public OfficialLiveStreamDimOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialLiveStreamDimOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_live_stream_dim_options;
    }

    @Override
    protected void initData() {

        //延遲一小段時間後,再依目前螢幕方向初始化。
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initScreenOrientation(ContextResUtil.isOrientationPortrait(getContext()));
            }
        }, 300);

    }


    @Override
    protected void findViews() {

        rootView = findViewById(R.id.container_official_live_stream_dim_options_view__root);
        backBtn = (ImageButton) findViewById(R.id.button_official_live_stream_dim_options_view__back);
        expansionTopBtn = (ImageButton) findViewById(R.id.button_official_live_stream_dim_options_view__expansion_top);
        titleText = (TextView) findViewById(R.id.text_official_live_stream_dim_options_view__title);
        subscriberText = (TextView) findViewById(R.id.text_official_live_stream_dim_options_view__subscriber);
        multiStreamSpinnerView = (MultiStreamSpinnerView) findViewById(R.id.view_official_live_stream_dim_options_view__multi_stream);
        expansionBottomBtn = (ImageButton) findViewById(R.id.button_official_live_stream_dim_options_view__expansion_bottom);
    }

    @Override
    protected void setListeners() {
        backBtn.setOnClickListener(this);
        expansionTopBtn.setOnClickListener(this);
        expansionBottomBtn.setOnClickListener(this);

        // Spinner choices become fixed stream-type strings; the listener is read at tap time, so
        // setClickListener may be called after this.
        multiStreamSpinnerView.setIMultiStreamSpinner(new MultiStreamSpinnerView.IMultiStreamSpinner() {
            @Override
            public void onClickBest() {
                if(onClickListener != null){
                    onClickListener.onClickMultiStream("best");
                }
            }

            @Override
            public void onClickLow() {
                if(onClickListener != null){
                    onClickListener.onClickMultiStream("low");
                }
            }
        });
    }

    /**
     * A null stream is ignored, and the previous title, count and stored stream stay. The stream
     * is stored before the texts are set so later orientation passes see it; this call does not
     * re-run the button layout itself.
     */
    public void initInfo(OfficialLiveStream officialLiveStream){

        if(officialLiveStream == null){
            return;
        }
        this.officialLiveStream = officialLiveStream;
        titleText.setText(officialLiveStream.title);
        setSubscriberText(officialLiveStream.subscribers);
    }

    public void setSubscriberText(int subscriber){

        // Negative counts are skipped and the old text stays; zero is accepted and shown.
        if(subscriber < 0){
            return;
        }
        subscriberText.setText(StringUtils.convertNumToStringOfThousand(subscriber));
    }

    /**
     * Only asks the spinner to hide its chooser; the titles, count and buttons are left as they
     * are.
     */
    public void initOfShow(){
        multiStreamSpinnerView.hideChoseView();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any value other than ORIENTATION_PORTRAIT, including landscape or undefined, takes the
        // landscape branch below.
        boolean isOrientationPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        initScreenOrientation(isOrientationPortrait);
    }

    /**
     * 初始化螢幕方向要需要重置的內容。
     */
    private void initScreenOrientation(boolean isOrientationPortrait){
        // Buttons are handled first, then height, and both get the same flag so they cannot
        // disagree about the orientation.
        initExpansionBtn(isOrientationPortrait);
        initHeight(isOrientationPortrait);
    }

    private void initHeight(boolean isOrientationPortrait) {

        //裝置目前寬度
        int deviceWidth = DeviceUtil.getScreenWidth(getContext());

        if(isOrientationPortrait){
            // In portrait the height comes from GraphicUtil.getFrameHeightRatio with the full
            // screen width and the ratio values 16 and 9; in landscape the content decides. Only
            // the height field of the existing layout params is written.
            rootView.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(deviceWidth, 16.0F, 9.0F);
        }else{
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 初始展開收合按鈕的顯示。
     */
    private void initExpansionBtn(boolean isOrientationPortrait) {

        // Debug-only log of the context's orientation, which can differ from the flag passed in
        // when this runs from onConfigurationChanged.
        if(DConfig.isDebugMode()){
            DLog.d(TAG, "ContextResUtil.isOrientationPortrait(getContext())= "+ContextResUtil.isOrientationPortrait(getContext()));
        }

        //如果是垂直,一律垂直版本。
        if(officialLiveStream != null && !officialLiveStream.isViewModeHorizontal()){
            return;
        }

        // Portrait shows back plus the bottom expansion button, and landscape shows only the top
        // expansion button, so exactly one expansion button is visible after this runs.
        if(isOrientationPortrait){
            expansionTopBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            expansionBottomBtn.setVisibility(View.VISIBLE);
        }else{
            expansionTopBtn.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            expansionBottomBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_official_live_stream_dim_options_view__back:
                onClickBack();
                break;
            case R.id.button_official_live_stream_dim_options_view__expansion_top:
            // Both expansion buttons share one callback, so the host cannot tell which of the two
            // was tapped.
            case R.id.button_official_live_stream_dim_options_view__expansion_bottom:
                onClickExpansion();
                break;
        }
    }

    private void onClickExpansion(){
        if(onClickListener != null){
            onClickListener.onClickExpansion();
        }
    }

    private void onClickBack(){
        if(onClickListener != null){
            onClickListener.onClickBack();
        }
    }

    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    protected String getName() {
        return TAG;
    }
}
