package kr.lorrolin.efilcare.device.scale.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Errors while posting the user agreement are ignored
final class IgnorePostError implements Function1<Throwable, Unit> {

    public static final IgnorePostError INSTANCE = new IgnorePostError();

    @Override
    public Unit invoke(Throwable p1) {
        return Unit.INSTANCE;
    }
}
