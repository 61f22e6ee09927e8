/*
 * Shared zero-argument callback that does nothing and returns Unit; the detail screen passes it as
 * the last action given to ConfirmDialog.
 */
package kr.lorrolin.efilcare.side.medicalrecord.publisheddetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {

    public static final NoOpAction INSTANCE = new NoOpAction();


    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }

    NoOpAction() {
        super(0);
    }
}
