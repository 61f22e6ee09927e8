/*
 * Runs Google sign-in, turns the account's ID token into a Firebase credential, then hands the
 * token to a web join page in a webview activity. The host calls googleLogin, which shows a
 * waiting dialog and launches the Google picker. The host must then forward its activity result to
 * onGoogleResult. On success the Firebase listener stores social type, email and token on EfilAPI
 * and opens the page. Success and both failure paths end in googleLogout.
 */
package kr.lorrolin.efil.efilsdk.data.remote

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.orhanobut.logger.Logger
import kr.lorrolin.efil.efilsdk.common.EfilSdkWaitingDialogUtil
import kr.lorrolin.efil.efilsdk.common.EfilSdkWebviewAbstractActivity
import kr.lorrolin.efil.efilsdk.common.EfilSdkWebviewActivity
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI

/**
 * !현재 모듈내에서만 사용할 객체입니다.
 * */
internal class EfilGoogleLoginManager(private val mActivity: Activity, defaultWebClientId: String) {

    private val mAuth: FirebaseAuth
    /**
     * Built once in init; googleLogin takes its sign-in intent, and the ApiException path signs it
     * out.
     */
    var mGoogleSignInClient: GoogleSignInClient

    init {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN) // default로도 문제없이 사용 가능, Google Login을 하기 위해 한번 필요한 권한들을 요청하는 부분
                .requestIdToken(defaultWebClientId) // Google Cloud를 사용하여 프로젝트 만들때 나오는 클라이언트 ID값을 넣어주시면 됩니다. (webClient Id)
                .requestEmail() // 사용자의 이메일 요청
                .build() //필요한 권한들의 조건들의 객체를 build 하고

        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso) //GoogleSignIn 클라이언트 생성, googleLogin() 에서 로그인 화면을 띄울 때 사용
        mAuth = FirebaseAuth.getInstance()

    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount?, customWebview : Class<out EfilSdkWebviewAbstractActivity>? = null) {
        // Only the ID token is used, with no access token; a null account yields a null token.
        val credential = GoogleAuthProvider.getCredential(acct?.idToken, null)
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mActivity) { task: Task<AuthResult?> ->
                    EfilSdkWaitingDialogUtil.hideWaitingDialog()
                    if (task.isSuccessful) {
                        Logger.i("signInWithCredential:success")
                        val user = mAuth.currentUser

                        EfilAPI.socialType = "google"
                        // A missing email or token is stored as an empty string, not null.
                        EfilAPI.socialEmail = user?.email?:""
                        EfilAPI.accessToken = acct?.idToken?:""

                        goJoinGoogleWeb(acct?.idToken, customWebview)
                        // Runs right after the webview starts, so no Google or Firebase session is
                        // kept once the token is handed on.
                        googleLogout(mActivity)
                    } else {
                        val alert = AlertDialog.Builder(mActivity)
                        alert.setPositiveButton("확인") { dialog, _ -> dialog.cancel() }
                        alert.setMessage("네트워크 상태를 확인해 주세요.")
                        alert.create().show()
                        googleLogout(mActivity)
                    }
                }
    }

    /**
     * 여기서 소셜 웹로그인작업으로 이어짐
     * */
    private fun goJoinGoogleWeb(googleToken: String?, customWebview : Class<out EfilSdkWebviewAbstractActivity>? = null) {

        // Each plus sign is percent-encoded before formatting, e.g. "ab+c" becomes "ab%2Bc".
        val googleToken = googleToken?.replace("[+]".toRegex(), "%2B")
        val url = String.format(EfilLoginUrl.WEBURL_GOOGLE_MEMBER_JOIN, googleToken)

        // Falls back to the SDK's default webview when the caller gives no class.
        val go = customWebview ?: EfilSdkWebviewActivity::class.java
        Intent(mActivity, go).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.putExtra("key_webview_url", url)
        }.run {
            mActivity.startActivity(this)
        }
    }


    fun googleLogin(onGoogleResponse: (str: String) -> Unit) {
        // Stored in a shared static field of EfilSdkWebviewAbstractActivity; this class never
        // calls it.
        EfilSdkWebviewAbstractActivity.onGoogleResponse = onGoogleResponse
        EfilSdkWaitingDialogUtil.showWaitingDialog(mActivity) {}
        val signInIntent = mGoogleSignInClient.signInIntent
        // The result reaches the host's onActivityResult, which must pass it to onGoogleResult.
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun onGoogleResult(requestCode : Int?, resultCode : Int?, data : Intent?, customWebview : Class<out EfilSdkWebviewAbstractActivity>? = null){
        // Other request codes are ignored, and the waiting dialog stays open.
        if(requestCode == RC_SIGN_IN){
            try {
                // getResult throws ApiException when sign-in fails or is cancelled.
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)

                firebaseAuthWithGoogle(account, customWebview)
            } catch (e: ApiException) {
                EfilSdkWaitingDialogUtil.hideWaitingDialog()
                FirebaseAuth.getInstance().signOut()
                mGoogleSignInClient.signOut()
                Logger.i("Google sign in failed", e)
                // A cancelled picker only logs; any other or null result code shows the network
                // alert.
                if (resultCode != null) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        Logger.i("google sign in cancelled")
                    } else {
                        val alert = AlertDialog.Builder(mActivity)
                        alert.setPositiveButton("확인") { dialog, _ -> dialog.cancel() }
                        alert.setMessage("네트워크 상태를 확인해 주세요.")
                        alert.create().show()
                    }
                } else {
                    val alert = AlertDialog.Builder(mActivity)
                    alert.setPositiveButton("확인") { dialog, _ -> dialog.cancel() }
                    alert.setMessage("네트워크 상태를 확인해 주세요.")
                    alert.create().show()
                }
                googleLogout(mActivity)
            }
        }
    }

    companion object {
        const val GOOGLE_MANAGER_TAG = "googleManager"
        const val RC_SIGN_IN = 9001

        /**
         * Builds its own default client, so it works without a manager instance.
         */
        fun googleLogout(activity: Activity) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()

            val googleSignInClient = GoogleSignIn.getClient(activity, gso)
            FirebaseAuth.getInstance().signOut()
            googleSignInClient.signOut()
        }
    }
}
