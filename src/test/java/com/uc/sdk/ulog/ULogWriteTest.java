package com.uc.sdk.ulog;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LogFacade lines reach the day's log file once ULogSetup is installed, at their level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ULogWriteTest {
    @Test
    public void linesAtOrAboveTheLevelGoToTheDaysFileInTheChosenDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "ulog-test");
        ULogSetup setup = ULogSetup.install(new ULogSetup.Builder(app).setLogDir(dir.getPath()).build());
        assertEquals(dir.getPath(), setup.getLogDir());

        LogFacade.info("T", "hello file");
        LogFacade.debug("T", "below the level");

        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, "MAIN_" + day + ".ulog");
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.contains("[I]") && text.contains("[T]") && text.contains("hello file"));
        assertFalse(text.contains("below the level"));
    }
}
