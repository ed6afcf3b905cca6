/*
 * Checks that the licence gate stays closed in the started app and that both device id calls
 * return "0". It then drives an AgreeLicenseDialog built with four listeners that record their
 * calls. Taps are spaced by advancing the main looper's clock, so each tap lands either past or
 * inside the dialog's click throttle. The recorded list shows which listener got which button
 * code. Afterwards both LicenseChecker and the registered ContextChecker still report closed,
 * since the dialog only reports the choice.
 */
package com.bririlin.clouddrive.watch.feature.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bririlin.clouddrive.watch.AppMain;

import app.gate.ContextChecker;
import app.utdid.UtdidProvider;
import res.R;
import service.ServiceLocator;

/** The licence gate stays closed in the started app, and the consent dialog only hands the choice to its caller. */
@RunWith(RobolectricTestRunner.class)
public class LicenseGateTest {

    @Test
    public void consentDialogHandsChoicesToListenersAndGateStaysClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppMain.startServers(null);
        Activity launcher = AppMain.open("");
        assertFalse(LicenseChecker.isLicensed(app));
        // the device id behind the gate stays "0"
        assertEquals("0", UtdidProvider.getUtdid());
        assertEquals("0", UtdidProvider.getEncryptedUtdid());

        List<String> calls = new ArrayList<>();
        // The listeners are passed in the order reject, agree, protocol, privacy. Each records its
        // name with the which code, so the assertion checks both the routing and the code passed.
        AgreeLicenseDialog dialog = new AgreeLicenseDialog(launcher,
                (d, which) -> calls.add("reject " + which),
                (d, which) -> calls.add("agree " + which),
                (d, which) -> calls.add("protocol " + which),
                (d, which) -> calls.add("privacy " + which));
        dialog.show();
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        assertEquals("拒绝", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());

        View protocol = dialog.findViewById(R.id.view_user_protocol);
        tapAfter(1000, protocol);
        // This tap comes only 100 ms after the last one and is dropped, so the expected list holds
        // a single protocol entry.
        tapAfter(100, protocol); // a second tap within the throttle interval is dropped
        tapAfter(1000, dialog.findViewById(R.id.view_privacy_policy));
        tapAfter(1000, dialog.findViewById(R.id.btn_ok));
        assertEquals(List.of("protocol " + DialogInterface.BUTTON_NEUTRAL, "privacy " + DialogInterface.BUTTON_NEUTRAL,
                "agree " + DialogInterface.BUTTON_POSITIVE), calls);

        // the choice is not persisted: the gate and the checker registered for it stay closed
        assertFalse(LicenseChecker.isLicensed(app));
        assertFalse(ServiceLocator.get(ContextChecker.class).test(app));
    }

    /**
     * Advances the main looper's clock by ms, running any tasks that fall due, before the tap, so
     * a throttle based on that clock sees the gap.
     */
    private static void tapAfter(long ms, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.performClick();
    }
}
