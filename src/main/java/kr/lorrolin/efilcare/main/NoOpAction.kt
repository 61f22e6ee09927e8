/*
 * A shared no-argument callback that does nothing, for calls that require a completion action.
 */
package kr.lorrolin.efilcare.main

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
