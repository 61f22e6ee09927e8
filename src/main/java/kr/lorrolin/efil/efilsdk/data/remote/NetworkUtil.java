/*
 * Builds Retrofit service proxies for two server base URLs and holds the numeric result codes that
 * callers compare server responses against. Callers reach the class through the single INSTANCE
 * because the constructor is private. The static debug flag is read each time a client is built,
 * so it must be set before a service is requested for logging to apply. Each request method builds
 * a fresh OkHttpClient and Retrofit, using the RxJava2 call adapter and the Gson converter.
 */
package kr.lorrolin.efil.efilsdk.data.remote;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkUtil {

    /**
     * Created eagerly when the class loads; it is the only instance, since the constructor is
     * private.
     */
    public static final NetworkUtil INSTANCE = new NetworkUtil();

    /**
     * These code fields are public, static and non-final, and the getters read them at call time,
     * so reassigning a field changes what its getter returns afterwards.
     */
    public static int CORD_NORMAL = 1000;
    public static int CORD_WAKEUP_ERROR = 1990;
    public static int CORD_NO_PROFILE = 2163;
    public static int CORD_INVALID_ID = 2191;
    public static int CORD_INVALID_PW = 2292;
    public static int CODE_INVALID_REFRESH_TOKEN = 2395;
    public static int CORD_CLIENT_APP_AUTH_FAIL = 7290;      // 클라이언트 앱 키 문제
    public static int CORD_CLIENT_SERVICEKEY_AUTH_FAIL = 7291;

    /**
     * true 이면 HTTP 요청/응답 본문을 로그로 남김
     */
    private static boolean isDebug = false;

    /**
     * A second group of codes, exposed through its own getters in the same way.
     */
    public static int ADDITION_CORD_NEW_SNS_USER = 2111;
    public static int ADDITION_CORD_INVALID_PW = 2141;
    public static int ADDITION_CORD_SLEEP_OLD_PW = 2180;
    public static int ADDITION_CORD_SNS_NO_PW = 2194;
    public static int ADDITION_CORD_OLD_PW = 2252;
    public static int ADDITION_CORD_LEAVE_SERVICE = 3500;

    private NetworkUtil() {
    }

    /**
     * @param isDebug boolean
     */
    public final void setIsDebug(boolean isDebug) {
        // Writes the shared static field, so it affects every client built later; services already
        // returned keep the client they were built with.
        NetworkUtil.isDebug = isDebug;
    }

    /**
     * The flag is read on every call, so each client reflects the setting at its creation time.
     * With the flag on, the BODY-level interceptor logs request and response lines, headers and
     * bodies.
     */
    private final OkHttpClient createOkHttpClient() {
        OkHttpClient client;
        if (isDebug) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            client = builder.build();
        } else {
            // No interceptors, so nothing is logged.
            client = new OkHttpClient.Builder().build();
        }
        return client;
    }

    /**
     * @return EfilDefaultService
     */
    public final EfilDefaultService efilDefaultServiceRequest() {
        // Nothing is cached: each call creates a new client and Retrofit, and Retrofit throws
        // IllegalArgumentException at build if the base URL does not end in a slash.
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(EfilLoginUrl.INSTANCE.getSERVER_DEFAULT_URL())
                .client(createOkHttpClient())
                .build().create(EfilDefaultService.class);
    }

    /**
     * @return EfilLifeRecordService
     */
    public final EfilLifeRecordService efilLifeRecordServiceRequest() {
        // Same construction as the default service; only the base URL and the service interface
        // differ.
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(EfilLoginUrl.INSTANCE.getSERVER_LIFE_RECORD_AUTH_URL())
                .client(createOkHttpClient())
                .build().create(EfilLifeRecordService.class);
    }

    /**
     * @return int
     */
    public final int getCORD_NORMAL() {
        return CORD_NORMAL;
    }

    /**
     * @return int
     */
    public final int getCORD_WAKEUP_ERROR() {
        return CORD_WAKEUP_ERROR;
    }

    /**
     * @return int
     */
    public final int getCORD_NO_PROFILE() {
        return CORD_NO_PROFILE;
    }

    /**
     * @return int
     */
    public final int getCORD_INVALID_ID() {
        return CORD_INVALID_ID;
    }

    /**
     * @return int
     */
    public final int getCORD_INVALID_PW() {
        return CORD_INVALID_PW;
    }

    /**
     * @return int
     */
    public final int getCODE_INVALID_REFRESH_TOKEN() {
        return CODE_INVALID_REFRESH_TOKEN;
    }

    /**
     * @return int
     */
    public final int getCORD_CLIENT_APP_AUTH_FAIL() {
        return CORD_CLIENT_APP_AUTH_FAIL;
    }

    /**
     * @return int
     */
    public final int getCORD_CLIENT_SERVICEKEY_AUTH_FAIL() {
        return CORD_CLIENT_SERVICEKEY_AUTH_FAIL;
    }

    /**
     * @param isDebug boolean 디버깅 설정 값
     */
    public final void setDebug$app_release(boolean isDebug) {
        // Has the same effect as setIsDebug, writing the same static field.
        NetworkUtil.isDebug = isDebug;
    }

    /**
     * @return boolean
     */
    public final boolean isDebug$app_release() {
        // Returns the current flag, which may differ from the one used by clients built earlier.
        return isDebug;
    }

    /**
     * @return int
     */
    public final int getADDITION_CORD_NEW_SNS_USER() {
        return ADDITION_CORD_NEW_SNS_USER;
    }

    /**
     * @return int
     */
    public final int getADDITION_CORD_INVALID_PW() {
        return ADDITION_CORD_INVALID_PW;
    }

    /**
     * @return int
     */
    public final int getADDITION_CORD_SLEEP_OLD_PW() {
        return ADDITION_CORD_SLEEP_OLD_PW;
    }

    /**
     * @return int
     */
    public final int getADDITION_CORD_SNS_NO_PW() {
        return ADDITION_CORD_SNS_NO_PW;
    }

    /**
     * @return int
     */
    public final int getADDITION_CORD_OLD_PW() {
        return ADDITION_CORD_OLD_PW;
    }

    /**
     * @return int
     */
    public final int getADDITION_CORD_LEAVE_SERVICE() {
        return ADDITION_CORD_LEAVE_SERVICE;
    }
}
