/*
 * Keeps one User in memory and mirrors every change as Gson JSON under a preferences key. getUser
 * loads that JSON lazily, and every writer goes through setUser, so memory and storage stay in
 * step. Token and profile updates start from the current user, or a new User when none is loaded,
 * and save it whole. Sign-out stores an empty value and resets the related sign-in preferences.
 */
package kr.lorrolin.efilcare.data.local

import com.google.gson.Gson
import io.realm.Realm
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.data.local.model.user.User
import kr.lorrolin.efilcare.data.local.model.user.UserModel

/**
 * The signed-in user with its tokens, kept in memory and as JSON in the preferences, so auto
 * sign-in finds it again after a restart.
 */
object UserRepository : UserModel {
    private const val KEY_USER = "KeyUserData"
    private var realm: Realm? = null
    private var current: User? = null

    override fun getRealm(): Realm? = realm
    override fun setRealm(realm: Realm?) { this.realm = realm }

    override fun initToken() {
        // Replaces the in-memory user with whatever is stored; getUser calls this only while
        // current is null.
        current = Gson().fromJson(Preferences.getString(KEY_USER, ""), User::class.java)
    }

    /**
     * Reads current directly rather than through getUser. Before initToken or getUser has run, it
     * is false even if a user is stored; a null or empty recordkey is false too.
     */
    override fun isProfileAlive(): Boolean = !current?.recordkey.isNullOrEmpty()

    override fun getUser(): User? {
        if (current == null) initToken()
        return current
    }

    override fun setUser(user: User?) {
        // Memory is updated first, then the JSON is written, so a later getUser never reads back
        // stale preferences.
        current = user
        Preferences.putString(KEY_USER, if (user == null) "" else Gson().toJson(user))
    }

    /**
     * Null arguments are passed on as empty strings.
     */
    override fun setUserToken(type: String?, token: String?, refreshToken: String?) =
        setUser((getUser() ?: User()).apply { setToken(type ?: "", token ?: "", refreshToken ?: "") })

    /**
     * A refresh is stored exactly like a fresh token.
     */
    override fun refreshUserToken(type: String?, token: String?, refreshToken: String?) = setUserToken(type, token, refreshToken)

    override fun setUserProfile(
        userNo: Int?, recordkey: String?, userkey: String?, userId: String?, pushToken: String?, lrNickname: String?,
        svcNickname: String?, image: String?, birth: String?, gender: String?, email: String?, weight: Double?, height: Double?,
        bloodType: String?, createAt: String?, updateAt: String?, lifeNumber: String?, lifeNumberStatus: Int?, surveyYN: String?,
        condition: Int, trackerYN: String?, ageStandard: String?, youtubeKey: String?
    ) = setUser((getUser() ?: User()).apply {
        // Null strings become "" and null numbers become 0 or 0.0. ageStandard and youtubeKey are
        // passed through as they are, null included.
        setProfile(userNo ?: 0, recordkey ?: "", userkey ?: "", userId ?: "", pushToken ?: "", lrNickname ?: "",
            svcNickname ?: "", image ?: "", birth ?: "", gender ?: "", email ?: "", weight ?: 0.0, height ?: 0.0,
            bloodType ?: "", createAt ?: "", updateAt ?: "", lifeNumber ?: "", lifeNumberStatus ?: 0, surveyYN ?: "",
            condition, trackerYN ?: "", ageStandard, youtubeKey)
    })

    /** Signs out: the stored user and what sign-in wrote beside it (user id, auto sign-in, SNS password flag). */
    override fun deleteUserData() {
        // Clears both the in-memory user and its stored JSON.
        setUser(null)
        Preferences.putString("KeyUserId", "")
        Preferences.putBoolean("KeySetupAutoSignIn", false)
        Preferences.putBoolean("KeySnsUserHasPw", false)
    }

    /**
     * Only "M" and "F" map to a gender; any other code, or no user at all, shows the unknown
     * label.
     */
    override fun getGenderString(): String = EfilcareApplication.getInstance().getString(
        when (getUser()?.gender) {
            "M" -> R.string.report_profile_gender_male
            "F" -> R.string.report_profile_gender_female
            else -> R.string.report_profile_unknown
        }
    )
}
