/*
 * Adapts an RxJava error handler to a Kotlin callback that receives only the error's message text.
 */
package kr.lorrolin.efilcare.opengraph;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * 실패에 따른 콜백
 */
final class ErrorConsumer<T> implements Consumer<Throwable> {

    final Function1 callback;

    ErrorConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable error) {
        // String.valueOf turns a missing message into the text "null", so the callback never
        // receives a null.
        this.callback.invoke(String.valueOf(error.getMessage()));
    }
}
