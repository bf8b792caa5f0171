/*
 * Hosts a WnFragment inside a dialog and hands it a WebViewUrl and a JSON string supplied by the
 * caller. initInfo must be called before showing, since hasValidArguments requires a WebViewUrl
 * with html or url content. prepareData creates the fragment and initViews finds its container.
 * loadData then attaches the fragment through the inherited initFragment, passes it the data and
 * only then reveals the container.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.ui.fragment.WnFragment;
import com.dradelix.nike.utils.ObjectUtil;

public class WnDialog extends BaseDialogFragment implements View.OnClickListener
{
    public static final String TAG = WnDialog.class.getSimpleName();

    private WebViewUrl webViewUrl;
    /**
     * Passed unchanged to the fragment along with webViewUrl.
     */
    private String jsonStr;

    private View wnRootView;
    private View wnView;
    private TextView cancelText;

    /**
     * Created in prepareData and attached in showWnFragment, which needs it to be non-null.
     */
    private WnFragment wnFragment;

    //--------------------------------------------------------------------------------
    // Init
    //--------------------------------------------------------------------------------
    @Override
    protected void prepareData()
    {
        wnFragment = new WnFragment();
    }

    @Override
    protected void initListeners()
    {
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        showWnFragment();
    }

    @Override
    protected boolean hasValidArguments()
    {
        // Either an html body or a url is enough; a null WebViewUrl fails.
        return webViewUrl != null && (ObjectUtil.checkNotNull(webViewUrl.html) || ObjectUtil.checkNotNull(webViewUrl.url));
    }

    @Override
    protected void initViews(View rootView)
    {
        wnRootView = rootView.findViewById(R.id.container_wn_dialog__web_view);
        wnView = rootView.findViewById(R.id.fragment_wn_dialog__web_view);
        cancelText = (TextView) rootView.findViewById(R.id.text_wn_dialog__cancel);
    }

    //--------------------------------------------------------------------------------
    // Setter
    //--------------------------------------------------------------------------------
    public void initInfo(WebViewUrl webViewUrl, String jsonStr)
    {
        this.webViewUrl = webViewUrl;
        this.jsonStr = jsonStr;
    }

    //--------------------------------------------------------------------------------
    // Listener
    //--------------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        if(v == null)
            return;

        switch(v.getId())
        {
            case R.id.text_wn_dialog__cancel:
                // Cancel is the only click handled; it closes the dialog even if instance state
                // has already been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    //--------------------------------------------------------------------------------
    // WN Fragment
    //--------------------------------------------------------------------------------
    private void showWnFragment()
    {
        // When initFragment reports failure, the container stays hidden and no data is passed.
        if(!initFragment(wnFragment, wnView.getId()))
            return;

        // The data is handed over after the fragment is attached, and the container becomes
        // visible only after both steps.
        wnFragment.setInfo(webViewUrl, jsonStr);

        wnRootView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initService()
    {
    }

    //--------------------------------------------------------------------------------
    // Super
    //--------------------------------------------------------------------------------
    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_wn;
    }

    @Override
    protected void bindData()
    {
    }

    @Override
    protected String getScreenName()
    {
        return TAG;
    }
}
