/*
 * View contract for the Omron screen, adding nothing beyond BaseView.
 */
package kr.lorrolin.efilcare.device.omron;

import kr.lorrolin.efilcare.base.BaseView;

public interface OmronView extends BaseView {}
