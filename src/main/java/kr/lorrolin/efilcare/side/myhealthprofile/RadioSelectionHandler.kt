/*
 * Applies a selected id to one radio group by walking the group's key-to-button map and checking
 * the button whose key matches the id. Keys may carry a fixed marker substring, which is removed
 * before comparing. When the matched button is the 01_05 operation-way button, the profile's
 * disease decides which per-disease operation-way button gets checked instead.
 */
package kr.lorrolin.efilcare.side.myhealthprofile

import android.widget.RadioButton

import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.constant.CancerCode

class RadioSelectionHandler(
    private val group: Map.Entry<*, *>,
    private val activity: MyHealthProfileActivity
) : (String) -> Unit
{
    override fun invoke(selectedId: String) {
        // The entry's value is cast unchecked to a map of String keys to RadioButtons. The loop
        // never breaks, so if two keys match the id once the marker is stripped, each of them is
        // checked in turn.
        for ((key, value) in group.value as MutableMap<String, RadioButton>) {
            var itemId = key
            if (itemId.contains("수술방법확인")) {
                // For example, a key made of "x" plus the marker matches a selected id of "x".
                itemId = itemId.replace("수술방법확인", "")
            }
            if (selectedId == itemId) {
                // 01_05 항목이면 질환에 맞는 버튼을 대신 선택한다
                if (activity.findViewById<RadioButton>(ViewIds.side_operationWay_01_05) == value) {
                    // A disease label outside these seven cases checks nothing. The BC case
                    // re-checks the same 01_05 button.
                    when (activity.getProfile().disease) {
                        CancerCode.BC.label -> {
                            activity.checkRadioButton(activity.findViewById(ViewIds.side_operationWay_01_05))
                        }
                        CancerCode.GC.label -> {
                            activity.checkRadioButton(activity.findViewById(ViewIds.side_operationWay_02_06))
                        }
                        CancerCode.CG.label -> {
                            activity.checkRadioButton(activity.findViewById(ViewIds.side_operationWay_03_05))
                        }
                        CancerCode.CC.label -> {
                            activity.checkRadioButton(activity.findViewById(ViewIds.side_operationWay_04_05))
                        }
                        CancerCode.CL.label -> {
                            activity.checkRadioButton(activity.findViewById(ViewIds.side_operationWay_05_05))
                        }
                        CancerCode.TC.label -> {
                            activity.checkRadioButton(activity.findViewById(ViewIds.side_operationWay_06_04))
                        }
                        CancerCode.HM.label -> {
                            activity.checkRadioButton(activity.findViewById(ViewIds.side_operationWay_07_04))
                        }
                    }
                } else {
                    activity.checkRadioButton(value)
                }
            }
        }
    }
}
