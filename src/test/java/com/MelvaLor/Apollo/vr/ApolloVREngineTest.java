/*
 * Checks the VR engine under Robolectric: a control view gains focus when the renderer reports the
 * cursor over it, its frame follows the video texture's aspect, and device parameters and sensor
 * support reach the engine's global state. Views are wrapped by vrView so the engine receives
 * IVRView instances. The renderer's report is injected by reflection into the engine's environment
 * and delivered only after the main looper idles.
 */
package com.MelvaLor.Apollo.vr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.MelvaLor.Apollo.ApolloSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class) // the SDK on its own, without the app's start
public class ApolloVREngineTest {
    /**
     * Wraps a plain view as an IVRView that always reports the default view state.
     */
    private static IVRView vrView(View view) {
        return new IVRView() {
            @Override
            public View asView() {
                return view;
            }

            @Override
            public VRViewState getVRViewState() {
                return VRViewState.DEFAULT;
            }
        };
    }

    @Test
    public void hoverFromTheRendererFocusesTheControlViewUnderTheCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApolloVREngine engine = new ApolloVREngine(ApolloVREngine.TYPE_360, activity);
        Button button = new Button(activity);
        // Added at 200 by 100 and bound with the video, so its frame is later resized from the
        // texture size.
        engine.addControlView(vrView(button), 200, 100, ApolloVREngine.FLAG_BIND_WITH_VIDEO, null);
        List<String> focus = new ArrayList<>();
        // The focus listener records hasFocus and whether the target is the button, so one
        // focus-in on the button reads true:true.
        engine.setCursorView(vrView(new View(activity)), 10, 10, null,
                (e, cursor, hasFocus, target) -> focus.add(hasFocus + ":" + (target == button)));
        activity.setContentView(engine);
        engine.start();

        // the renderer reports the cursor entering control view 100 at (12.5, 30)
        VREnvironment environment = ReflectionHelpers.getField(engine, "mVREnv");
        // Calls the private nativeCallback of the private mVREnv field with event type 3, the view
        // id, 1L, and the cursor position as an x&y string. The focus listener only runs after the
        // idle below.
        ReflectionHelpers.callInstanceMethod(environment, "nativeCallback", ClassParameter.from(int.class, 3),
                ClassParameter.from(int.class, ApolloVREngine.VIEW_ID_AUTO_BEGIN), ClassParameter.from(long.class, 1L),
                ClassParameter.from(String.class, "12.5&30"), ClassParameter.from(HashMap.class, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true:true]", focus.toString());

        // The expected height 112 equals 200 × 900 / 1600 = 112.5 with the fraction dropped.
        engine.updateVideoTextureSize(1600, 900);
        assertEquals(112, ((View) button.getParent()).getLayoutParams().height);
    }

    @Test
    public void deviceParamsAndSupportReachTheEngine() {
        assertEquals(VRDeviceParams.DEVICE_PARAMS_STANDARD, new VRDeviceParams().toString());
        ApolloVREngine.setDeviceParams(new VRDeviceParams().setInterLensDistance(0.07f));
        // Only the lens distance changed, so the expected option is the standard string with 0.062
        // swapped for 0.07.
        assertEquals(VRDeviceParams.DEVICE_PARAMS_STANDARD.replace("0.062", "0.07"),
                ApolloVREngine.getGlobalOption("rw.global.vr_device_params"));

        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A gyroscope and an accelerometer are both present before the SDK gets its context, and
        // support code 0 is expected.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ApolloSDK.initApplicationContext(app);
        assertEquals(0, ApolloVREngine.getVRSupportCode());
    }
}
