/* Stand-in for the host's sniper annotation: marks a method its generated EventBinder subscribes to RxBus. */
package com.yy.android.sniper.annotation.inject

/** sync: called on the posting thread; otherwise on the main thread. */
@Retention(AnnotationRetention.SOURCE)
annotation class BusEvent(val sync: Boolean = false)
