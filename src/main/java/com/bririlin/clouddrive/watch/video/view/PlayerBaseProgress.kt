/*
 * Draws a padded, rounded track with a cache bar and a play bar over it, filled left to right or
 * bottom to top, and lets the user seek by tapping or by dragging sideways. The owner pushes
 * percent and cachedPercent in. Touch input keeps its own dragPercent, which is drawn in place of
 * percent while a drag is active, so playback updates don't fight the finger. When the gesture
 * ends, the chosen fraction goes out through onSeekListener. The bar never writes percent itself,
 * so it jumps to the new spot only after the owner writes percent back.
 */
package com.bririlin.clouddrive.watch.video.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui2.ViewUtils
import kotlin.math.abs

class PlayerBaseProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    // 播放进度 0~1f
    var percent: Float = 0f
        set(value) {
            // The value is clamped so it can't overfill the track. The redraw is skipped mid-drag
            // because onDraw shows dragPercent then.
            field = value.coerceIn(0f, 1f)
            if (!dragging) invalidate()
        }

    private var paint: Paint? = null
    /**
     * True from ACTION_DOWN until the gesture ends or turns vertical; while it is set, onDraw
     * shows dragPercent.
     */
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Set when the first move past the slop is mostly vertical; the rest of that gesture is given
     * back to the parent.
     */
    private var verticalScroll = false
    /**
     * Set once the finger moves more than 10px on either axis; until then, a release counts as a
     * tap.
     */
    private var dragStarted = false
    private var dragPercent = 0f

    // 外部对接
    fun isSeekable(): Boolean {
        return seekable
    }

    /**
     * Turning seeking off cancels any drag in progress and redraws, so the bar falls back to
     * showing percent.
     */
    fun setSeekable(value: Boolean) {
        seekable = value
        if (!value) {
            dragging = false
            dragStarted = false
            invalidate()
        }
    }

    // 当前缓存进度 0~1f
    var cachedPercent: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    private var progressColor: Int = Color.WHITE

    private var cacheColor: Int = Color.parseColor("#33000000")

    private var trackColor: Int = Color.parseColor("#26FFFFFF")

    var onSeekListener: ((Float) -> Unit)? = null

    var radius: Float = 10f

    var orientation: GradientDrawable.Orientation? = GradientDrawable.Orientation.LEFT_RIGHT

    private var seekable = true

    init {
        isClickable = true
        isFocusable = true
    }

    /**
     * Creates one anti-aliased Paint on first use and reuses it; each shape sets the color just
     * before drawing.
     */
    private fun getPaint(): Paint {
        return paint ?: Paint().apply {
            isAntiAlias = true
        }.also {
            paint = it
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        // Right and bottom are kept no smaller than left and top. Padding larger than the view
        // therefore gives a zero size and hits the early return, never a negative rect.
        val right = (width - paddingRight).coerceAtLeast(left)
        val bottom = (height - paddingBottom).coerceAtLeast(top)
        val progressWidth = right - left
        val progressHeight = bottom - top
        if (progressWidth <= 0f || progressHeight <= 0f) {
            return
        }

        val track = RectF(left, top, right, bottom)
        val saveCount = canvas.save()
        getPaint().color = trackColor
        canvas.drawRoundRect(track, radius, radius, getPaint())

        val clipPath = Path().apply {
            addRoundRect(track, radius, radius, Path.Direction.CW)
        }
        // Clipping to the rounded track keeps the square-cornered cache and progress rects inside
        // the rounded ends; restoreToCount below undoes the clip.
        canvas.clipPath(clipPath)

        val displayPercent = if (dragging) dragPercent else percent
        when (orientation) {
            // Vertical mode grows up from the bottom. For example, with top 0, height 100 and a
            // fraction of 0.3, the fill runs from y=70 to 100.
            GradientDrawable.Orientation.BOTTOM_TOP -> {
                getPaint().color = cacheColor
                val cacheTop = if (cachedPercent >= 1f) top else bottom - progressHeight * cachedPercent
                canvas.drawRect(left, cacheTop, right, bottom, getPaint())

                getPaint().color = progressColor
                val progressTop = if (displayPercent >= 1f) top else bottom - progressHeight * displayPercent
                canvas.drawRect(left, progressTop, right, bottom, getPaint())
            }
            else -> {
                getPaint().color = cacheColor
                val cacheRight = if (cachedPercent >= 1f) right else left + progressWidth * cachedPercent
                canvas.drawRect(left, top, cacheRight, bottom, getPaint())

                getPaint().color = progressColor
                val progressRight = if (displayPercent >= 1f) right else left + progressWidth * displayPercent
                canvas.drawRect(left, top, progressRight, bottom, getPaint())
            }
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!seekable) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                dragStarted = false
                verticalScroll = false
                downX = event.x
                downY = event.y
                dragPercent = percent
                ViewUtils.disallowParentIntercept(this, true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging && !verticalScroll) {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    // The 10px slop decides the direction once. If the vertical move is larger,
                    // the drag is dropped, the parent may intercept again, and later moves return
                    // false.
                    if (!dragStarted && (abs(dx) > 10f || abs(dy) > 10f)) {
                        dragStarted = true
                        if (abs(dy) > abs(dx)) {
                            verticalScroll = true
                            ViewUtils.disallowParentIntercept(this, false)
                            dragging = false
                            return false
                        }
                    }
                    if (dragStarted && !verticalScroll) {
                        val width = (width - paddingLeft - paddingRight).toFloat()
                        if (width > 0f) {
                            // The drag is measured from the live percent. For example, width 200,
                            // percent 0.4 and dx 50 give 0.65.
                            dragPercent = (percent + dx / width).coerceIn(0f, 1f)
                            invalidate()
                        }
                        return true
                    }
                }
                return false
            }
            // Cancel is handled like up, so an aborted horizontal gesture still reports a seek.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (dragging && !verticalScroll) {
                    val newPercent = if (dragStarted) {
                        dragPercent
                    } else {
                        // A tap without movement seeks to where the finger lifted. For example,
                        // padding 0, width 200 and x 50 give 0.25. The width is floored at 1 so it
                        // is never divided by zero.
                        val progressWidth = (width - paddingLeft - paddingRight).toFloat().coerceAtLeast(1f)
                        ((event.x - paddingLeft) / progressWidth).coerceIn(0f, 1f)
                    }
                    onSeekListener?.invoke(newPercent)
                }
                // Drag state is reset and the parent may intercept again in every case, then the
                // bar redraws to show percent.
                dragging = false
                dragStarted = false
                verticalScroll = false
                ViewUtils.disallowParentIntercept(this, false)
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
