/*
 * Checks runtime permissions and runs a callback once all are granted. requestPermissions filters
 * out the permissions already granted, and for the missing ones it adds a PermissionFragment,
 * subscribes to its result subject and asks through that fragment. The fragment publishes one
 * Boolean per answer and then removes itself.
 */
package kr.lorrolin.efilcare.util

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

object PermissionUtils {
    /**
     * Runs onGranted once every permission is granted: at once when they already are, else after the user
     * grants the missing ones (asked through a headless fragment). Disposing disposables drops the wait.
     */
    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, disposables: CompositeDisposable, permissions: Array<String>, onGranted: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return onGranted()
        val fragment = PermissionFragment()
        // The subscription is made before the request, so the PublishSubject's answer can't be
        // missed. False answers are filtered out, so a denial never runs onGranted.
        disposables.add(fragment.result.filter { it }.subscribe { onGranted() })
        // commitNow attaches the fragment at once, so requestPermissions can be called on it on
        // the very next line.
        activity.supportFragmentManager.beginTransaction().add(fragment, "PermissionUtils").commitNow()
        fragment.requestPermissions(missing.toTypedArray(), 1)
    }

    class PermissionFragment : Fragment() {
        val result: PublishSubject<Boolean> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // This is true only when every asked permission came back granted. An empty
            // grantResults, which happens when the request is interrupted, counts as a denial.
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }
}
