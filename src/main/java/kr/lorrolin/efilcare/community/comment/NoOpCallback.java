/*
 * Zero-argument Kotlin callback that does nothing and returns Unit; CommentAdapter passes its
 * single INSTANCE as the delete dialog's second callback.
 */
package kr.lorrolin.efilcare.community.comment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpCallback extends Lambda<Unit> implements Function0<Unit> {

    public static final NoOpCallback INSTANCE = new NoOpCallback();

    NoOpCallback() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
