/*
 * Checks QR bitmap generation and the QR view under Robolectric with a plain Application. Each
 * test first hands the application to AppContextHolder, because the code under test reads its
 * context from there. The first test checks the bitmap's size, its white margin, its first dark
 * module and a null result for empty text. The second test checks that the view keeps showing its
 * refresh icon when the same empty url is set twice.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.bririlin.clouddrive.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.log.AppContextHolder;
import com.bririlin.clouddrive.watch.components.qrcode.StatefulQrCodeView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeGeneratorTest {

    @Test
    public void qrBitmapHasMarginFinderAndLogo() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // "https://example.com/login?t=1" is a version-4 code at level H: 33 modules + quiet zone 8 = 41,
        // 230 / 41 = 5 pixels a module, 33 * 5 + 2 * 10 = 185 pixels.
        Bitmap bmp = QrCodeGenerator.createQrBitmap("https://example.com/login?t=1", 230, 10, 36, R.drawable.ic_launcher, 8);
        assertEquals(185, bmp.getWidth());
        // Pixel (5, 5) lies inside the 10-pixel margin, so it must be white.
        assertEquals(Color.WHITE, bmp.getPixel(5, 5));
        // Pixel (12, 12) is 2 pixels into the top-left module, which is the dark outer ring of a
        // finder pattern.
        assertEquals(Color.BLACK, bmp.getPixel(12, 12));
        // Empty content gives null instead of a bitmap.
        assertNull(QrCodeGenerator.createQrBitmap("", 230, 10, 36, R.drawable.ic_launcher, 8));
    }

    @Test
    public void qrViewMakesAFailedCodeAgainForTheSameUrl() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        StatefulQrCodeView view = new StatefulQrCodeView(app);
        // Measuring and laying out at 230 pixels gives the view its size before any url is set.
        view.measure(View.MeasureSpec.makeMeasureSpec(230, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(230, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 230, 230);
        // The icon is reached by position: child 1 of the view must be a ViewGroup with the icon
        // as its first child.
        ImageView icon = (ImageView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        // No code can be made of an empty url: the refresh icon (a shape) shows, also on a retry.
        view.setQrCodeUrl("");
        assertTrue(icon.getDrawable() instanceof GradientDrawable);
        view.setQrCodeUrl("");
        assertTrue(icon.getDrawable() instanceof GradientDrawable);
    }
}
