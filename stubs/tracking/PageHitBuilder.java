package tracking;

import com.ut.mini.UTHitBuilders;

/**
 * Stand-in for the UT analytics SDK (com.ut.mini), which can't be had: a page-view hit (event
 * 2001) of one page.
 */
public class PageHitBuilder extends UTHitBuilders.UTHitBuilder {
    public static final int EVENT_PAGE = 2001;

    public PageHitBuilder(String page) {
        set(UTHitBuilders.PAGE, page);
        set(UTHitBuilders.EVENTID, String.valueOf(EVENT_PAGE));
    }
}
