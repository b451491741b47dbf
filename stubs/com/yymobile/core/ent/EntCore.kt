/*
 * Stand-in for the host's ent core, the link to the entertainment servers: it carries each
 * registered message as bytes to the in-process FansClubServer and turns the server's frames back
 * into messages, an answer to the request of the same sequence number, or a broadcast (0).
 */
package com.yymobile.core.ent

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Unpack
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class EntCore {
    private val protocols = ConcurrentHashMap<Int, Class<out IEntProtocol>>()
    private val broadcasts = PublishSubject.create<IEntProtocol>().toSerialized()
    private val pending = ConcurrentHashMap<Int, SingleSubject<IEntProtocol>>()
    private val seq = AtomicInteger()

    fun registerProtocols(vararg classes: Class<out IEntProtocol>) {
        for (cls in classes) {
            protocols[cls.getDeclaredConstructor().newInstance().uri] = cls
        }
    }

    fun <T> registerBroadcast(cls: Class<T>): Flowable<T> =
            broadcasts.ofType(cls).toFlowable(BackpressureStrategy.BUFFER)

    fun <T> send(respClass: Class<T>, req: IEntProtocol): Flowable<T> = Flowable.defer {
        val answer = SingleSubject.create<IEntProtocol>()
        val s = seq.incrementAndGet()
        pending[s] = answer
        val pack = Pack()
        req.marshall(pack)
        FansClubServer.getInstance().receive(LoginUtil.getUid(), s, req.uri, pack.toByteArray())
        answer.toFlowable().ofType(respClass)
    }

    /** A frame from the server; one of an unregistered uri is dropped. */
    fun onFrame(seq: Int, uri: Int, bytes: ByteArray) {
        val message = protocols[uri]?.getDeclaredConstructor()?.newInstance() ?: return
        message.unmarshall(Unpack(bytes))
        if (seq == 0) broadcasts.onNext(message) else pending.remove(seq)?.onSuccess(message)
    }
}
