/*
 * Click listener for the server-error retry button that calls the stored action on every tap and
 * ignores which view was clicked.
 */
package kr.lorrolin.efilcare.side.medicalrecord.publisheddetail;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class RetryServerClickListener implements View.OnClickListener {

    final Function0<Unit> action;
    RetryServerClickListener(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        action.invoke();
    }
}
