package kr.lorrolin.efil.efilble.tracker;

import g.a.d0.o;
import g.a.m;

/**
 * Stateless identity mapper; it runs the tracking setup on the observable as a side effect and
 * passes it through unchanged.
 */
public final class TrackingMapper implements o<m<Long>, m<Long>> {
    public static final TrackingMapper INSTANCE = new TrackingMapper();

    private TrackingMapper() {
    }

    @Override
    public final m<Long> apply(m<Long> it) {
        TrackerS1.access$setupAfterToggleTracking(it);
        return it;
    }
}
