/*
 * Checks that the ServiceConfig registered at app start expands a uc_param_str query parameter in
 * place, leaving the other parameters and the fragment as they were, and passes a URL without it
 * through unchanged. It also rebuilds an upload query by splitting the parameter into keys and
 * appending each key's "&key=value" pair.
 */
package com.bririlin.clouddrive.watch.apiimpl;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.ServiceConfig;
import service.ServiceLocator;

/** The UC param service the app registers at start replaces "uc_param_str=..." by key=value pairs. */
@RunWith(RobolectricTestRunner.class)
public class UcParamExpansionTest {

    @Test
    public void ucParamStrIsExpandedInPlaceKeepingTheRestOfTheUrl() {
        ServiceConfig params = ServiceLocator.get(ServiceConfig.class);
        assertEquals("https://drive.example/p?fr=android&ve=1.1.0.5&pr=watch_drive&x=1#top",
                params.expandUCParam2("https://drive.example/p?uc_param_str=frvepr&x=1#top"));
        assertEquals("https://drive.example/p?a=1", params.expandUCParam2("https://drive.example/p?a=1"));

        // as the backup session builds its upload URLs' query
        StringBuilder query = new StringBuilder();
        List<String> keys = params.splitUcParams("uc_param_str=frve", true);
        for (String k : keys) query.append(params.getUcParamKeyValue2(k, true, true, true, new HashSet<>()));
        assertEquals("&fr=android&ve=1.1.0.5", query.toString());
    }
}
