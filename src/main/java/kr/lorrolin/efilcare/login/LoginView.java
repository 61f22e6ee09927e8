/*
 * Callbacks the login screen's view provides: navigating to another screen while finishing this
 * one, handling a successful login, and requesting the service profile with or without retry.
 */
package kr.lorrolin.efilcare.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse;
import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse;

public interface LoginView extends BaseView {
    void navigateToAndFinish(android.content.Intent intent, Class<?> cls);
    public void onLoginSuccess(LoginResponse response);
    /**
     * The callbacks are Kotlin function types, so a Java lambda passed here must return
     * Unit.INSTANCE.
     */
    public void requestServiceProfileWithRetry(Function1<? super ServiceProfileResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError);
    public void requestServiceProfile(Function1<? super ServiceProfileResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError);
}
