/* Stand-in for the host's popup base class: a support DialogFragment. */
package com.yy.mobile.ui.basicchanneltemplate.component

import android.support.v4.app.DialogFragment

open class BasePopupComponent : DialogFragment()
