package unified.vpn.sdk.events;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "unified.vpn.sdk.events";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 50004002;
  public static final String VERSION_NAME = "5.0.4-RC2";
}
