/*
 * A single popular-hashtag chip that shows the tag with a leading "#"; it has no listeners or
 * setup beyond locating its one TextView.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPop;

public class DiscoveryPopHashTagView extends BaseView {
    public static final String TAG = DiscoveryPopHashTagView.class.getSimpleName();

    private TextView hashTagText;

    public DiscoveryPopHashTagView(Context context) {
        super(context);
    }

    public DiscoveryPopHashTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryPopHashTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_discovery_pop_hash_tag;
    }

    @Override
    protected void findViews() {
        // findViews must run before initInfo, which dereferences this field.
        hashTagText = findViewById(R.id.text_discovery_pop_hash_tag_view__hash_tag);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * A null item returns early, so the chip keeps whatever text it had; otherwise the tag is
     * shown as "#" plus the tag, e.g. "summer" becomes "#summer".
     */
    public void initInfo(HashTagPop hashTagPop) {
        if (hashTagPop == null) {
            return;
        }

        hashTagText.setText("#" + hashTagPop.tag);
    }
}
