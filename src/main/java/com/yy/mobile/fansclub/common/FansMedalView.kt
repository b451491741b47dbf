/*
 * Renders a fans-club medal into a single bitmap and shows it as this ImageView's drawable.
 * fansMedalInfo passes name, level and state to fansMedalInfoToDrawable. That method sizes a
 * bitmap from the measured name, paints a rounded gradient background chosen by gradientColors,
 * overlays the level icon from levelMedalIcon inside levelRectF, and writes the name to its right.
 * init must have run first, because it creates both paints and fixes the medal height that every
 * render reuses.
 */
package com.yy.mobile.fansclub.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

import com.yy.mobile.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.utils.RSDrawableToBitmap

class FansMedalView : ImageView {
    /**
     * Only row 0 is used in this class: [0][0] holds the width computed on each render and [0][1]
     * the height set once in init.
     */
    var medalSize : Array<IntArray> = Array(2) { IntArray(2) }
    private lateinit var textPaint : TextPaint
    private lateinit var bmgPaint : Paint
    /**
     * Box for the level icon, inset 1dp from the top-left corner and reaching 21.67dp across and
     * 13dp down; the name's x position is its right edge plus 1dp.
     */
    private var levelRectF : RectF = RectF(ResolutionUtils.convertDpToPixel(1f, BasicConfig.getInstance().appContext),
            ResolutionUtils.convertDpToPixel(1f, BasicConfig.getInstance().appContext),
            ResolutionUtils.convertDpToPixel(21.67f, BasicConfig.getInstance().appContext),
            ResolutionUtils.convertDpToPixel(13f, BasicConfig.getInstance().appContext))


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    /**
     * Both constructors call this, so the lateinit paints exist before any render. The height is
     * fixed here, while the width changes with each name.
     */
    private fun init() {
        bmgPaint = Paint()
        bmgPaint.apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }

