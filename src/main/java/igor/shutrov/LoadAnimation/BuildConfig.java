package igor.shutrov.LoadAnimation;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
