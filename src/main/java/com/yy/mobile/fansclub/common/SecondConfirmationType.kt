/*
 * Selects which second-confirmation prompt appears; ordinals follow declaration order, 0 to 2.
 */
package com.yy.mobile.fansclub.common

/**
 * 二次确认弹窗类型：余额不足、续费、加入粉丝团
 */
enum class SecondConfirmationType {
    notEnoughBlance,
    renewal,
    isJoinFansClub
}
