package com.evtato;

public final class R {
    public static final class string {
        public static int app_name = 0x7f0c0017;
        public static int error = 0x7f0c003e;
    }
}
