/*
 * Builds a flat map of device, system and app facts under short keys and turns it into a JSON
 * object. collectDeviceInfo fills the map in three groups: identifiers from DeviceIdCollector,
 * S-keys from Build fields and system properties, and A-keys about the app's version, permissions
 * and process. The groups use distinct key prefixes, so the putAll merges do not overwrite one
 * another. toJsonObject is the public entry and runs a full collection on every call.
 */
package deviceinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util.AppInfo;
import app.logging.Logger2;

import app.util2.StringUtils;
import app.util2.SystemPropertyReader;

import permission.PermissionChecker;

public class DeviceInfoCollector {

    private static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> deviceInfo = new HashMap<String, String>();
        // Format marker put before the groups; no later group uses the key V, so it survives the
        // merges.
        deviceInfo.put("V", "1.0");

        /*
        * device id and subscriber id
        * */
        Map<String, String> deviceIds = DeviceIdCollector.collectDeviceIds(context);
        // Identifier keys that DeviceIdCollector left out stay absent from the result as well.
        deviceInfo.putAll(deviceIds);


        /*
        * device info
        * */
        Map<String, String> systemInfo = new HashMap<String, String>();
        /*S2, emulator*/
        try {
            // S2 is "1" when HARDWARE contains goldfish, PRODUCT contains sdk, or FINGERPRINT
            // contains generic; e.g. PRODUCT "sdk_gphone" gives "1". A thrown exception, such as
            // one from a null field, falls back to "0".
            String isEmulator = android.os.Build.HARDWARE.contains("goldfish") || android.os.Build.PRODUCT.contains("sdk") ||
                    android.os.Build.FINGERPRINT.contains("generic")?"1":"0";
            systemInfo.put("S2", isEmulator);
        } catch (Exception e) {
            systemInfo.put("S2", "0");
        }
        String vendor = "a";
        // S3 is chosen in order: "yp" when the VM name contains lemur or either of two version
        // properties is set, else "yt" when either of two chip or hardware properties is
        // non-empty, else the default "a". The first version check reads a Java system property;
        // the other checks go through SystemPropertyReader.
        vendor = ((System.getProperty("java.vm.name") != null
                && System.getProperty("java.vm.name").toLowerCase().contains("lemur"))
                || System.getProperty("ro.yunos.version") != null
                || (!TextUtils.isEmpty(SystemPropertyReader.get("ro.yunos.build.version")))) ? "yp"
                : (!TextUtils.isEmpty(SystemPropertyReader.get("ro.yunos.product.chip")) ||
                !TextUtils.isEmpty(SystemPropertyReader.get("ro.yunos.hardware"))) ? "yt" : vendor;
        /*S3 vendor*/
        systemInfo.put("S3", vendor);
        /*S4, DEVICE_BRAND*/
        systemInfo.put("S4", android.os.Build.BRAND);
        /*S5, DEVICE_MODEL*/
        systemInfo.put("S5", android.os.Build.MODEL);
        /*S6,os version*/
        systemInfo.put("S6", android.os.Build.VERSION.RELEASE);
        /*S7,os sdk version*/
        systemInfo.put("S7", android.os.Build.VERSION.SDK);
        /*S8*/
        systemInfo.put("S8", android.os.Build.TYPE);
        /*S9, tag*/
        systemInfo.put("S9", android.os.Build.TAGS);
        /*S10*/
        systemInfo.put("S10", android.os.Build.DISPLAY);
        /*S11*/
        systemInfo.put("S11", android.os.Build.ID);
        /*S12, build time*/
        systemInfo.put("S12", "" +android.os.Build.TIME);
        /*S13*/
        systemInfo.put("S13", android.os.Build.BOARD);
        /*S14*/
        systemInfo.put("S14", android.os.Build.DEVICE);
        /*S15*/
        systemInfo.put("S15", android.os.Build.MANUFACTURER);
        /*S16*/
        systemInfo.put("S16", android.os.Build.PRODUCT);
        /*S17*/
        systemInfo.put("S17", android.os.Build.VERSION.INCREMENTAL);

        // S18 and S19 hold the SIM state properties for the first and second slot, each with an
        // empty default.
        String state = SystemPropertyReader.getWithDefault("gsm.sim.state", "");
        systemInfo.put("S18", state);

