/*
 * Shared Function0 that does nothing and returns Unit. RegisteredDetailActivity passes INSTANCE to
 * ConfirmDialog as the dialog action with no effect.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registereddetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
    }

    NoOpAction() {
        super(0);
    }
}
