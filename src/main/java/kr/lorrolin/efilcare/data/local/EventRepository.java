/*
 * Keeps the most recently supplied event list in a lazily created single instance and offers views
 * of it filtered by type. Companion.getInstance builds the repository on first use through a
 * Kotlin Lazy and returns the same object afterwards. initHistory swaps in a new list, and the
 * type filters run on every call, copying matching entries into new lists.
 */
package kr.lorrolin.efilcare.data.local;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kr.lorrolin.efilcare.data.remote.model.response.EventListResponse;

public final class EventRepository {

    public static final Companion Companion = new Companion(null);
    private static final Lazy<EventRepository> instanceDelegate;

    /**
     * Starts empty. initHistory stores the caller's list itself, so getEventInfos returns that
     * same list object.
     */
    private List<EventListResponse.EventInfo> eventInfos = new ArrayList<>();

    public final List<EventListResponse.EventInfo> getCommunityEvent() {
        // Matches the type "community" exactly and case-sensitively; getNormalEvent does the same
        // for "normal".
        return CollectionsKt.filter(eventInfos, itm -> Objects.equals(itm.getType(), "community"));
    }
    public final List<EventListResponse.EventInfo> getEventInfos() {
        return eventInfos;
    }

    public final List<EventListResponse.EventInfo> getNormalEvent() {
        return CollectionsKt.filter(eventInfos, itm -> Objects.equals(itm.getType(), "normal"));
    }

    public final void initHistory(List<EventListResponse.EventInfo> list) {
        eventInfos = list;
    }

    public static final class Companion {
        private Companion() {
        }

        public final EventRepository getInstance() {
            Lazy lazy = EventRepository.instanceDelegate;
            Companion companion = EventRepository.Companion;
            KProperty property = $$delegatedProperties[0];
            // Only the Lazy value determines the result. The default Kotlin lazy mode is
            // synchronized, so the repository is created once even if several threads ask at the
            // same time.
            return (EventRepository) lazy.getValue();
        }

        static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lkr/lorrolin/efilcare/data/local/EventRepository;"))};

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // The initializer runs on the first getInstance call, not when the class loads.
        instanceDelegate = LazyKt.lazy(new Function0<EventRepository>() {
            @Override
            public final EventRepository invoke() {
                return new EventRepository();
            }
        });
    }
}
