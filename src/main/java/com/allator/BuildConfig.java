package com.allator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allator.xl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xl";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.0.17";
  public static final boolean mapExists = true;
  public static final int databaseVersion = 41;
  public static final int floorCount = 4;
  public static final String dbName = "xl.db";
  public static final int mallId = -1;
  public static final String apiKey = "YOUR_API_KEY";
  public static final String packageName = "com.allator.xl";
  public static final String serverAddress = "https://api.mall-backend.example";
}
