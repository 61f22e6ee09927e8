package kr.lorrolin.efilcare.common.dialog

/** The same confirm dialog, imported under its older package. */
typealias MessageDialog = kr.lorrolin.efilcare.dialog.ConfirmDialog
