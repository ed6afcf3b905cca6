/*
 * Decides which CMSDataItem entries may be used. Items of dataType "2" are timed: the current
 * time, in epoch seconds, must fall within [startTime, endTime). An item with an image pack also
 * needs that pack ready according to PackPathResolver, unless it is marked as a hardcoded
 * resource. An item with no entries but a dataId that is in range passes at once. The pick methods
 * sort a copy with ItemPriorityComparator and return the first item that isAvailable accepts,
 * while filterAvailable collects the timed items that pass its own checks.
 */
package com.uc.sdk.cms.model;

import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.cms.PackPathResolver;

import cms.core.StringUtils;

public class CMSItemSelector {

    /**
     * Orders available items before unavailable ones. Among available items, timed ones come
     * before untimed ones, and two timed items are ordered by ascending numeric priority, so "1"
     * sorts before "5". A non-numeric priority makes the pair compare equal, and so do two
     * unavailable items.
     */
    private static class ItemPriorityComparator implements Comparator {
        private final String sortKey;

        @Override
        public int compare(Object obj, Object obj2) {
            CMSDataItem cMSDataItem = (CMSDataItem) obj;
            CMSDataItem cMSDataItem2 = (CMSDataItem) obj2;
            boolean isAvailable = CMSItemSelector.isAvailable(this.sortKey, cMSDataItem);
            boolean isAvailable2 = CMSItemSelector.isAvailable(this.sortKey, cMSDataItem2);
            if (isAvailable || isAvailable2) {
                if (isAvailable) {
                    if (!isAvailable2) {
                        return -1;
                    }
                    boolean isTimedItem = isTimedItem(cMSDataItem);
                    boolean isTimedItem2 = isTimedItem(cMSDataItem2);
                    if (isTimedItem && isTimedItem2) {
                        try {
                            return Integer.parseInt(cMSDataItem.priority) - Integer.parseInt(cMSDataItem2.priority);
                        } catch (Throwable th) {
                            return 0;
                        }
                    } else if (isTimedItem) {
                        return -1;
                    } else if (!isTimedItem2) {
                        return 0;
                    }
                }
                // Reached when only the second item is available, or when both are available and
                // only the second is timed.
                return 1;
            }
            return 0;
        }

        ItemPriorityComparator(String str) {
            this.sortKey = str;
        }
    }

    /**
     * A null, untimed or unparsable item never counts as expired. An endTime of 0 or less means no
     * expiry; otherwise an endTime of 100 expires once the current time reaches 100 seconds.
     */
    public static boolean isExpired(CMSDataItem cMSDataItem) {
        boolean z = false;
        if (cMSDataItem == null) {
            return false;
        }
        if (isTimedItem(cMSDataItem)) {
            try {
                long parseLong = Long.parseLong(cMSDataItem.endTime);
                long j = (long) ((int) (System.currentTimeMillis() / 1000));
                if (parseLong > 0 && parseLong <= j) {
                    z = true;
                }
                return z;
            } catch (Throwable th) {
                Logger.e(th);
            }
        }
        return false;
    }

    /**
     * Untimed items are always in range. For a timed item with start 100 and end 200, a current
     * time of 150 passes but 200 fails. A missing or unparsable bound returns false.
     */
    public static boolean isInTimeRange(CMSDataItem cMSDataItem) {
        long j;
        if (cMSDataItem == null) {
            return false;
        }
        if (StringUtils.equalsNullable(cMSDataItem.dataType, "2")) {
            try {
                long currentTimeMillis = (long) ((int) (System.currentTimeMillis() / 1000));
                long parseLong = Long.parseLong(cMSDataItem.startTime);
                j = Long.parseLong(cMSDataItem.endTime);
                if (currentTimeMillis < parseLong || currentTimeMillis >= j) {
                    return false;
                }
            } catch (Throwable th) {
                Logger.e(th);
                return false;
            }
        }
        return true;
    }

