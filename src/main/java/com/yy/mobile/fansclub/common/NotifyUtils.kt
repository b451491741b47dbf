/*
 * Turns a user-opened broadcast into a notice in the channel message list. onUserOpenUpNotice
 * decodes the Base64 message and nickname and collects medal and privilege values from extendInfo
 * into a PenetrateInfoEntry. MedalCenter then attaches the medal data to the NoticeMessage.
 * Finally the displayed text is built and the message is appended through the channel link core.
 */
package com.yy.mobile.fansclub.common

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64

import com.yy.mobile.util.StringUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelMessage
import com.yymobile.core.channel.NoticeMessage
import com.yymobile.core.medal.MedalCenter
import com.yymobile.core.medal.PenetrateInfoEntry

import java.util.HashMap

import kotlin.jvm.JvmStatic

class NotifyUtils {
    companion object {
        /**
         * 用户开通广播
         */
        @JvmStatic
        fun onUserOpenUpNotice(msg : String, extendInfo : MutableMap<String,String>) {
            // Both msg and the uname value are decoded from Base64 and read as UTF-8 text.
            var originMsg = Base64.decode(msg, Base64.DEFAULT).toString(Charsets.UTF_8)
            var nickName = Base64.decode(extendInfo["uname"], Base64.DEFAULT).toString(Charsets.UTF_8)

            val penetrateInfoEntry = PenetrateInfoEntry()
            val noticeMessage = NoticeMessage().apply {
                channelMessageType = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE
                nickname = nickName
                text = originMsg
            }

            // The puts below need a map, so one is created when the new entry has none.
            if (penetrateInfoEntry.values == null) {
                penetrateInfoEntry.values = HashMap()
            }

            // Medal fields are added only when medalLevel parses above zero; the privilege fields
            // below depend on userLevel in the same way.
            if (StringUtils.safeParseInt(extendInfo["medalLevel"]) > 0) {
                penetrateInfoEntry.values.put("heytap_fansclub_level", extendInfo["medalLevel"])
                penetrateInfoEntry.values.put("heytap_fansclub_medal_name", extendInfo["fanClub"])
            }

            if (StringUtils.safeParseInt(extendInfo["userLevel"]) > 0 ) {
                penetrateInfoEntry.values.put("op_privilege_user_level", extendInfo["userLevel"])
                // isRed selects the fixed nick colour, otherwise an empty string is stored; the
                // key is set in both cases.
                val nickColor = if (StringUtils.safeParseBoolean(extendInfo["isRed"])) {
                    "#FF3649"
                } else {
                    ""
                }
                penetrateInfoEntry.values.put("op_privilege_nick_color", nickColor)
            }

            MedalCenter.getInstance().createMedalEntry(noticeMessage, penetrateInfoEntry)
            // formatNick is read only after createMedalEntry has received the message and the
            // filled entry.
            val nickStr = noticeMessage.formatNick
            noticeMessage.spannable = SpannableStringBuilder(nickStr).append(" ").append(noticeMessage.text).apply {
                // The span covers exactly the appended text. For example, nick "Ann", a space and
                // text "hi" give length 6, so the colour spans start 4 up to end 6.
                setSpan(ForegroundColorSpan(Color.parseColor("#FDB600")), length - noticeMessage.text.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            ICoreManagerBase.getChannelLinkCore().appendChannelMsg(noticeMessage)
        }
    }
}
