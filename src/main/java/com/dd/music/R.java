package com.dd.music;

public final class R {

    public static final class string {
        public static final int app_name=2131165280;
    }

    public static final class style {
        public static final int AppBaseTheme=2131296256;
        public static final int AppTheme=2131296259;
    }
}
