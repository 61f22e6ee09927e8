/*
 * Wraps a SessionWorker that works under a lock object. The constructors pick the lock and session
 * id, and setCallback only stores the callback in a field. start copies the id and callback into
 * the worker and then starts it.
 */
package app.scale;

import device.scale.sdk.listener.SessionCallback;
import device.scale.sdk.session.SessionWorker;
import kotlin.jvm.internal.Intrinsics;

public final class MeasureSession {
    private Object lock;
    private SessionWorker worker;

    public MeasureSession() {
        lock = new Object();
        worker = new SessionWorker(lock);
    }

    public MeasureSession(Object obj) {
        this();
        Intrinsics.checkParameterIsNotNull(obj, "obj");

        // The field is replaced here and the worker is rebuilt so that it uses obj as its lock.
        this.lock = obj;
        this.worker = new SessionWorker(obj);
    }

    public final void setCallback(SessionCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        this.callback = callback;

    }

    public final void stop() {
        worker.stop();
    }

    /**
     * The id and callback reach the worker only here, so a callback set after start is passed on
     * at the next start; without setCallback the worker gets null.
     */
    public final void start() {
        worker.setSessionId(sessionId);
        worker.setCallback(callback);
        worker.start();
    }

    public MeasureSession(Object obj, int sessionId) {
        this(obj);
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        this.sessionId = sessionId;
    }




    private SessionCallback callback;
    /**
     * Stays 0 unless the constructor that takes an id was used.
     */
    private int sessionId;
}
