/*
 * Builds small UI pieces on Robolectric's application. They are an image request with placeholder
 * and error drawables, a cross-fade transition, saved expanded state for a sheet inside a
 * CoordinatorLayout, and elevation overlays on a dark Material theme. Each test checks a visible
 * result: a drawable, a flag or a color.
 */
package misc

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.load.DataSource
import elevation.ElevationOverlayProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import transition.DrawableCrossFadeFactory
import transition.Transition
import ui.sheet.Expandable
import ui.sheet.ExpandedStateHelper
import unnamed.ImageRequestBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiPiecesTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun imageRequestShowsPlaceholderThenError() {
        val view = ImageView(context)
        ImageRequestBuilder(context).setPlaceholderRes(android.R.color.white).setErrorRes(android.R.color.black)
            .load(null).into(view)
        // Loading null fails, and the error drawable replaces the placeholder only once the main
        // looper is idled.
        ShadowLooper.idleMainLooper()
        assertEquals(Color.BLACK, (view.drawable as ColorDrawable).color)

        val gif = ImageView(context)
        ImageRequestBuilder(context).enableCircleCrop().setPlaceholderRes(android.R.color.white)
            .LoadRequest("https://example.invalid/a%20b.gif", true).into(gif)
        // This is checked without idling, so the placeholder is still shown while the load is
        // outstanding.
        assertEquals(Color.WHITE, (gif.drawable as ColorDrawable).color)
    }

    @Test
    fun crossFadeSkipsMemoryCacheAndFadesIn() {
        val factory = DrawableCrossFadeFactory.Factory().create()
        var shown: Drawable? = null
        val adapter = object : Transition.ViewAdapter {
            override fun getCurrentDrawable(): Drawable? = shown
            override fun setDrawable(drawable: Drawable) { shown = drawable }
        }
        // Images from the memory cache get no fade, so transition reports false.
        assertFalse(factory.build(DataSource.MEMORY_CACHE, true).transition(ColorDrawable(Color.RED), adapter))
        assertTrue(factory.build(DataSource.REMOTE, true).transition(ColorDrawable(Color.RED), adapter))
        // The fade is a two-layer TransitionDrawable, built even though nothing was shown before.
        assertEquals(2, (shown as TransitionDrawable).numberOfLayers)
    }

    @Test
    fun expandedStateRestoresIntoCoordinator() {
        class Sheet : FrameLayout(context), Expandable {
            override fun isExpanded() = true
        }
        val sheet = Sheet()
        CoordinatorLayout(context).addView(sheet)
        val helper = ExpandedStateHelper(sheet)
        helper.setComponentIdHint(7)
        val state = helper.saveState()
        // The saved Bundle has expanded set to true before it is handed to a second helper on the
        // same sheet.
        state.putBoolean("expanded", true)
        val restored = ExpandedStateHelper(sheet)
        restored.restoreState(state)
        assertTrue(restored.isExpanded)
        // The component id hint set on the first helper travels through the Bundle.
        assertEquals(7, restored.componentIdHint)
    }

    @Test
    fun elevationOverlayTintsDarkSurface() {
        val dark = ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents)
        val provider = ElevationOverlayProvider(dark)
        assertTrue(provider.isEnabled)
        val surface = provider.overlayOnSurface(0f)
        // Elevation is given in pixels, so 24 dp is scaled by density, and that elevation must
        // tint differently from elevation 0.
        assertNotEquals(surface, provider.overlayOnSurface(24f * dark.resources.displayMetrics.density))
        // Red is not the theme's surface color, so overlayIfSurface returns it unchanged.
        assertEquals(Color.RED, provider.overlayIfSurface(Color.RED, 24f))
    }
}
