/*
 * Commands are split on whitespace, and a leading "ffmpeg" is dropped. The last argument is taken
 * as the output, so at least one argument must follow the input path. The support check always
 * answers true.
 */
package shadows.apollo;

import com.MelvaLor.Apollo.FFmpeg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the engine's ffmpeg command runner (not a transcoder): "-i IN [options] OUT" copies
 * the input stream to the output as "-c copy" would, with ffmpeg's exit codes: 0 done, 1 when the
 * input is missing or the command names no output.
 */
@Implements(value = FFmpeg.class, isInAndroidSdk = false)
public class ShadowFFmpeg {
    @Implementation
    protected static int nativeExecuteStringCommand(String command, String[] extraParams) {
        return nativeExecuteCommand(command.trim().split("\\s+"), extraParams);
    }

    @Implementation
    protected static int nativeExecuteCommand(String[] args, String[] extraParams) {
        List<String> list = new ArrayList<>(Arrays.asList(args));
        if (!list.isEmpty() && list.get(0).equals("ffmpeg")) {
            list.remove(0);
        }
        int in = list.indexOf("-i");
        if (in < 0 || in + 1 >= list.size() || list.size() < in + 3) {
            return 1;
        }
        File input = new File(list.get(in + 1));
        File output = new File(list.get(list.size() - 1));
        if (!input.isFile()) {
            return 1;
        }
        try {
            Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    @Implementation
    protected static boolean nativeSupportCommand() {
        return true;
    }
}
