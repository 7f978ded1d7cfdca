package lib.rv;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "lib.rv";
  public static final String BUILD_TYPE = "debug";
}
