/*
 * Keeps the process Context and Application in static fields and passes each on to its own holder:
 * init passes the context to AppContextHolder, and setApplication passes the application to
 * LifeRouterPotion. getApplication returns null until setApplication has run. getEnv asks
 * EnvConfig on every call.
 */
package appbase;

import android.app.Application;
import android.content.Context;

import com.bririlin.clouddrive.watch.utils.option.LifeRouterPotion;
import com.uc.base.net.unet.impl.UnetSettingValue;

import app.log.AppContextHolder;
import envconfig.EnvConfig;

/**
 * The app's context and Application, handed to the holders the rest of the code reads them from.
 */
public class AppConfig {
    private static Context context;
    private static Application application;

    public static void init(Context ctx) {
        context = ctx;
        AppContextHolder.init(ctx);
    }

    public static void setApplication(Application app) {
        application = app;
        LifeRouterPotion.init(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static UnetSettingValue.EnvType getEnv() {
        return EnvConfig.getInstance().getEnvType();
    }
}
