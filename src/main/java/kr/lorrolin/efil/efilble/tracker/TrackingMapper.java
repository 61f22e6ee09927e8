/*
 * Stateless RxJava function that hands the observable of longs to
 * TrackerS1.setupAfterToggleTracking and returns that same observable unchanged; INSTANCE is its
 * only shared object.
 */
package kr.lorrolin.efil.efilble.tracker;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class TrackingMapper implements Function<Observable<Long>, Observable<Long>> {
    public static final TrackingMapper INSTANCE = new TrackingMapper();

    private TrackingMapper() {
    }

    @Override
    public final Observable<Long> apply(Observable<Long> it) {
        TrackerS1.setupAfterToggleTracking(it);
        return it;
    }
}
