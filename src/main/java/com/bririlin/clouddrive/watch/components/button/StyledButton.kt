/*
 * Button that applies one of six numbered looks, either from the btn_style XML attribute at
 * construction or later from code. Each look picks a rounded background (brand, gray or warning),
 * a matching text color and a font weight. Styles 0–2 are bold, and 3–5 repeat the same pairs in
 * normal weight. Construction also forces zero padding, 16sp text and centered gravity once the
 * style has been applied.
 */
package com.bririlin.clouddrive.watch.components.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import res.R

class StyledButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatButton(context, attrs, defStyle) {

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StyledButton)
        // A missing attribute falls back to style 0, the bold brand look. The typed array must be
        // recycled after it is read.
        setBtnStyle(ta.getInt(R.styleable.StyledButton_btn_style, 0))
        ta.recycle()

        // Done after setBtnStyle so it clears any padding the background drawable brought in.
        // Later setBtnStyle calls are not followed by this reset.
        setPadding(0, 0, 0, 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        gravity = Gravity.CENTER
    }

    fun setBtnStyle(style: Int) {
        val bg: Int
        val txtColor: Int
        val typeface: Int
        when (style) {
            0 -> {
                bg = R.drawable.shape_corner_rect_brand
                txtColor = R.color.primaryText
                typeface = Typeface.BOLD
            }

            1 -> {
                bg = R.drawable.shape_corner_rect_gray
                txtColor = R.color.primaryText
                typeface = Typeface.BOLD
            }

            2 -> {
                bg = R.drawable.shape_corner_rect_warning
                txtColor = R.color.warningText
                typeface = Typeface.BOLD
            }

            3 -> {
                bg = R.drawable.shape_corner_rect_brand
                txtColor = R.color.primaryText
                typeface = Typeface.NORMAL
            }

            4 -> {
                bg = R.drawable.shape_corner_rect_gray
                txtColor = R.color.primaryText
                typeface = Typeface.NORMAL
            }

            5 -> {
                bg = R.drawable.shape_corner_rect_warning
                txtColor = R.color.warningText
                typeface = Typeface.NORMAL
            }

            // Unknown styles leave the button unchanged
            else -> return
        }
        setBackgroundResource(bg)
        setTextColor(resources.getColor(txtColor))
        setTypeface(null, typeface)
    }
}
