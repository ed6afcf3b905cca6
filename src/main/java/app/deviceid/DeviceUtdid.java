package app.deviceid;

import android.content.Context;

import sdk.SdkManager;

public class DeviceUtdid {

    @Deprecated
    public static String getDeviceId(Context context){
        if (context == null){
            return "ffffffffffffffffffffffff";
        }
        
        SdkManager.getInstance().setContext(context);
        SdkManager.getInstance().init();
        return DeviceIdStore.getInstance().loadDeviceId(context);
    }

    public static int getVersion(){
        return OnDismissListener.currentVersion();
    }


}
