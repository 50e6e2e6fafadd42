package com.oblelio.ijk_bokecc_compat_lib;

public final class R {

    public static final class string {
        public static final int app_name = 2131689622;
        public static final int ijkplayer_dummy = 2131689958;
    }
}
