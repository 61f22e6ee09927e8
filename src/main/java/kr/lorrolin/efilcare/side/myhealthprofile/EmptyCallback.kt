/*
 * A separate shared no-argument function that likewise does nothing when invoked.
 */
package kr.lorrolin.efilcare.side.myhealthprofile

object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
