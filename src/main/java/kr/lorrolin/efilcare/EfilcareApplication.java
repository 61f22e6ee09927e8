/*
 * Application subclass that runs process-wide startup and holds app-wide values. The constructor
 * publishes the instance to a static field, attachBaseContext installs MultiDex, and onCreate sets
 * up, in this order: TLS support on old API levels, Crashlytics, a Logger adapter that drops every
 * line, the blood pressure and scale SDKs, Firebase with topic subscriptions, Realm, the BLE
 * client and the login server settings. Static fields such as pendingId, sessionValue, youtubeKey
 * and debugFlag are read and written through the nested Companion, so every caller shares one
 * copy. Getters and setters also hold references to the chat record and inquiry activities.
 */
package kr.lorrolin.efilcare;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import javax.net.ssl.SSLContext;

import kr.lorrolin.efil.efilble.device.EfilBLEManager;
import kr.lorrolin.efil.efilsdk.data.remote.EfilLoginUrl;
import kr.lorrolin.efil.efilsdk.data.remote.NetworkUtil;
import kr.lorrolin.efilcare.chatui.ChatUiInquiryActivity;
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity;
import kr.lorrolin.efilcare.constant.FeedCategory;
import kr.lorrolin.efilcare.data.local.UserRepository;

@SuppressWarnings("unused")
public final class EfilcareApplication extends Application {

    /**
     * Set in the constructor. getInstance returns it and Companion.getAppContext dereferences it,
     * so both depend on the Application object having been constructed first.
     */
    private static EfilcareApplication instance;

    private static boolean debugFlag = false;

    public static String youtubeKey;

    /**
     * Its methods only read and write this class's static fields, so a value set through it is the
     * same value seen through the field directly.
     */
    public static final Companion Companion = new Companion();

    public static int pendingId = -1;

    public static String sessionValue = "";

    /**
     * Exposed both directly and through isInitialized and setInitialized; nothing in this class
     * sets it, so it stays false until a caller does.
     */
    public boolean initialized = false;

    private ChatUiRecordActivity recordActivity;

    /**
     * Static, unlike recordActivity, so setInquiryActivity called on any instance writes the one
     * shared reference.
     */
    public static ChatUiInquiryActivity inquiryActivity;

    public EfilcareApplication() {
        super();
        instance = this;
    }

    public static final class Companion {

        private Companion() { }

        public final void setPendingId(final int value) {
            EfilcareApplication.pendingId = value;
        }

        public final int getPendingId() {
            return EfilcareApplication.pendingId;
        }

        public final String getSessionValue() {
            return EfilcareApplication.sessionValue;
        }

        public final void setSessionValue(final String sessionValue) {
            EfilcareApplication.sessionValue = sessionValue;
        }

        public final void setYoutubeKey(final String youtubeKey) {
            EfilcareApplication.youtubeKey = youtubeKey;
        }

        public final void setDebugFlag(final boolean debugFlag) {
            EfilcareApplication.debugFlag = debugFlag;
        }

        public final boolean getDebugFlag() {
            return EfilcareApplication.debugFlag;
        }

        public final Context getAppContext() {
            return EfilcareApplication.instance.getApplicationContext();
        }

        public final String getYoutubeKey() {
            return youtubeKey;
        }
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super.attachBaseContext has attached the base context and before onCreate, so
        // classes from secondary dex files can load during the startup steps below.
        MultiDex.install(this);
    }

    public final boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On API level 19 and below this updates the security provider through Google Play
        // services and requests a TLSv1.2 context. Any exception is caught and ignored, so startup
        // continues either way.
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                ProviderInstaller.installIfNeeded(this.getApplicationContext());
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (Exception e) {

            }
        }

        Fabric.with(this, new Crashlytics());

        // 로거 사용안함
        final PrettyFormatStrategy formatStrategy = PrettyFormatStrategy
                .newBuilder()
                .methodCount(5)
                .build();
        // NoLogAdapter answers false from isLoggable for every priority and tag, so Logger calls
        // such as the one further down write nothing to Logcat through this adapter.
        Logger.addLogAdapter(new NoLogAdapter(formatStrategy, formatStrategy));

        app.ble.pressure.BloodPressureManager.InstanceHolder.getInstance().init(this);

        app.scale.ScaleSdk.getInstance().init(this);

        // The default FirebaseApp from the google-services values (as FirebaseInitProvider does it).
        FirebaseApp.initializeApp(this);
        // FCM 주제에 가입시킵니다. (푸시 메시지)
        for (final FeedCategory category : FeedCategory.values()) {
            // Each FeedCategory label becomes one FCM topic. FirebaseMessaging depends on the
            // default FirebaseApp created just above.
            FirebaseMessaging.getInstance().subscribeToTopic(category.getLabel());
        }

        // Realm is initialized before the repository access below so that any Realm use from there
        // is set up.
        Realm.init(this);

        // Reading INSTANCE forces UserRepository's class to initialize at this point, after
        // Realm.init.
        final UserRepository instance = UserRepository.INSTANCE;

        EfilBLEManager.Companion.getInstance().makeRxBleClient(this);

        // Configures the shared network and login objects: debug mode off, the EfilCare header and
        // a fixed service key.
        NetworkUtil.INSTANCE.setIsDebug(false);
        EfilLoginUrl.INSTANCE.setEfilCareHeader();
        EfilLoginUrl.INSTANCE.setServiceKey("1104");
        Logger.i("BuildConfig.FLAVOR: %s, BuildConfig.BUILD_TYPE: %s"
                , "real", "release");
        // Keyed on a fixed flavor string: "real" selects changeToRealServer, and any other value
        // falls to the QA server.
        switch ("real") {
            case "real":
                EfilLoginUrl.INSTANCE.changeToRealServer();
                break;
            default:
                EfilLoginUrl.INSTANCE.changeToQAServer();
                break;
        }

    }

    public final void setInitialized(final boolean initialized) {
        this.initialized = initialized;

    }

    public final ChatUiRecordActivity getRecordActivity() {
        return recordActivity;
    }

    public final void setRecordActivity(final ChatUiRecordActivity value) {
        this.recordActivity = value;
    }

    public final ChatUiInquiryActivity getInquiryActivity() {
        return inquiryActivity;
    }

    public final void setInquiryActivity(final ChatUiInquiryActivity value) {
        this.inquiryActivity = value;
    }

    public static final EfilcareApplication getInstance() {
        return instance;
    }
}
