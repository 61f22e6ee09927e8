package kr.lorrolin.efilcare.common.base

/** The same base screen, imported under its older package. */
typealias BaseActivity<V, P> = kr.lorrolin.efilcare.base.BaseActivity<V, P>
