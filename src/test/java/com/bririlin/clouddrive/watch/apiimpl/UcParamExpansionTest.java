package com.bririlin.clouddrive.watch.apiimpl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log.AppContextHolder;

/** The UC param service replaces "uc_param_str=..." in a URL by its key=value pairs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcParamExpansionTest {

    @Test
    public void ucParamStrIsExpandedInPlaceKeepingTheRestOfTheUrl() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        UcParamProvider provider = new UcParamProvider();
        assertEquals("https://drive.example/p?fr=android&ve=1.1.0.5&pr=watch_drive&x=1#top",
                provider.expandUCParam2("https://drive.example/p?uc_param_str=frvepr&x=1#top"));
        assertEquals("https://drive.example/p?a=1", provider.expandUCParam2("https://drive.example/p?a=1"));
    }
}
