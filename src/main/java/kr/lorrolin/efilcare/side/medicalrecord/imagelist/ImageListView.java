/*
 * View contract for the image list screen, adding no members.
 */
package kr.lorrolin.efilcare.side.medicalrecord.imagelist;

import kr.lorrolin.efilcare.base.BaseView;

public interface ImageListView extends BaseView {
}
