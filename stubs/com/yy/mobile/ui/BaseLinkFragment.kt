/* Stand-in for the host's fragment base class (view and presenter types): a support Fragment. */
package com.yy.mobile.ui

import android.support.v4.app.Fragment

open class BaseLinkFragment<V, P> : Fragment()
