/*
 * Runs a callback on the Android main thread after a delay in milliseconds, using an RxJava
 * Completable. It returns the Disposable so the caller can cancel before the callback fires.
 * runAfter only forwards to postDelayed.
 */
package kr.lorrolin.efilcare.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedTask {
  /** The name some callers use for postDelayed. */
  public static Disposable runAfter(long after, Function0<Unit> onPost) { return postDelayed(after, onPost); }

  public static final Disposable postDelayed(long after, final Function0<Unit> onPost) {
    Intrinsics.checkParameterIsNotNull(onPost, "onPost");
    // Completable.delay waits on the computation scheduler by default, so subscribeOn(io) affects
    // only the subscription step. observeOn moves onComplete, and therefore onPost, to the main
    // thread.
    Disposable disposable = Completable.complete().delay(after, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
      @Override
      public final void run() {
        onPost.invoke();
      }
    }).subscribe();
    Intrinsics.checkExpressionValueIsNotNull(disposable, "Completable.complete()\n \u2026\n            .subscribe()");
    return disposable;
  }
}
