/* Stand-in for the host's sniper annotation: registers the class as the core behind `dependent`. */
package com.yy.android.sniper.annotation.sneak

import kotlin.reflect.KClass

@Retention(AnnotationRetention.SOURCE)
annotation class DartsRegister(val dependent: KClass<*>)
