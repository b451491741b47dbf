/*
 * Holds one medal record decoded from the yyprotocol wire format. unmarshall pops the fields in a
 * fixed order, ending with the extend string map; until then every field keeps its zero or empty
 * default.
 */
package com.yy.mobile.medal.core

import com.yy.mobile.yyprotocol.core.Marshallable
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Uint64
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack

class MedalInfo : Marshallable {
    var subbiz: String = "" //牌子id
    var type: Uint64 = Uint64(0)
    var sid: Uint64 = Uint64(0) //频道id
    var aid: Uint64 = Uint64(0)
    var logo: String = "" //牌子logo
    var level: Uint32 = Uint32(0) //牌子级别
    var name: String = "" //牌子名称
    var description: String = "" //牌子描述
    var priority: Uint32 = Uint32(0) //优先级
    var obtainTime: Uint64 = Uint64(0) //授予牌子时间
    /**
     * MedalCoreImpl skips medals with this set when merging query results.
     */
    var expire: Boolean = false //牌子是否过期
    var expireTime: Uint64 = Uint64(0) //授予牌子实效时间
    var extend = mutableMapOf<String, String>()

    override fun marshall(pack: Pack?) {
    }

    /**
     * Each pop reads the next value from the stream, so this order must match the sender's layout;
     * a null Unpack leaves every field unchanged.
     */
    override fun unmarshall(up: Unpack?) {
        up?.let {
            subbiz = it.popString()
            type = it.popUint64()
            sid = it.popUint64()
            aid = it.popUint64()
            logo = it.popString()
            level = it.popUint32()
            name = it.popString()
            description = it.popString()
            priority = it.popUint32()
            obtainTime = it.popUint64()
            expire = it.popBoolean()
            expireTime = it.popUint64()
            // Fills the existing extend map in place; MedalCoreImpl reads its "active", "cross"
            // and "fanName" entries.
            UnmarshalContainer.unmarshalMapStringString(it, extend)
        }
    }

    override fun toString(): String {
        return "MedalInfo(subbiz='$subbiz', type=$type, sid=$sid, aid=$aid, logo='$logo', " +
                "level=$level, name='$name', description='$description', priority=$priority, " +
                "obtainTime=$obtainTime, expire=$expire, expireTime=$expireTime, extend=$extend)"
    }
}
