/*
 * A Play services failure listener that drops every task exception without acting.
 */
package kr.lorrolin.efilcare.main

import com.google.android.gms.tasks.OnFailureListener

object IgnoreFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
    }
}
