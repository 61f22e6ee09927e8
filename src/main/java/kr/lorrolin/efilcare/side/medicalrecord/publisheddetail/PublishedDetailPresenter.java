/*
 * Presenter contract bound to PublishedDetailView that adds no methods of its own.
 */
package kr.lorrolin.efilcare.side.medicalrecord.publisheddetail;

import kr.lorrolin.efilcare.base.Presenter;

public interface PublishedDetailPresenter extends
        Presenter<PublishedDetailView> {

}
