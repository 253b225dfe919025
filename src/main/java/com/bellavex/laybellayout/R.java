package com.bellavex.laybellayout;

public final class R {
    public static final class attr {
        public static final int child_margin = 0x7f03006a;
        public static final int line_padding = 0x7f03014f;
        public static final int text_background = 0x7f030221;
    }
    public static final class drawable {
        public static final int background = 0x7f07006e;
    }
    public static final class string {
        public static final int app_name = 0x7f0e0022;
    }
    public static final class styleable {
        public static final int[] LaybelLayout = {
                0x7f03006a, 0x7f03014f, 0x7f030221
        };
        public static final int LaybelLayout_child_margin = 0;
        public static final int LaybelLayout_line_padding = 1;
        public static final int LaybelLayout_text_background = 2;
    }
}
