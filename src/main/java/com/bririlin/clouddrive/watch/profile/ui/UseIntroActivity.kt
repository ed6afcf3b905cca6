/*
 * Shows the usage introduction screen and, after inflating it, pads the three content texts toward
 * a line height of 34 by adding extra line spacing.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import android.widget.TextView
import app.binding.UseIntroductionsBinding
import com.bririlin.clouddrive.watch.modular.BaseActivity

class UseIntroActivity
        : BaseActivity() {
    private lateinit var binding: UseIntroductionsBinding

    override fun createContentView(): View {
        binding = UseIntroductionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {}

    override fun initViewAction() {
        // The target is in the same pixel units that TextView.lineHeight reports.
        adjustLineHeight(binding.cloudAlbumContent, 34)
        adjustLineHeight(binding.secureBackupContent, 34)
        adjustLineHeight(binding.playEffectsContent, 34)
    }

    // Adds extra spacing so that each line takes the given height
    private fun adjustLineHeight(textView: TextView, lineHeight: Int) {
        val paint = textView.paint
        paint.getFontSpacing()
        // Spacing is reset first so that lineHeight reports the font's natural height, without
        // spacing left from an earlier call.
        textView.setLineSpacing(0f, 1f)
        val currentLineHeight = textView.lineHeight
        val extraLineSpacing = lineHeight - currentLineHeight
        // A negative difference is clamped to 0, so a natural line already taller than the target
        // is left as it is. For example, a natural height of 28 with a target of 34 adds 6.
        val finalLineSpacing = if (extraLineSpacing < 0) 0f else extraLineSpacing.toFloat()
        textView.setLineSpacing(finalLineSpacing, 1f)
    }
}
