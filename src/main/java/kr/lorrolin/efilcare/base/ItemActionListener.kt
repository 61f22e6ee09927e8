/*
 * Two callbacks whose arguments may be null, and whose retry call takes an optional second
 * listener.
 */
package kr.lorrolin.efilcare.base

import android.view.View
import kr.lorrolin.efilcare.data.local.model.user.Entity

/** Chat item actions: answer an item, or offer a retry after a failed request. */
interface ItemActionListener {
    /**
     * category, item and args can each be null, so implementations handle every one.
     */
    fun processAnswerItem(category: Int?, item: Entity.Item?, args: Array<Any?>?)
    /**
     * listener defaults to null, so a caller may pass only the retry listener.
     */
    fun showRetry(onReTryClickListener: View.OnClickListener, listener: View.OnClickListener? = null)
}