        state = SystemPropertyReader.getWithDefault("gsm.sim.state.2", "");
        systemInfo.put("S19", state);

        // S20 defaults to "0" rather than empty, unlike the properties around it.
        systemInfo.put("S20", SystemPropertyReader.getWithDefault("ro.kernel.qemu","0"));

        systemInfo.put("S21", SystemPropertyReader.getWithDefault("sys.usb.state",""));

        systemInfo.put("S22", SystemPropertyReader.getWithDefault("wifi.interface",""));

        systemInfo.put("S23", SystemPropertyReader.getWithDefault("gsm.version.baseband",""));

        // S24 tries up to three sources in order: two system properties, then a static
        // getCloudUUID method found by reflection. Reflection runs only when both properties are
        // empty, and any failure there (missing class or method, or a non-String result) leaves
        // the value empty.
        String cloudUuid = SystemPropertyReader.getWithDefault("ro.aliyun.clouduuid","");
        if(TextUtils.isEmpty(cloudUuid)) {
            cloudUuid = SystemPropertyReader.getWithDefault("ro.sys.aliyun.clouduuid","");
        }
        if(TextUtils.isEmpty(cloudUuid)){
            try {
                Class<?> CloudUUID = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID");
                Method method = CloudUUID.getMethod("getCloudUUID");
                String uuid = (String) method.invoke(null);
                cloudUuid = uuid;

            } catch(Exception e) {
                cloudUuid  = "";

            }
        }
        systemInfo.put("S24",cloudUuid);

        String yunosVersion = System.getProperty("ro.yunos.version", "");
        String v = "";
        try{
            // getDeclaredField throws when the field does not exist on this build, and the empty
            // catch then keeps v empty; for a static field the object passed to get is ignored.
            Field f = Build.class.getDeclaredField("YUNOS_BUILD_VERSION");
            if(f!=null){
                f.setAccessible(true);
                v = (String) f.get(new String());
            }
        } catch(Exception e){

        }

        // A non-empty reflected value takes precedence over the system property read above.
        if(!StringUtils.isEmpty(v)){
            yunosVersion = v;
        }
        systemInfo.put("S25", yunosVersion);

        deviceInfo.putAll(systemInfo);
        /*
        * app and process info
        * */
        Map<String, String> appInfo = new HashMap<String, String>();
        appInfo.put("A2", AppInfo.getVersionName(context));
        String targetSdk = "0";
        try {
            // On a failed package lookup the error is logged and A3 stays "0".
            targetSdk = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            Logger2.error("", e);
        }
        appInfo.put("A3", targetSdk);
        // Permission flags are stored as "1" or "0" strings so the whole map stays String to
        // String.
        appInfo.put("A4", PermissionChecker.hasStoragePermission(context) ? "1" : "0");
        appInfo.put("A5", PermissionChecker.hasPhoneStatePermission(context) ? "1" : "0");
        appInfo.put("A6", PermissionChecker.hasWifiStatePermission(context) ? "1" : "0");
        appInfo.put("A7", "" + android.os.Process.myPid());
        appInfo.put("A8", AppInfo.getProcessName(context));
        appInfo.put("A9", AppInfo.getPackageName(context));
        // A10 is the wall-clock time in milliseconds at collection, so two calls never yield
        // identical maps unless they fall in the same millisecond.
        appInfo.put("A10", "" + System.currentTimeMillis());
        appInfo.put("A15", "2.3.4");
        deviceInfo.putAll(appInfo);

        return deviceInfo;
    }


    public static JSONObject toJsonObject(Context context) {
        if (Logger2.isDebug()) {
            long time1 = System.currentTimeMillis();
            // Debug logging sorts the keys before building the JSON; otherwise the HashMap goes in
            // unsorted, so the key order in the output is not defined.
            JSONObject jsonObject = new JSONObject(StringUtils.sortByKey(collectDeviceInfo(context)));
            String str = jsonObject.toString();
            long time2 = System.currentTimeMillis();
            return jsonObject;
        } else {
            return new JSONObject(collectDeviceInfo(context));
        }

    }
}
