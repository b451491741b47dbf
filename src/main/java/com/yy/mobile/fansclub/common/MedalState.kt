/*
 * Two medal looks; ordinal 0 is normal and 1 is gray.
 */
package com.yy.mobile.fansclub.common

/**
 * 勋章显示状态：点亮或置灰
 */
enum class MedalState {
    normal,
    gray
}