    /**
     * An empty first argument or a null item gives false. The empty-data check runs first, so such
     * an item passes without any image pack check.
     */
    public static boolean isAvailable(String str, CMSDataItem cMSDataItem) {
        if (StringUtils.isEmpty(str) || cMSDataItem == null) {
            return false;
        }
        if (isEmptyDataInRange(cMSDataItem)) {
            return true;
        }
        if (StringUtils.isNotEmpty(cMSDataItem.imgPack)) {
            boolean packReady = PackPathResolver.getInstance().isImgPackReady(str, cMSDataItem);
            // hardcoded resources do not need the image pack
            if (!cMSDataItem.isHardcodeResource && !packReady) {
                return false;
            }
        }
        return isInTimeRange(cMSDataItem);
    }

    /**
     * Returns null for a null or empty list, otherwise a new list. Only timed items can be kept,
     * and none at all when the first argument is empty. The boolean z decides whether image pack
     * readiness is checked.
     */
    public static List<CMSDataItem> filterAvailable(String str, List<CMSDataItem> list, boolean z) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<CMSDataItem> arrayList = new ArrayList<>();
        // Iterates over a snapshot, so later changes to the caller's list do not affect this loop.
        for (CMSDataItem next : new ArrayList<>(list)) {
            if (next != null && isTimedItem(next)) {
                boolean isEmpty = StringUtils.isEmpty(str);
                boolean selected = false;
                boolean z2 = true;
                if (!isEmpty) {
                    if (isEmptyDataInRange(next)) {
                        selected = true;
                    } else {
                        if (StringUtils.isNotEmpty(next.imgPack) && z) {
                            z2 = PackPathResolver.getInstance().isImgPackReady(str, next);
                            if (next.isHardcodeResource) {
                                z2 = true;
                            }
                        }
                        if (!z2) {
                            selected = false;
                        } else if (StringUtils.equalsNullable(next.dataType, "2")) {
                            try {
                                long currentTimeMillis = (long) ((int) (System.currentTimeMillis() / 1000));
                                long parseLong = Long.parseLong(next.startTime);
                                long parseLong2 = Long.parseLong(next.endTime);
                                // only items whose time window lies ahead
                                if (currentTimeMillis < parseLong && currentTimeMillis < parseLong2) {
                                    selected = true;
                                }
                            } catch (Throwable th) {
                                Logger.e(th);
                            }
                        } else {
                            selected = true;
                        }
                    }
                }
                if (selected) {
                    arrayList.add(next);
                }
            }
        }
        return arrayList;
    }

    /**
     * Sorting a copy leaves the caller's list order untouched. After sorting, the first item that
     * passes isAvailable wins, or null is returned if none does.
     */
    public static CMSDataItem pickBestAvailable(String str, List<CMSDataItem> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList(list);
        if (!arrayList.isEmpty()) {
            Collections.sort(arrayList, new ItemPriorityComparator(str));
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            CMSDataItem cMSDataItem = (CMSDataItem) it.next();
            if (isAvailable(str, cMSDataItem)) {
                return cMSDataItem;
            }
        }
        return null;
    }

    /**
     * Works like pickBestAvailable but considers only items whose dataType is "1"; null entries
     * and all other types are skipped.
     */
    public static CMSDataItem pickBestAvailableNotType1(String str, List<CMSDataItem> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList(list);
        if (!arrayList.isEmpty()) {
            Collections.sort(arrayList, new ItemPriorityComparator(str));
        }
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                CMSDataItem cMSDataItem = (CMSDataItem) it.next();
                if (!(cMSDataItem != null ? StringUtils.equalsNullable(cMSDataItem.dataType, "1") : false)) {
                    continue;
                } else if (isAvailable(str, cMSDataItem)) {
                    return cMSDataItem;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * True for an item with no entries, a non-empty dataId and a current time window, so
     * isAvailable accepts it without checking any image pack.
     */
    public static boolean isEmptyDataInRange(CMSDataItem cMSDataItem) {
        if (cMSDataItem == null) {
            return false;
        }
        List<JSONObject> list = cMSDataItem.items;
        if ((list == null || list.isEmpty()) && StringUtils.isNotEmpty(cMSDataItem.dataId) && isInTimeRange(cMSDataItem)) {
            return true;
        }
        return false;
    }

    /**
     * A timed item is one whose dataType equals "2". Its startTime and endTime strings are
     * compared as epoch seconds.
     */
    public static boolean isTimedItem(CMSDataItem cMSDataItem) {
        if (cMSDataItem == null) {
            return false;
        }
        return StringUtils.equalsNullable(cMSDataItem.dataType, "2");
    }
}
