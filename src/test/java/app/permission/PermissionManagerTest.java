/*
 * Takes PermissionManager through one request cycle on a Robolectric activity. Camera starts
 * ungranted and a request reaches the activity. The test replays a denial through
 * onRequestPermissionsResult, and the listener hears the missing permission. After the shadow
 * application grants camera, a second request reports granted at once, with no result to replay.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    @Test
    public void askedPermissionIsDeniedThenGrantedWithoutAsking() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener appends to heard in call order, so each index matches the request that
        // caused it.
        List<String> heard = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                heard.add("granted");
            }

            @Override
            public void onPermissionDenied(String[] missing) {
                heard.add("denied " + Arrays.toString(missing));
            }
        };
        PermissionManager manager = PermissionManager.getInstance();
        String[] camera = PermissionConstants.CAMERA_PERMISSIONS;
        assertTrue(!manager.hasPermission(activity, camera[0]));

        manager.requestPermissions(activity, camera, listener, "camera");
        // The shadow records the request code the manager chose; the result below is replayed with
        // that same code so it reaches the pending listener.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(camera, asked.requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED, one entry for the single permission asked; the
        // listener then receives android.permission.CAMERA as missing.
        manager.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertEquals("[denied [android.permission.CAMERA]]", heard.toString());

        // Granting on the shadow application makes hasPermission true, so the next request can
        // answer at once.
        shadowOf(app).grantPermissions(camera);
        manager.requestPermissions(activity, camera, listener, "camera");
        // Index 1 holds the second request's result; no onRequestPermissionsResult call precedes
        // it.
        assertEquals("granted", heard.get(1));
    }
}
