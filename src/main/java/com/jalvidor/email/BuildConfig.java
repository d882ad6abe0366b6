package com.jalvidor.email;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvidor.email";
  public static final String BUILD_TYPE = "freerelease";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 151;
  public static final String VERSION_NAME = "";
  public static final boolean ENABLE_EXPERIMENT_TOOLS = false;
  public static final String MIXPANEL_API_KEY = "YOUR_MIXPANEL_API_KEY";
  public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
  public static final String SKU_AMAZON_EXCHANGE = "BoxerExchange";
  public static final String SKU_AMAZON_PRO = "BoxerPro";
  public static final String SKU_AMAZON_ALL = "BoxerAll";
}
