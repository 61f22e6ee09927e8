/*
 * A shared no-argument function whose invocation does nothing at all.
 */
package kr.lorrolin.efilcare.side.myhealthprofile

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
