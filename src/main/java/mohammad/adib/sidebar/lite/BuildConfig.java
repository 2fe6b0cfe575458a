package mohammad.adib.sidebar.lite;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
