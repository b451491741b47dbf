/*
 * Defines the fans-club service's three messages on the ent core, told apart by uri. The request
 * writes a command name and a string map, the response reads one JSON string, and the broadcast
 * reads a command name then a JSON string.
 */
package com.yy.mobile.fansclub.core

import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.IEntProtocol

/**
 * 粉丝团协议：请求为命令名与参数，回应与广播的数据为 JSON；请求只发送，回应与广播只接收
 */
object FansClubProtocol {
    @JvmStatic
    fun registerProtocols() {
        ICoreManagerBase.getEntCore().registerProtocols(MpReq::class.java, MpRsp::class.java, MpBroadcast::class.java)
    }

    class MpReq(var cmd: String = "", var params: MutableMap<String, String> = mutableMapOf()) : IEntProtocol {
        override fun getUri(): Int = 201

        override fun marshall(pack: Pack?) {
            // Write order is cmd then params; a null pack writes nothing.
            pack?.pushString(cmd)?.pushMap(params)
        }

        override fun unmarshall(up: Unpack?) {
        }
    }

    class MpRsp : IEntProtocol {
        var data: String = ""

        override fun getUri(): Int = 202

        override fun marshall(pack: Pack?) {
        }

        override fun unmarshall(up: Unpack?) {
            up?.let { data = it.popString() }
        }
    }

    class MpBroadcast : IEntProtocol {
        var cmd: String = ""
        var data: String = ""

        override fun getUri(): Int = 203

        override fun marshall(pack: Pack?) {
        }

        override fun unmarshall(up: Unpack?) {
            up?.let {
                // cmd must be read before data; if they were swapped, onBroadcast would match the
                // JSON against command names.
                cmd = it.popString()
                data = it.popString()
            }
        }
    }
}
