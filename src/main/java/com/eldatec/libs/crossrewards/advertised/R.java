package com.eldatec.libs.crossrewards.advertised;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f080000;
    }
    public static final class id {
        private id() {}
        public static final int image = 0x7f040019;
        public static final int time = 0x7f040030;
    }
}
