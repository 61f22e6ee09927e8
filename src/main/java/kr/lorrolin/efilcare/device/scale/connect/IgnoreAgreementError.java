package kr.lorrolin.efilcare.device.scale.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Errors while loading the user agreement are ignored
final class IgnoreAgreementError implements Function1<Throwable, Unit> {

    public static final IgnoreAgreementError INSTANCE = new IgnoreAgreementError();

    @Override
    public Unit invoke(Throwable p1) {
        return Unit.INSTANCE;
    }
}
