package igor.shutrov.LoadAnimation;

public final class R {
    public static final class drawable {
        public static int loading=0x7f0200bb;
        public static int reload=0x7f0200d3;
    }
    public static final class anim {
        public static int rotate_center=0x7f040010;
    }
}
