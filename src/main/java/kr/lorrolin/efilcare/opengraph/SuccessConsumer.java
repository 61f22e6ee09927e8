/*
 * Passes each successful response body to OpenGraphParser, which reports the parsed tags to the
 * stored callback, or null when the page has none.
 */
package kr.lorrolin.efilcare.opengraph;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

/**
 * 성공에 따른 콜백
 */
final class SuccessConsumer<T> implements Consumer<ResponseBody> {

    final Function1 callback;

    SuccessConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(ResponseBody responseBody) throws IOException {
        OpenGraphParser.Companion.parse(responseBody, this.callback);
    }
}
