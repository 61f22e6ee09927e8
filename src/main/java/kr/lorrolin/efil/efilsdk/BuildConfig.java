package kr.lorrolin.efil.efilsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kr.lorrolin.efil.efilsdk";
  public static final String BUILD_TYPE = "release";
  @Deprecated
  public static final String APPLICATION_ID = "kr.lorrolin.efil.efilsdk";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "2.1.1";
  public static final String REAL_SERVER_DEFAULT_URL = "https://api.healthdata.example/";
  public static final String QA_SERVER_DEFAULT_URL = "https://staging.healthdata.example/resource/";
  public static final String LOCAL_SERVER_DEFAULT_URL = "http://192.168.0.24:8082/resource/";
  public static final String REAL_SERVER_LIFE_RECORD_AUTH_URL = "https://authentication.healthdata.example/";
  public static final String QA_SERVER_LIFE_RECORD_AUTH_URL = "https://staging.healthdata.example/authentication/";
  public static final String LOCAL_SERVER_LIFE_RECORD_AUTH_URL = "http://192.168.0.24:8082/authentication/";
  public static final String TEST_SERVER_DEFAULT_URL = "http://203.0.113.10:8081/resource/";
  public static final String TEST_SERVER_LIFE_RECORD_AUTH_URL = "http://203.0.113.10:8081/authentication/";
  public static final String FLAVOR = "";
}
