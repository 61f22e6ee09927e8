/*
 * Binds a health profile to a form of radio groups. fields maps each group to a MyProfile
 * property. A checked-change listener writes the chosen button's tag, with the mark removed, into
 * the current profile. showProfile goes the other way: it reads every answer and hands it, with
 * the group's buttons, to RadioSelectionHandler. The finish button sends the edited profile to the
 * presenter, and showProfileUpdate closes the screen.
 */
package kr.lorrolin.efilcare.side.myhealthprofile

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.data.remote.model.MyProfile
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileUpdateResponse
import kotlin.reflect.KMutableProperty1

/**
 * My health profile form: loads the profile, checks the radio button of each answer, lets the user
 * change the answers and saves them. Each radio button carries its answer code as its tag; a code
 * may carry the "수술방법확인" (check operation method) mark, which is not part of the value.
 */
class MyHealthProfileActivity : BaseActivity<MyHealthProfileView, MyHealthProfilePresenter>(), MyHealthProfileView {
    override val layoutResId = R.layout.activity_my_health_profile
    override val view: MyHealthProfileActivity get() = this
    override val presenter = MyHealthProfilePresenter2(this)

    /**
     * The listeners read this property at each change, so after showProfile replaces it their
     * writes go to the new object.
     */
    private var profile = MyProfile()

    /** Radio group of the form → the profile field it answers. */
    private val fields: Map<Int, KMutableProperty1<MyProfile, String>> = mapOf(
        R.id.side_gender_radioGroup to MyProfile::gender,
        R.id.side_bloodType_radioGroup to MyProfile::bloodType,
        R.id.side_disease_radioGroup to MyProfile::disease,
        R.id.side_diagnosis_radioGroup to MyProfile::stage,
        R.id.side_operationWay_radioGroup01 to MyProfile::operationMethod,
        R.id.side_operationWay_radioGroup02 to MyProfile::operationMethod,
        R.id.side_operationWay_radioGroup03 to MyProfile::operationMethod,
        R.id.side_operationWay_radioGroup04 to MyProfile::operationMethod,
        R.id.side_operationWay_radioGroup05 to MyProfile::operationMethod,
        R.id.side_operationWay_radioGroup06 to MyProfile::operationMethod,
        R.id.side_operationWay_radioGroup07 to MyProfile::operationMethod,
        R.id.side_reconstructionTreat_radioGroup to MyProfile::reconstruction,
        R.id.side_status_radioGroup to MyProfile::diseaseStatus,
        R.id.side_treat_cancer_radioGroup to MyProfile::chemotherapy,
        R.id.side_treat_radiation_radioGroup to MyProfile::radiationTherapy,
        R.id.side_treat_radiation_area_radioGroup to MyProfile::radiationPosition,
        R.id.side_treat_hormone_radioGroup to MyProfile::hormoneTherapy,
        R.id.side_family_history_radioGroup to MyProfile::familyHistory,
        R.id.side_menopause_radioGroup to MyProfile::menopause
    )

    fun getProfile(): MyProfile = profile

    fun checkRadioButton(button: RadioButton) {
        button.isChecked = true
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Listeners are set before loadData, so the checks made while a loaded profile is shown
        // also pass through them.
        for ((groupId, field) in fields) {
            findViewById<RadioGroup>(groupId).setOnCheckedChangeListener { group, checkedId ->
                if (checkedId != View.NO_ID) field.set(profile, group.findViewById<View>(checkedId).tag.toString().replace(MARK, ""))
            }
        }
        findViewById<Button>(R.id.side_my_health_profile_finish_btn1).setOnClickListener {
            // Sends the same object the listeners edited, so any group left untouched keeps the
            // loaded answer.
            presenter.updateMyHealthProfile(profile)
        }
        // BaseActivity leaves loading to the screen (Splash loads only after its version check).
        loadData()
    }

    override fun loadData() = presenter.loadMyHealthProfile()

    override fun showProfile(response: MyHealthProfileResponse?) {
        // A null response or a null myProfile gives an empty MyProfile, so the form still fills.
        profile = response?.myProfile ?: MyProfile()
        findViewById<TextView>(R.id.side_birth_tv).text = profile.birth
        findViewById<TextView>(R.id.side_height_tv).text = profile.height.toString()
        findViewById<TextView>(R.id.side_weight_tv).text = profile.weight.toString()
        findViewById<TextView>(R.id.side_operationday_tv).text = profile.operationDay
        // All answers are read first: checking a button writes its field back through the listener.
        val answers = fields.mapValues { it.value.get(profile) }
        for ((groupId, answer) in answers) {
            val group = findViewById<RadioGroup>(groupId)
            // Only direct RadioButton children are kept, keyed by their full tag with the mark
            // included; when two tags are equal, the later button wins.
            val buttons = (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<RadioButton>()
                .associateBy { it.tag.toString() }.toMutableMap()
            // Wraps the group's id and buttons as one map entry for the handler, which is then
            // called with the stored answer.
            RadioSelectionHandler(mapOf(groupId to buttons).entries.first(), this)(answer)
        }
    }

    override fun showProfileUpdate(response: MyHealthProfileUpdateResponse?) {
        // A returned entity replaces the profile, and the screen closes either way.
        response?.entity?.let { profile = it }
        finish()
    }

    override fun closeActivity() = finish()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val MARK = "수술방법확인"
    }
}
