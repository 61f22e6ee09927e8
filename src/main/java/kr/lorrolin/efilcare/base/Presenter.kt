/*
 * view is mutable so the screen can assign it in onCreate, and disposables gathers subscriptions
 * so they are disposed together.
 */
package kr.lorrolin.efilcare.base

import io.reactivex.disposables.CompositeDisposable

/** A screen's presenter: the base screen hands it its view and disposes its work on destroy. */
interface Presenter<V> {
    var view: V
    val disposables: CompositeDisposable
}
