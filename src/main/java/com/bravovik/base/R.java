package com.bravovik.base;

public final class R {
    public static final class drawable {
        public static final int ic_spb_empty=0x7f06008e;
        public static final int selector_btn=0x7f0600a8;
    }
    public static final class id {
        public static final int imageView1=0x7f070062;
        public static final int root=0x7f070082;
        public static final int squareProgressBar1=0x7f070099;
        public static final int webview=0x7f0700b1;
    }
    public static final class layout {
        public static final int lyy_activity_main=0x7f090028;
        public static final int merge_game_web=0x7f090029;
        public static final int progressbarview=0x7f09003f;
    }
    public static final class string {
        public static final int app_name=0x7f0d001d;
        public static final int description=0x7f0d0036;
        public static final int lyy_login=0x7f0d007b;
        public static final int lyy_retry=0x7f0d007c;
    }
    public static final class style {
        public static final int ActivityTheme=0x7f0e0000;
        public static final int AppBaseTheme=0x7f0e0006;
        public static final int AppTheme=0x7f0e0007;
        public static final int AppTheme_FullScreen=0x7f0e0008;
        public static final int AppTheme_FullScreen_TextView=0x7f0e0009;
        public static final int AppTheme_FullScreen_TextView_Login=0x7f0e000a;
    }
}
