/* Stand-in for the host's core base class: event binding hooks and requests through the ent core. */
package com.yymobile.core

import com.yymobile.core.ent.IEntProtocol
import io.reactivex.Flowable

abstract class AbstractBaseCore {
    open fun onEventBind() {
    }

    open fun onEventUnBind() {
    }

    /** Sends req and gives the server's answer of respClass to it. */
    fun <T : IEntProtocol> sendEntRequest(respClass: Class<T>, req: IEntProtocol): Flowable<T> =
            ICoreManagerBase.getEntCore().send(respClass, req)
}
