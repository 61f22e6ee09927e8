/*
 * Click listener that calls the stored retry function on each tap; the detail screen installs one
 * on its network retry button.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registereddetail;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class RetryNetworkListener implements android.view.View.OnClickListener {
    final Function0 reTryApi;

    @Override
    public final void onClick(View it) {
        this.reTryApi.invoke();
    }

    RetryNetworkListener(Function0 aVar) {
        this.reTryApi = aVar;
    }
}
