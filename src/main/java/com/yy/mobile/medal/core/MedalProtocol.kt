/*
 * Defines the medal service's four ent messages, told apart by uri, and registers them so the ent
 * core can build them. The request only writes fields, and the three receiving messages only read
 * them, each in a fixed order.
 */
package com.yy.mobile.medal.core

import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Uint64
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.IEntProtocol

object MedalProtocol {
    @JvmStatic
    fun registerProtocols() {
        ICoreManagerBase.getEntCore().registerProtocols(QueryMedalReq::class.java, QueryMedalResp::class.java,
                QueryMedalNotiy::class.java, FansclubInfoChangeNotify::class.java)
    }

    /** 查询勋章 */
    class QueryMedalReq : IEntProtocol {
        var uid: Long = 0
        var biz: String = ""
        var subbiz: String = ""
        var extend = mutableMapOf<String, String>()

        override fun getUri(): Int = 101

        override fun marshall(pack: Pack?) {
            // Wire order is uid as an unsigned 64-bit number, then biz, subbiz and the extend map.
            pack?.pushUint64(Uint64(uid))?.pushString(biz)?.pushString(subbiz)?.pushMap(extend)
        }

        override fun unmarshall(up: Unpack?) {
        }
    }

    /** 查询勋章回应，code 0 为成功 */
    class QueryMedalResp : IEntProtocol {
        var code: Uint32 = Uint32(0)
        var medals = mutableListOf<MedalInfo>()

        override fun getUri(): Int = 102

        override fun marshall(pack: Pack?) {
        }

        override fun unmarshall(up: Unpack?) {
            up?.let {
                code = it.popUint32()
                // A 32-bit count comes first, then each MedalInfo reads its own fields from the
                // same Unpack, so a count of 2 reads two medals back to back; medals is appended
                // to, not cleared.
                for (i in 0 until it.popUint32().toLong()) {
                    medals.add(MedalInfo().apply { unmarshall(it) })
                }
            }
        }
    }

    /** 勋章变化广播 */
    class QueryMedalNotiy : IEntProtocol {
        var medal = MedalInfo()

        override fun getUri(): Int = 103

        override fun marshall(pack: Pack?) {
        }

        override fun unmarshall(up: Unpack?) {
            // The whole message is one MedalInfo, read by that class.
            medal.unmarshall(up)
        }
    }

    /** 粉丝团名称变化广播 */
    class FansclubInfoChangeNotify : IEntProtocol {
        var subbiz: String = ""
        var fanName: String = ""

        override fun getUri(): Int = 104

        override fun marshall(pack: Pack?) {
        }

        override fun unmarshall(up: Unpack?) {
            up?.let {
                subbiz = it.popString()
                fanName = it.popString()
            }
        }
    }
}