        textPaint = createTextPaint(9f, 0.25f)
        // 底板高度14.000dp，底板文字距离顶部=（底板高度-字体高度）除以2
        medalSize[0][1] = ResolutionUtils.convertDpToPixel(14f, BasicConfig.getInstance().appContext).toInt()
    }


    fun fansMedalInfo(fansName: String, level: Int, state: MedalState) {
        val drawable = fansMedalInfoToDrawable(fansName, level, state)
        setImageDrawable(drawable)
    }


    /**
     * Returns null only when createBitmap yields null; otherwise a BitmapDrawable of the medal
     * size. Layers are drawn in the order background, level icon, name, so each later layer paints
     * over the earlier ones.
     */
    fun fansMedalInfoToDrawable(fansName: String, level: Int, state: MedalState): Drawable? {
        // 获取名称宽度
        val fontRect = Rect()
        // 计算文本宽度
        textPaint.getTextBounds(fansName, 0, fansName.length, fontRect)

        // 设置图标尺寸 底板宽度（等级图标宽度22.000dp+等级图标右侧距离1.670dp+昵称文字宽度+4.000dp）
        medalSize[0][0] = fontRect.width() + ResolutionUtils.convertDpToPixel(27f, BasicConfig.getInstance().appContext).toInt()


        // 底板宽度（等级图标宽度22.000dp+等级图标右侧距离1.670dp+昵称文字宽度+4.000dp）
        val bitmap = Bitmap.createBitmap(medalSize[0][0], medalSize[0][1],
                Bitmap.Config.ARGB_8888) ?: return null
        // The width is the name's measured bounds plus 27dp. For example, a 60px name with 27dp
        // converting to 81px gives a 141px-wide bitmap.
        val canvas = Canvas(bitmap)

        // 设置填充用的RectF
        val rectF = RectF(0f, 0f, 1.0f * medalSize[0][0], 1.0f * medalSize[0][1])
        val gradientColor = gradientColors(level, state)
        val gradient =
                GradientDrawable().apply {
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    colors = gradientColor
                    cornerRadius = ResolutionUtils.convertDpToPixel(3f, BasicConfig.getInstance().appContext)
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                }

        // The gradient is rasterized at exactly rectF's size and then drawn into rectF, so it is
        // not rescaled.
        var bg = RSDrawableToBitmap.getInstance().drawableToBitmap(gradient, rectF.width().toInt(), rectF.height().toInt())
        // 绘制背景
        canvas.drawBitmap(bg, null, rectF, bmgPaint)


        val fontMetricsInt = textPaint.fontMetricsInt

        // 绘制等级图标
        bg = levelMedalBitmap(level, state)
        // The decoded icon is scaled into levelRectF whatever its own pixel size is.
        canvas.drawBitmap(bg, null, levelRectF, bmgPaint)

        // 绘制昵称
        // 昵称基线位置
        val mNickVerticalLine = (medalSize[0][1] - fontMetricsInt.bottom - fontMetricsInt.top) / 2
        // The baseline above centres the text box vertically. With a height of 42px, top -27 and
        // bottom 7, (42 - 7 + 27) / 2 = 31.
        canvas.drawText(fansName, levelRectF.right + ResolutionUtils.convertDpToPixel(1f, BasicConfig.getInstance().appContext), mNickVerticalLine.toFloat(), textPaint)

        // 创建用于显示的Drawable
        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        bitmapDrawable.setBounds(0, 0, medalSize[0][0], medalSize[0][1])

        return bitmapDrawable
    }


    /**
     * A new bitmap is decoded from resources on every render.
     */
    private fun levelMedalBitmap(level: Int, state: MedalState): Bitmap {
        val medalIcon = levelMedalIcon(level, state)
        return BitmapFactory.decodeResource(context.resources, medalIcon)
    }

    // 等级背景渐变色
    private fun gradientColors(level: Int, state: MedalState): IntArray {
        // Normal medals below level 9 get a three-stop gradient; normal medals at level 9 or above
        // and all gray medals get two stops.
        return when (state) {
            MedalState.normal -> {
                when {
                    level < level_9 -> intArrayOf(Color.parseColor("#FFC34C"), Color.parseColor("#FFBD4C"), Color.parseColor("#FFA637"))
                    else -> intArrayOf(Color.parseColor("#FF894C"), Color.parseColor("#FF5937"))
                }
            }

            MedalState.gray -> {
                intArrayOf(Color.parseColor("#B5B5B5"), Color.parseColor("#A0A0A0"))
            }
        }
    }

    // 获取等级对应的图标ID
    private fun levelMedalIcon(level: Int, state: MedalState): Int = when (level) {
        // Levels 1 to 9 each pick their own normal or gray icon according to state.
        level_1 -> if (state == MedalState.normal) {
            R.drawable.fanslevel_1
        } else { R.drawable.fanslevel_gray_1 }
        level_2 -> if (state == MedalState.normal) {
            R.drawable.fanslevel_2
        } else { R.drawable.fanslevel_gray_2 }
        level_3 -> if (state == MedalState.normal) {
            R.drawable.fanslevel_3
        } else { R.drawable.fanslevel_gray_3 }
        level_4 -> if (state == MedalState.normal) {
            R.drawable.fanslevel_4
        } else { R.drawable.fanslevel_gray_4 }
        level_5 ->  if (state == MedalState.normal) {
            R.drawable.fanslevel_5
        } else { R.drawable.fanslevel_gray_5 }
        level_6 ->  if (state == MedalState.normal) {
            R.drawable.fanslevel_6
        } else { R.drawable.fanslevel_gray_6 }
        level_7 ->  if (state == MedalState.normal) {
            R.drawable.fanslevel_7
        } else { R.drawable.fanslevel_gray_7 }
        level_8 -> if (state == MedalState.normal) {
            R.drawable.fanslevel_8
        } else { R.drawable.fanslevel_gray_8 }
        level_9 -> if (state == MedalState.normal) {
            R.drawable.fanslevel_9
        } else { R.drawable.fanslevel_gray_9 }
        else -> if (state == MedalState.normal) {
            // Any other level, such as 0, a negative value or one above 9, falls back to the
            // level-1 icon.
            R.drawable.fanslevel_1
        } else { R.drawable.fanslevel_gray_1 }
    }


    /**
     * Text size is given in sp, so it follows the user's font-scale setting. FILL_AND_STROKE with
     * the dp stroke width thickens each glyph beyond its filled outline.
     */
    private fun createTextPaint(textSize: Float, stroke: Float): TextPaint {
        return TextPaint().apply {
            isAntiAlias = true
            setTextSize(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            textSize,
                            context.resources.displayMetrics))
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = ResolutionUtils.convertDpToPixel(stroke, BasicConfig.getInstance().appContext)
            color = ContextCompat.getColor(context, R.color.live_common_color_9)
        }
    }

    /**
     * level_1 to level_9 are the levels that have their own icons in levelMedalIcon; level_9 is
     * also the threshold for the two-stop gradient.
     */
    companion object {
        const val TAG = "FansMedalView"
        const val level_1 = 1
        const val level_2 = 2
        const val level_3 = 3
        const val level_4 = 4
        const val level_5 = 5
        const val level_6 = 6
        const val level_7 = 7
        const val level_8 = 8
        const val level_9 = 9
    }
}
