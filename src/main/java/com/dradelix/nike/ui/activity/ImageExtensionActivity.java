/*
 * Shows one image in a zoomable PhotoView, loaded from a Uri string passed in the launch intent,
 * with a toolbar whose cancel button closes the screen. Launch is refused when that string is
 * missing.
 */
package com.dradelix.nike.ui.activity;

import com.dradelix.nike.R;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 이미지 확대 관련 액티비티
 */
public class ImageExtensionActivity extends BaseActivity {

    public static final String TAG = ImageExtensionActivity.class.getSimpleName();                      // TAG

    // views
    private ActivityTitleToolbar titleToolbar;
    private PhotoView imageView;

    // params
    private String imageUri;


    @Override
    protected String getScreenTag() {
        return TAG;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_extension;
    }


    @Override
    protected void initData() {}


    @Override
    protected void bindViewData() {

        // Loads from the Uri string read in isValidLaunch, which has already rejected a null or
        // empty value.
        GraphicUtil.setDefaultImage(getApplicationContext(), imageView, imageUri);
    }


    @Override
    protected void initServices() {}


    @Override
    protected void bindListeners() {

        // 툴바 리스너 설정
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {

                finish();
            }


            @Override
            public void onClickOption() { }
        });
    }


    @Override
    protected void findViews() {

        titleToolbar = findViewById(R.id.toolbar_image_extension_activity__title);
        imageView = findViewById(R.id.view_image_extension_activity__image);

        // Switches the toolbar back button to its cancel style as soon as the views are found.
        titleToolbar.setCancelBtn();
    }


    @Override
    protected void loadData() {}


    @Override
    protected boolean isValidLaunch() {

        imageUri = getIntent().getStringExtra("extra_uri");

        // Returns false when the "extra_uri" string is missing, so no empty image is ever loaded.
        return ObjectUtil.checkNotNull(imageUri);
    }
}
