package nativelib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the loader of the Apollo player's native libraries (libu3player.so and its
 * companions), which can't be had here: the player engine is the Java stand-in
 * com.MelvaLor.Apollo.MediaPlayer. Loading from the app's own lib folder stands for the engine
 * built into the app and always succeeds. Loading from a given folder succeeds only when it holds
 * a libu3player.so that is an ELF file, as the system loader would require; the folder's lib*.so
 * files are reported as the libraries tried, and the reason of a failure is kept.
 */
public class NativeSupport {
    private static final String PLAYER_LIB = "libu3player.so";
    private static String sLibraryPath;
    private static String sFailDescription;
    private static final List<String> sLibPaths = new ArrayList<>();

    /** Loads the engine shipped with the app, from the app's native library folder. */
    public static synchronized boolean loadFromAppLib(Context context) {
        sLibPaths.clear();
        sFailDescription = null;
        sLibraryPath = context.getApplicationInfo().nativeLibraryDir;
        return true;
    }

    /** Loads the engine from soPath (a folder), as ApolloSDK.setApolloSoPath configured. */
    public static synchronized boolean loadU3playerNativeLibraries(String soPath) {
        sLibPaths.clear();
        if (soPath == null) {
            sFailDescription = "no player library path set";
            return false;
        }
        File[] files = new File(soPath).listFiles((dir, name) -> name.startsWith("lib") && name.endsWith(".so"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                sLibPaths.add(file.getPath());
            }
        }
        File lib = new File(soPath, PLAYER_LIB);
        if (!lib.isFile()) {
            sFailDescription = "dlopen failed: library \"" + lib + "\" not found";
            return false;
        }
        if (!isElf(lib)) {
            sFailDescription = "dlopen failed: \"" + lib + "\" is too small or not an ELF file";
            return false;
        }
        sFailDescription = null;
        sLibraryPath = soPath;
        return true;
    }

    private static boolean isElf(File file) {
        byte[] magic = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read(magic) == 4 && magic[0] == 0x7F && magic[1] == 'E' && magic[2] == 'L' && magic[3] == 'F';
        } catch (IOException e) {
            return false;
        }
    }

    /** The folder the engine was loaded from. */
    public static synchronized String getLibraryPath() {
        return sLibraryPath;
    }

    public static synchronized String getFailDescription() {
        return sFailDescription;
    }

    /** The library files of the last load from a folder. */
    public static synchronized List<String> getLibPaths() {
        return new ArrayList<>(sLibPaths);
    }
}
