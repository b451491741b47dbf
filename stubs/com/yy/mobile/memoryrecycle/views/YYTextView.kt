/* Stand-in for the host's TextView. */
package com.yy.mobile.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class YYTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
