/*
 * A horizontal settings row with a gray rounded background, showing a label and an optional arrow
 * that are both read from XML attributes. The init block inflates the row layout into this view,
 * so the lazy child lookups must not run before that inflate.
 */
package com.bririlin.clouddrive.watch.components.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.log.DimenUtils
import res.R

class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvContent: TextView by lazy { requireViewById<TextView>(R.id.tv_content) }
    private val ivArrow: ImageView by lazy { requireViewById<ImageView>(R.id.iv_arrow) }

    init {
        setBackgroundResource(R.drawable.shape_corner_rect_gray)
        orientation = HORIZONTAL
        setPadding(DimenUtils.dp(10), 0, DimenUtils.dp(10), 0)
        View.inflate(context, R.layout.view_settings_item, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView)
        tvContent.text = typedArray.getString(R.styleable.SettingsItemView_setting_name) ?: ""
        // The arrow shows unless the attribute is set to false, and a missing name gives empty
        // text.
        val isArrowShow = typedArray.getBoolean(R.styleable.SettingsItemView_arrow, true)
        ivArrow.visibility = if (isArrowShow) VISIBLE else GONE
        typedArray.recycle()
    }
}
