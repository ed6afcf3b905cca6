/*
 * Keeps, per resource code, a list of handlers that wrap the data, multi-data and param listeners
 * registered by callers, and pushes configuration changes to them. Registration, removal, reset
 * and the copy step all lock the registry instance. The dispatch methods copy a key's list under
 * that lock and then call the handlers without it, so a handler may add or remove listeners while
 * it is being notified. Item dispatch also hands a timed item's start and end times to
 * UpdateScheduler. One shared instance is created lazily through the holder class.
 */
package app.cms;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.BaseConfigListener;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.listener.ParamConfigListener;
import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.utils.Logger;

import app.cms2.ConfigHandler;
import app.cms2.DataConfigHandler;
import app.cms2.MultiDataConfigHandler;
import app.cms2.ParamConfigHandler;
import cms.core.StringUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CmsListenerRegistry {
    /**
     * Maps a resource code to its handlers in registration order. The lists are plain ArrayLists
     * changed in place, so every change to them is made while the registry lock is held.
     */
    private final ConcurrentHashMap<String, List<ConfigHandler>> listenersByKey;

    public static CmsListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    CmsListenerRegistry() {
        listenersByKey = new ConcurrentHashMap<>();
    }

    /**
     * Returns a snapshot of the key's handlers, or a new empty list when the key is absent or has
     * none, so the dispatch loops never see the list change under them.
     */
    private synchronized List<ConfigHandler> copyListeners(String key) {
        if (listenersByKey.get(key) == null || listenersByKey.get(key).isEmpty()) {
            return new ArrayList<ConfigHandler>();
        }
        List<ConfigHandler> copy = new ArrayList<ConfigHandler>(listenersByKey.get(key));
        return copy;
    }

    /**
     * Callers hold the registry lock, which the in-place add relies on. The same listener may be
     * added more than once and then gets one handler per call. The put either stores the existing
     * list again or stores the new one.
     */
    private void addListener(String key, ConfigHandler handler) {
        List<ConfigHandler> list = listenersByKey.containsKey(key) ? listenersByKey.get(key) : new ArrayList<ConfigHandler>(8);
        if (list == null) {
            list = new ArrayList<>(8);
        }
        list.add(handler);
        listenersByKey.put(key, list);
    }

    /**
     * Calls reset on every non-null handler but leaves all of them registered; clearListeners is
     * what drops them.
     */
    public synchronized void resetAllListeners() {
        if (!listenersByKey.isEmpty()) {
            Set<Map.Entry<String, List<ConfigHandler>>> entries = listenersByKey.entrySet();
            for (Map.Entry<String, List<ConfigHandler>> entry : entries) {
                if (entry == null) {
                    continue;
                }
                List<ConfigHandler> handlers = entry.getValue();
                if (handlers != null) {
                    if (handlers.isEmpty()) {
                        continue;
                    }
                    for (ConfigHandler handler : handlers) {
                        if (handler != null) {
                            handler.reset();
                        }
                    }
                }
            }
        }
    }


    public Set<String> getKeys() {
        // called through AbstractMap so the Map#keySet signature is used
        return ((AbstractMap<String, List<ConfigHandler>>) listenersByKey).keySet();
    }

    public boolean hasListeners() {
        return !listenersByKey.isEmpty();
    }

    /**
     * Sends the item to every handler of the code, whatever its loaded flag. An empty code or an
     * unknown key does nothing. addTimedEntry is called once for each notified handler, not once
     * per dispatch.
     */
    public void dispatchData(String resCode, CMSDataItem item) {
        if (!StringUtils.isEmpty(resCode)) {
            if (listenersByKey.containsKey(resCode)) {
                List<ConfigHandler> handlers = copyListeners(resCode);
                if (!handlers.isEmpty()) {
                    for (ConfigHandler handler : handlers) {
                        if (handler != null) {
                            handler.onItemChanged(resCode, item);
                            notifyTimeRange(resCode, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like dispatchData, except that handlers whose loaded flag was false when they were
     * added are skipped.
     */
    public void dispatchDataIfReady(String resCode, CMSDataItem item) {
        if (!StringUtils.isEmpty(resCode)) {
            if (listenersByKey.containsKey(resCode)) {
                List<ConfigHandler> handlers = copyListeners(resCode);
                if (!handlers.isEmpty()) {
                    for (ConfigHandler handler : handlers) {
                        if (handler != null && handler.getLoaded()) {

                            handler.onItemChanged(resCode, item);
                            notifyTimeRange(resCode, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells each handler of the code that its item was deleted; the handlers stay registered.
     */
    public void dispatchRemoved(String resCode) {
        if (!StringUtils.isEmpty(resCode)) {
            if (listenersByKey.containsKey(resCode)) {
                List<ConfigHandler> handlers = copyListeners(resCode);
                if (!handlers.isEmpty()) {
                    for (ConfigHandler handler : handlers) {
                        if (handler != null) {

                            handler.onItemDeleted(resCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only param handlers receive raw string values, so data and multi-data handlers under the
     * same code are skipped. An empty value is not sent at all.
     */
    public void dispatchString(String resCode, String value) {
        if (StringUtils.isEmpty(resCode)) {
            return;
        }
        if (StringUtils.isEmpty(value)) {
            return;
        }
        if (listenersByKey.containsKey(resCode)) {
            List<ConfigHandler> handlers = copyListeners(resCode);
            if (!handlers.isEmpty()) {
                for (ConfigHandler handler : handlers) {
                    if (handler != null) {
                        if (handler instanceof ParamConfigHandler) {
                            ((ParamConfigHandler) handler).applyValue(resCode, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null listener is ignored. The loaded flag decides whether dispatchDataIfReady will reach
     * this handler.
     */
    public synchronized <T extends BaseCMSBizData> void addDataListener(String resCode, boolean loaded, Class<T> dataClass, DataConfigListener<T> listener) {
        if (listener == null) {
            return;
        }
        ConfigHandler<CMSData> handler = new DataConfigHandler(listener, dataClass);
        handler.setLoaded(loaded);
        addListener(resCode, handler);
    }

    public synchronized <T extends BaseCMSBizData> void addMultiDataListener(String resCode, boolean loaded, Class<T> dataClass, MultiDataConfigListener<T> listener) {
        if (listener == null) {
            return;
        }
        ConfigHandler<CMSMultiData> handler = new MultiDataConfigHandler(listener, dataClass);
        handler.setLoaded(loaded);
        addListener(resCode, handler);
    }

    public synchronized void addParamListener(String resCode, boolean loaded, ParamConfigListener listener) {
        if (listener == null) {
            return;
        }
        ConfigHandler<String> handler = new ParamConfigHandler(listener);
        handler.setLoaded(loaded);
        addListener(resCode, handler);
    }

    public synchronized void clearListeners() {
        listenersByKey.clear();
    }

    /**
     * Drops every handler for the code at once; an empty code is ignored.
     */
    public synchronized void removeListeners(String resCode) {
        if (StringUtils.isNotEmpty(resCode)) {
            listenersByKey.remove(resCode);
        }
    }

    /**
     * Matches by identity with the wrapped listener, so all handlers built from that same listener
     * object are removed. When the list becomes empty the key is removed too, so getKeys and
     * hasListeners no longer count it.
     */
    public synchronized void removeListener(String resCode, BaseConfigListener listener) {
        if (StringUtils.isEmpty(resCode)) {
            return;
        }
        if (listenersByKey.containsKey(resCode)) {
            List<ConfigHandler> list = listenersByKey.get(resCode);
            if (list == null) {
                return;
            }
            if (list.isEmpty()) {
                return;
            }
            Iterator<ConfigHandler> iterator = list.iterator();
            while (iterator.hasNext()) {
                ConfigHandler handler = iterator.next();
                if (handler != null && listener == handler.getListener()) {
                    iterator.remove();
                }

            }
            if (list.isEmpty()) {
                listenersByKey.remove(resCode);
            }
        }
    }

    private static class InstanceHolder {
        static final CmsListenerRegistry instance = new CmsListenerRegistry();
    }

    /**
     * For a timed item, parses its start and end times as longs and registers the window with
     * UpdateScheduler. A value that is not a number, such as an empty startTime, lands in the
     * catch block: the error is logged and reported as a parse error, and the caller carries on.
     */
    private void notifyTimeRange(String resCode, CMSDataItem item) {
        if (CMSItemSelector.isTimedItem(item)) {
            try {
                long startTimestamp = Long.parseLong(item.startTime);
                long endTimestamp = Long.parseLong(item.endTime);
                UpdateScheduler.getInstance().addTimedEntry(resCode, startTimestamp, endTimestamp);
            } catch (Throwable t) {
                Logger.e(t);
                HashMap<String, String> map = new HashMap<>(8);
                map.put("msg", "parse_time:" + t.getMessage());
                CMSStatReporter.getInstance().statError("parse", map);
            }
        }
    }

    /**
     * Uses the same parsing and error reporting as notifyTimeRange, but schedules through
     * addUpdate and passes along whether the data came from an explicit fetch.
     */
    public void notifyUpdateRange(String resCode, CMSDataItem item, boolean fromExplicit) {
        if (CMSItemSelector.isTimedItem(item)) {
            try {
                long startTimestamp = Long.parseLong(item.startTime);
                long endTimestamp = Long.parseLong(item.endTime);
                UpdateScheduler.getInstance().addUpdate(resCode, startTimestamp, endTimestamp, fromExplicit);
            } catch (Throwable t) {
                Logger.e(t);
                HashMap<String, String> map = new HashMap<>(8);
                map.put("msg", "parse_time:" + t.getMessage());
                CMSStatReporter.getInstance().statError("parse", map);
            }
        }
    }

}
