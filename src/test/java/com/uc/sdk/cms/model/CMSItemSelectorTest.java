/*
 * Builds CMS items with start and end times in epoch seconds. It checks which item
 * pickBestAvailable returns for a resource code and which items isExpired flags. The cases differ
 * only in type, time window and priority.
 */
package com.uc.sdk.cms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import org.junit.Test;

import java.util.Arrays;

/**
 * Which of a resource code's items is in force: timed items inside their window win over untimed
 * ones, the lower priority number first; a window that has ended expires the item.
 */
public class CMSItemSelectorTest {
    /**
     * Start and end are stored as decimal strings of seconds, so callers pass seconds, not
     * milliseconds.
     */
    private static CMSDataItem item(String id, String type, long start, long end, String priority) {
        CMSDataItem item = new CMSDataItem();
        item.dataId = id;
        item.dataType = type;
        item.startTime = String.valueOf(start);
        item.endTime = String.valueOf(end);
        item.priority = priority;
        return item;
    }

    @Test
    public void theActiveTimedItemWithTheLowestPriorityWins() {
        long now = System.currentTimeMillis() / 1000;
        CMSDataItem plain = item("plain", "1", 0, 0, "0");
        CMSDataItem second = item("second", "2", now - 60, now + 60, "2");
        CMSDataItem first = item("first", "2", now - 60, now + 60, "1");
        CMSDataItem ended = item("ended", "2", now - 120, now - 60, "0");
        CMSDataItem later = item("later", "2", now + 60, now + 120, "0");

        // Only second and first are inside their windows, and first wins with priority 1 over 2.
        // The 0 of plain, ended and later does not count against them.
        assertEquals("first", CMSItemSelector.pickBestAvailable("res", Arrays.asList(plain, second, ended, first, later)).dataId);
        assertEquals("plain", CMSItemSelector.pickBestAvailable("res", Arrays.asList(ended, plain, later)).dataId);
        assertTrue(CMSItemSelector.isExpired(ended));
        // An item whose window has not yet begun is not expired.
        assertFalse(CMSItemSelector.isExpired(later));
        assertFalse(CMSItemSelector.isExpired(plain));
    }
}
