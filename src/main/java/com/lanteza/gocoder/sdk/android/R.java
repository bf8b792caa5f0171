package com.lanteza.gocoder.sdk.android;

public final class R {
    private R() {}

    public static final class attr {
        public static final int defaultCamera = 2130968865;
        public static final int frameSizePreset = 2130968930;
        public static final int scaleMode = 2130969114;

        private attr() {}
    }

    public static final class id {
        public static final int back = 2131361848;
        public static final int center = 2131361933;
        public static final int crop = 2131362092;
        public static final int fill = 2131362175;
        public static final int frameSize1280x720 = 2131362215;
        public static final int frameSize1920x1080 = 2131362216;
        public static final int frameSize320x240 = 2131362217;
        public static final int frameSize3840x2160 = 2131362218;
        public static final int frameSize640x480 = 2131362219;
        public static final int frameSize960x540 = 2131362220;
        public static final int front = 2131362221;

        private id() {}
    }

    public static final class styleable {
        /**
         * Attributes for the WOWZCameraView.
         *
         * @attr ref com.lanteza.gocoder.sdk.android.R.styleable#WOWZCameraView_defaultCamera
         * @attr ref com.lanteza.gocoder.sdk.android.R.styleable#WOWZCameraView_frameSizePreset
         * @attr ref com.lanteza.gocoder.sdk.android.R.styleable#WOWZCameraView_scaleMode
         */
        public static final int[] WOWZCameraView = {
            0x7f040121, 0x7f040162, 0x7f04021a
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.lanteza.gocoder.sdk.android.R.attr#defaultCamera}
         * attribute's value can be found in the {@link #WOWZCameraView} array.
         *
         * <p>Corresponds to attr ID 2130968865.
         */
        public static final int WOWZCameraView_defaultCamera = 0;
        /**
         * <p>
         * This symbol is the offset where the {@link com.lanteza.gocoder.sdk.android.R.attr#frameSizePreset}
         * attribute's value can be found in the {@link #WOWZCameraView} array.
         *
         * <p>Corresponds to attr ID 2130968930.
         */
        public static final int WOWZCameraView_frameSizePreset = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link com.lanteza.gocoder.sdk.android.R.attr#scaleMode}
         * attribute's value can be found in the {@link #WOWZCameraView} array.
         *
         * <p>Corresponds to attr ID 2130969114.
         */
        public static final int WOWZCameraView_scaleMode = 2;

        private styleable() {}
    }
}
