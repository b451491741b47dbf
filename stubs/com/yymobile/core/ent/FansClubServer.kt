/*
 * Stand-in for the fans-club and medal server: in-process, with no address. Its state (clubs,
 * tasks, users, memberships, medals) is read from stubs/fansclub-server.json, or from the file that
 * -Dfansclub.server.data names. It reads each request EntCore carries as bytes, answers it from
 * that state on the main thread, as a network answer arrives, and pushes a broadcast when its state
 * changes: a medal (putMedal), a club's name (renameClub), a level (addIntimacy), a membership and
 * the opening notice (a paid open). Opening and renewing are purchases RechargeCore must pay.
 */
package com.yymobile.core.ent

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Uint64
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.recharge.RechargeCore
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class FansClubServer private constructor(data: JSONObject) {
    companion object {
        // the uris on the wire
        const val QUERY_MEDAL_REQ = 101
        const val QUERY_MEDAL_RESP = 102
        const val QUERY_MEDAL_NOTIFY = 103
        const val FANSCLUB_INFO_CHANGE_NOTIFY = 104
        const val MP_REQ = 201
        const val MP_RSP = 202
        const val MP_BROADCAST = 203
        const val FANSCLUB_SUBBIZ = "fansclub"
        const val WEAR_LEVEL = 7
        private const val DAY = 24 * 3600L

        private var instance: FansClubServer? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FansClubServer = instance ?: FansClubServer(JSONObject(
                File(System.getProperty("fansclub.server.data", "stubs/fansclub-server.json")).readText())).also { instance = it }

        private fun now() = System.currentTimeMillis() / 1000
        private fun JSONArray.objects() = List(length()) { getJSONObject(it) }
        private fun JSONObject.strings(): MutableMap<String, String> = keys().asSequence().associateWith { getString(it) }.toMutableMap()
        private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
    }

    private val levels = data.getJSONArray("levels").let { a -> List(a.length()) { a.getInt(it) } }
    private val medalTips = data.getJSONArray("medalTips")
    private val tasks = data.getJSONArray("tasks").objects()
    private val users = data.getJSONArray("users").objects().associateBy { it.getLong("uid") }
    private val anchors = data.getJSONArray("anchors").objects().associateBy { it.getLong("uid") }
    private val members = data.getJSONArray("members").objects().onEach { it.put("expiredAt", now() + it.getLong("days") * DAY) }.toMutableList()
    private val medals = data.getJSONArray("medals").objects().toMutableList()
    private val main = Handler(Looper.getMainLooper())

    /** The uid signed in on the client's link, which unicast broadcasts go to. */
    private var sessionUid = 0L

    fun receive(uid: Long, seq: Int, uri: Int, bytes: ByteArray) {
        main.post {
            sessionUid = uid
            val up = Unpack(bytes)
            when (uri) {
                QUERY_MEDAL_REQ -> frame(seq, QUERY_MEDAL_RESP, queryMedals(up))
                MP_REQ -> {
                    val cmd = up.popString()
                    val params = HashMap<String, String>()
                    UnmarshalContainer.unmarshalMapStringString(up, params)
                    frame(seq, MP_RSP, Pack().pushString(mp(cmd, params).toString()))
                }
            }
        }
    }

    fun putMedal(uid: Long, medal: JSONObject) {
        medals.removeAll { it.getLong("uid") == uid && it.getString("subbiz") == medal.getString("subbiz") }
        medals.add(medal.put("uid", uid))
        if (uid == sessionUid) frame(0, QUERY_MEDAL_NOTIFY, medal(Pack(), medal))
    }

    fun renameClub(anchorUid: Long, name: String) {
        anchors.getValue(anchorUid).put("clubName", name)
        frame(0, FANSCLUB_INFO_CHANGE_NOTIFY, Pack().pushString(FANSCLUB_SUBBIZ).pushString(name))
    }

    fun addIntimacy(uid: Long, anchorUid: Long, amount: Int) {
        val member = member(uid, anchorUid) ?: return
        val before = level(member)
        member.put("intimacy", member.getInt("intimacy") + amount)
        if (level(member) > before && uid == sessionUid) {
            broadcast("userLevelUp", JSONObject().put("level", level(member)).put("extend", JSONObject().put("anchorid", anchorUid.toString())))
        }
    }

    private fun frame(seq: Int, uri: Int, pack: Pack) = ICoreManagerBase.getEntCore().onFrame(seq, uri, pack.toByteArray())

    private fun broadcast(cmd: String, data: JSONObject) = frame(0, MP_BROADCAST, Pack().pushString(cmd).pushString(data.toString()))

    private fun member(uid: Long, anchorUid: Long) = members.find { it.getLong("uid") == uid && it.getLong("anchor") == anchorUid }

    private fun expired(member: JSONObject) = member.getLong("expiredAt") < now()

    private fun level(member: JSONObject) = levels.count { it <= member.getInt("intimacy") }

    private fun queryMedals(up: Unpack): Pack {
        val uid = up.popUint64().toLong()
        up.popString()
        val subbiz = up.popString()
        if (uid !in users) return Pack().pushUint32(Uint32(1)).pushUint32(Uint32(0))
        val list = medals.filter { it.getLong("uid") == uid && (subbiz.isEmpty() || it.getString("subbiz") == subbiz) }
        val pack = Pack().pushUint32(Uint32(0)).pushUint32(Uint32(list.size))
        list.forEach { medal(pack, it) }
        return pack
    }

    private fun medal(pack: Pack, m: JSONObject) = pack.pushString(m.getString("subbiz")).pushUint64(Uint64(m.optLong("type")))
            .pushUint64(Uint64(m.optLong("sid"))).pushUint64(Uint64(m.optLong("aid"))).pushString(m.optString("logo"))
            .pushUint32(Uint32(m.optInt("level"))).pushString(m.optString("name")).pushString(m.optString("description"))
            .pushUint32(Uint32(m.optInt("priority"))).pushUint64(Uint64(m.optLong("obtainTime"))).pushBoolean(m.optBoolean("expire"))
            .pushUint64(Uint64(m.optLong("expireTime"))).pushMap(m.optJSONObject("extend")?.strings() ?: HashMap())

    private fun mp(cmd: String, params: Map<String, String>): JSONObject {
        fun param(key: String) = params.getValue(key).toLong()
        return when (cmd) {
            "qryFanClubRelat" -> {
                val member = member(sessionUid, param("anchorUid"))
                JSONObject().put("anchorId", param("anchorUid")).put("status", if (member == null) 0 else if (expired(member)) 2 else 1)
            }
            "mobUserFanclubPage" -> page(param("uid"), param("anchorUid"))
            "openUpFanClub" -> open(sessionUid, param("anchorUid"), param("opt").toInt())
            "qryUserMedals" -> medalPage(sessionUid, param("start").toInt(), param("pageSize").toInt())
            "optUserMedals" -> optMedal(sessionUid, param("anchorUid"), param("status").toInt())
            else -> JSONObject().put("result", 1).put("retMsg", "unknown command $cmd")
        }
    }

    private fun page(uid: Long, anchorUid: Long): JSONObject {
        val anchor = anchors[anchorUid] ?: return JSONObject()
        val user = users.getValue(anchorUid)
        val fans = members.filter { it.getLong("anchor") == anchorUid }.sortedByDescending { it.getInt("intimacy") }
        val price = anchor.getInt("price")
        val clubInfo = JSONObject().put("avatar", user.getString("avatar")).put("nickName", user.getString("nick"))
                .put("fansCount", fans.size).put("clubRank", anchor.getString("rank")).put("mClubName", anchor.getString("clubName")).put("price", price)
                .put("topFans", JSONArray(fans.take(3).map { JSONObject().put("avatar", users[it.getLong("uid")]?.optString("avatar")) }))
        val page = JSONObject().put("clubInfo", clubInfo).put("detailUrl", anchor.optString("detailUrl"))
                .put("weekRankUrl", anchor.optString("weekRankUrl")).put("intimatelistUrl", anchor.optString("intimatelistUrl"))
                .put("notOpenBtnTxt", "加入粉丝团（${price}水晶/月）").put("expired", false)
        val member = member(uid, anchorUid) ?: return page
        val intimacy = member.getInt("intimacy")
        val level = level(member)
        val base = levels[level - 1]
        val next = levels.getOrElse(level) { base }
        val done = member.optJSONArray("done")?.let { a -> List(a.length()) { a.getString(it) } } ?: emptyList()
        val progress = tasks.map { task ->
            val status = if (!task.optBoolean("open", true)) 0 else if (task.getString("behaviourMark") in done) 2 else 1
            JSONObject().put("icon", task.optString("icon")).put("name", task.getString("name")).put("intimacy", task.getInt("intimacy"))
                    .put("behaviourMark", task.getString("behaviourMark")).put("status", status)
                    .put("btntxt", if (status == 0) "未开启" else if (status == 2) "已完成" else task.getString("btntxt"))
        }
        val expiredAt = SimpleDateFormat("yyyy/MM/dd").format(Date(member.getLong("expiredAt") * 1000))
        val fanTask = JSONObject().put("mCurrentIntimacy", intimacy).put("mNextLevelIntimacy", next)
                .put("mCurrentIntimacyLevel", level).put("mNextIntimacyLevel", minOf(level + 1, levels.size))
                .put("mMedalValidity", if (member.optBoolean("lit", true)) 1 else 0)
                .put("mCopy", if (expired(member)) "粉丝团已过期，续费后重新点亮勋章" else "勋章有效期至$expiredAt")
                .put("mPercent", if (next > base) (intimacy - base).toFloat() / (next - base) else 1f)
                .put("mProgress", JSONArray(progress))
        return page.put("fanTask", fanTask).put("expired", expired(member))
    }

    private fun open(uid: Long, anchorUid: Long, opt: Int): JSONObject {
        val extend = JSONObject().put("anchorId", anchorUid.toString())
        val answer = JSONObject().put("result", 0).put("opt", opt).put("retMsg", "").put("url", "").put("extend", extend)
        val anchor = anchors[anchorUid] ?: return answer.put("result", 1).put("retMsg", "粉丝团不存在")
        if (!RechargeCore.pay(uid, anchor.getInt("price"))) return answer.put("status", 1).put("retMsg", "余额不足")
        val member = member(uid, anchorUid) ?: JSONObject().put("uid", uid).put("anchor", anchorUid).put("intimacy", 0)
                .put("expiredAt", now()).also { members.add(it) }
        member.put("expiredAt", maxOf(now(), member.getLong("expiredAt")) + 30 * DAY)
        broadcast("basicInfo", JSONObject().put("uid", uid).put("status", 1).put("extend", extend))
        if (opt == 1) {
            val user = users[uid]
            broadcast("userOpenUpNotice", JSONObject().put("msg", base64("加入了${anchor.getString("clubName")}粉丝团"))
                    .put("uname", base64(user?.getString("nick") ?: uid.toString())).put("medalLevel", level(member).toString())
                    .put("fanClub", anchor.getString("clubName")).put("userLevel", (user?.optInt("level") ?: 0).toString())
                    .put("isRed", (user?.optBoolean("red") ?: false).toString()))
        }
        return answer.put("status", 0).put("url", anchor.optString("detailUrl"))
    }

    private fun medalPage(uid: Long, start: Int, pageSize: Int): JSONObject {
        val all = members.filter { it.getLong("uid") == uid }.sortedBy { expired(it) }
        val page = all.drop(start).take(pageSize).map { member ->
            val anchorUid = member.getLong("anchor")
            val anchor = anchors.getValue(anchorUid)
            val status = when {
                expired(member) -> 2
                level(member) < WEAR_LEVEL -> 3
                !member.optBoolean("lit", true) -> 4
                member.optBoolean("worn") -> 0
                else -> 1
            }
            JSONObject().put("id", anchorUid).put("medal_status", status).put("club_name", anchor.getString("clubName"))
                    .put("intimacy_level", level(member)).put("expired_at", member.getLong("expiredAt"))
                    .put("validity_overlong", if (member.getLong("expiredAt") - now() > 730 * DAY) 1 else 0)
                    .put("avatar", users.getValue(anchorUid).getString("avatar")).put("screen_name", base64(users.getValue(anchorUid).getString("nick")))
                    .put("living_id", if (anchor.optBoolean("living")) anchor.getLong("liveId") else 0)
        }
        return JSONObject().put("end", if (start + pageSize >= all.size) 1 else 0).put("tips", medalTips).put("medalsData", JSONArray(page))
    }

    private fun optMedal(uid: Long, anchorUid: Long, status: Int): JSONObject {
        val member = member(uid, anchorUid)
        if (member == null || expired(member) || level(member) < WEAR_LEVEL) {
            return JSONObject().put("result", 1).put("opt", status).put("retmsg", "勋章不能佩戴")
        }
        if (status == 1) members.filter { it.getLong("uid") == uid }.forEach { it.put("worn", false) }
        member.put("worn", status == 1)
        return JSONObject().put("result", 0).put("opt", status).put("retmsg", "")
    }
}
