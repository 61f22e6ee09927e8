package kr.lorrolin.efilcare.config

/** The same view-caching holder, under the name adapters use (`ViewHolderHelper(view).findCachedView(id)`). */
typealias ViewHolderHelper = BaseViewHolder
