/*
 * Declares the contract for the scale measurement screen's presenter: starting a device
 * connection, binding scale callbacks, sending stored readings for grading, exposing the reading
 * and the graded result, and loading or accepting the user agreement.
 */
package kr.lorrolin.efilcare.device.scale.connect;

import kr.lorrolin.efilcare.base.Presenter;
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest;
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse;
import kr.lorrolin.efilcare.device.scale.measure.ScaleMeasureData;

public interface ScaleMeasurePresenter extends Presenter<ScaleMeasureView> {

    void connectDevice(Object obj, int type);

    void stopScan();

    void stopListening();

    void submitPendingData();

    ScaleMeasureGradeRequest buildRequest();

    void bindListeners();

    ScaleMeasureData getSession();

    ScaleMeasureGradeResponse.Entity getEntity();

    /**
     * The three default getters are aliases that forward to getSession, getEntity and
     * buildRequest, so implementers only supply those.
     */
    default ScaleMeasureData getMeasureData() { return getSession(); }

    default ScaleMeasureGradeResponse.Entity getMeasureResult() { return getEntity(); }

    default ScaleMeasureGradeRequest getMeasureGradeRequest() { return buildRequest(); }

    void acceptAgreement();

    void loadAgreement();

    void reset();
}
