/*
 * Declares the health profile form's callbacks and its presenter, which adds nothing to the base
 * contract.
 */
package kr.lorrolin.efilcare.side.myhealthprofile

import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileUpdateResponse

/** My health profile form; loading and network errors go through BaseView. */
interface MyHealthProfileView : BaseView {
    /**
     * Nullable: the activity treats a null response as an empty profile.
     */
    fun showProfile(response: MyHealthProfileResponse?)
    /**
     * Also nullable: the activity closes whether or not an entity comes back.
     */
    fun showProfileUpdate(response: MyHealthProfileUpdateResponse?)
    /** The profile could not be loaded: the form closes. */
    fun closeActivity()
}

interface MyHealthProfilePresenter : Presenter<MyHealthProfileView>
