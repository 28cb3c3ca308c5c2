package cn.com.brarelio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.brarelio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "androidtongyong";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "3.0.2";
}
