package com.lanrilor.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanrilor.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "18.2.1-SNAPSHOT";

 public static final String BUILD_CHECKSUM = "3024f37c26c6a20796ae3a5d9d87ec90";

}
