/*
 * Names the push screen's view type; it adds nothing to BaseView.
 */
package kr.lorrolin.efilcare.pushcontroller;

import kr.lorrolin.efilcare.base.BaseView;

public interface PushView extends BaseView {}
