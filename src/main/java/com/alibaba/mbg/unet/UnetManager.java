/*
 * Waits for the shared UNet engine to become available, then exposes legacy native handles and a
 * feature check from it. The constructor takes the engine from UnetEngineFactory at once if it
 * exists or if the factory reports FAILED. Otherwise it registers itself as a listener, and
 * onEngineStateChange later stores the engine, sets ready and wakes threads waiting on lock.
 * getNativePointer and isFeaturesSupported block on lock until ready. They then return 0 or false
 * whenever engine is still null.
 */
package com.alibaba.mbg.unet;

import com.alibaba.mbg.unet.internal.UNetJni;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

@Deprecated
public class UnetManager implements UnetEngineFactory.EngineStateListener {

    private final Object lock = new Object();
    private boolean ready = UnetEngineFactory.getInstance().isInit();
    /**
     * Stays null until the factory supplies an engine; every use below checks it first.
     */
    private UnetEngine engine;

    @Deprecated
    public long getNativePointer() {
        String nativeLibPath = null;
        synchronized (lock) {
            // Waits for onEngineStateChange to call notifyAll. An interrupt is only printed, and
            // the method then goes on.
            if (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        java.lang.String filePath = null;
        String targetFileName = "libu3player.so";
        // /proc/self/maps lists the process's memory mappings one per line, with the mapped file
        // path as the last space-separated field. Lines ending in .so are shared libraries.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // find so file
                if (!line.endsWith(".so")) {
                    continue;
                }
                // For a line ending in " /x/libu3player.so", the substring after the last space is
                // "/x/libu3player.so". Its file name matches the target regardless of case.
                int n = line.lastIndexOf(" ");
                java.lang.String path = line.substring(n + 1);
                File file = new File(path);
                if (file.getName().equalsIgnoreCase(targetFileName)) {
                    filePath = file.getAbsolutePath();
                    break;
                }
            }
        } catch (java.lang.Throwable e) {
            e.printStackTrace();
        }
        if (filePath != null) {
            nativeLibPath = filePath;
        }
        // Returns 0 when the library is not mapped into this process or no engine is available.
        if (nativeLibPath != null && engine != null) {
            return engine.getLegacyNativePointer(nativeLibPath);
        } else {
            return 0;
        }
    }

    @Deprecated
    public boolean isFeaturesSupported(long features) {
        synchronized (lock) {
            if (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Short-circuits to false without a native call when engine is null, for example after a
        // FAILED state.
        return engine != null && UNetJni.nativeLegacyUNetManagerIsFeaturesSupported(engine.getNativePointer(), features);
    }

    @Deprecated
    public UnetManager() {
        engine = UnetEngineFactory.getInstance().getEngine();
        if (engine != null
                || UnetEngineFactory.getInstance().getEngineState() == UnetEngineFactory.EngineState.FAILED) {
            ready = true;
        } else {
            UnetEngineFactory.getInstance().addListener(this);
        }
    }

    @Deprecated
    public long getNativeBindCallbackPointer() {
        // Does not wait for ready, so it returns 0 if called before the engine arrives.
        return engine == null ? 0 : engine.getNativeBindCallbackPointer();
    }

    @Override
    public void onEngineStateChange(UnetEngineFactory.EngineState engineState) {
        UnetEngine e = null;
        // Only these three states end the wait. FAILED also lands here so that waiters wake up,
        // and it stores whatever engine the factory holds.
        if (engineState == UnetEngineFactory.EngineState.INITIALIZED
                || engineState == UnetEngineFactory.EngineState.STARTED
                || engineState == UnetEngineFactory.EngineState.FAILED) {
            e = UnetEngineFactory.getInstance().getEngine();
        } else {
            return;
        }
        synchronized (lock) {
            // Only the first qualifying change stores the engine and notifies. Any later change,
            // or one arriving after ready was already set, is ignored.
            if (ready) {
                return;
            }
            ready = true;
            engine = e;
            lock.notifyAll();
        }
    }
}
