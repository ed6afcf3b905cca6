package com.bririlin.clouddrive.watch.components.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import display.DimenHelper
import resources.DrawableRes
import app.resources.IdRes
import app.resources.LayoutRes
import resources.StyleableRes

/**
 * Settings row showing a name from the setting_name attribute and an optional trailing arrow,
 * which is shown unless the arrow attribute is false.
 */
class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvContent: TextView by lazy { findViewById(IdRes.tv_content) }
    private val ivArrow: ImageView by lazy { findViewById(IdRes.iv_arrow) }

    init {
        setBackgroundResource(DrawableRes.shape_corner_rect_gray)
        orientation = HORIZONTAL
        setPadding(DimenHelper.dp(10), 0, DimenHelper.dp(10), 0)
        // Inflation must precede reading attributes, because the lazy views are looked up among
        // the inflated children.
        View.inflate(context, LayoutRes.view_settings_item, this)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.SettingsItemView)
        // A missing setting_name gives an empty label rather than null.
        tvContent.text = typedArray.getString(StyleableRes.SettingsItemView_setting_name) ?: ""
        val isArrowShow = typedArray.getBoolean(StyleableRes.SettingsItemView_arrow, true)
        ivArrow.visibility = if (isArrowShow) VISIBLE else GONE
        typedArray.recycle()
    }
}
