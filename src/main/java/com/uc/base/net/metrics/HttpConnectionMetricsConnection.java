/*
 * Records metrics for a single connection in a map from type to string value, and forwards each
 * update to the shared business and global aggregates it registered with. The public mutators
 * without a host_port update the local map through the host_port overloads, passing null. They
 * then call each listener with the connection's tag as the host_port, which is how per-host totals
 * get their key. The host_port overloads touch only the local map, so calling them directly skips
 * the aggregates.
 */
package com.uc.base.net.metrics;

import com.uc.base.net.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注意：没有考虑线程安全；
 * 如果使用场合存在并发，请自行考虑MP
 */
public class HttpConnectionMetricsConnection extends HttpConnectionMetricsBase implements Cloneable
{
    private HashMap<HttpConnectionMetricsType, String> mMetricsCache = new HashMap<HttpConnectionMetricsType, String>();
    private List<HttpConnectionMetricsListener> mListeners           = new ArrayList<HttpConnectionMetricsListener>();
    /**
     * Passed to listeners as their host_port key; the business store groups figures by this value.
     */
    private String mTag                                              = null;
    
    public HttpConnectionMetricsConnection(String tag)
    {
        mTag = tag;
        // The level mask is read once here, so enabling or disabling a level later leaves this
        // connection's listener list unchanged. Local storage happens whatever the mask holds.
        int config = HttpConnectionMetricsConfig.getMetricsLevel();
        if ((config&HttpConnectionMetricsLevel.METRICS_LEVEL_BUSINESS) > 0)
        {
            addListener(HttpConnectionMetrics.mMetricsBusiness);
        }
        if ((config&HttpConnectionMetricsLevel.METRICS_LEVEL_GLOBAL) > 0)
        {
            addListener(HttpConnectionMetrics.mMetricsGlobal);
        }
    }

    private void addListener(HttpConnectionMetricsListener listener)
    {
        if (listener != null)
        {
            mListeners.add(listener);
        }
    }

    private void removeListener(HttpConnectionMetricsListener listener)
    {
        if (listener != null)
        {
            mListeners.remove(listener);
        }
    }

    
    /**
     * Example: with tag "h:80" and business enabled, two calls with 100 give a local "200" and add
     * 200 under ("h:80", type) in the business store.
     */
    public void addMetrics(HttpConnectionMetricsType type, long value)
    {
        addMetrics(null, type, value);
        for(HttpConnectionMetricsListener listener : mListeners)
            if (listener != null)
                listener.addMetrics(mTag, type, value);
    }

    public void addMetrics(HttpConnectionMetricsType type, String value)
    {
        addMetrics(null, type, value);
        for(HttpConnectionMetricsListener listener : mListeners)
            if (listener != null)
                listener.addMetrics(mTag, type, value);
    }

    public void addMetrics(String host_port, HttpConnectionMetricsType type, long value)
    {
        long old_value = Util.StringToLong(mMetricsCache.get(type));
        long new_value = old_value + value;
        mMetricsCache.put(type, String.valueOf(new_value));
    }

    public void addMetrics(String host_port, HttpConnectionMetricsType type, String value)
    {
        String old_value = mMetricsCache.get(type);
        // Same ", " joining as the aggregates; a first value is stored as is.
        String new_value = old_value == null ? value : old_value + ", " + value;
        mMetricsCache.put(type, String.valueOf(new_value));
    }

    /**
     * The copy's listeners come from the constructor, so they reflect the mask at clone time. Its
     * cache is a new HashMap with the same entries, so later updates to either object do not show
     * in the other.
     */
    public HttpConnectionMetricsConnection clone() {
        HttpConnectionMetricsConnection cloned = new HttpConnectionMetricsConnection(mTag);
        cloned.mMetricsCache = new HashMap<HttpConnectionMetricsType, String> (mMetricsCache);
        return cloned;
    }

    public String getMetrics(HttpConnectionMetricsType type)
    {
        return mMetricsCache.get(type);
    }

    /**
     * host_port is ignored; a connection holds one set of values whatever key is asked for.
     */
    public String getMetrics(String host_port, HttpConnectionMetricsType type)
    {
        return getMetrics(type);
    }

    public long getReceivedBytesCount(String host_port)
    {
        return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_RECEIVED_BYTES_COUNT));
    }

    public long getRequestCount(String host_port)
    {
        return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_REQUEST_COUNT));
    }

    public long getResponseCount(String host_port)
    {
        return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_RESPONSE_COUNT));
    }

    public long getSentBytesCount(String host_port)
    {
        return Util.StringToLong(mMetricsCache.get(HttpConnectionMetricsType.METRICS_TYPE_SENT_BYTES_COUNT));
    }

    /**
     * Bumps the local counter by one, then each listener's counter under the tag.
     */
    public void increaseMetrics(HttpConnectionMetricsType type)
    {
        increaseMetrics(null, type);
        for(HttpConnectionMetricsListener listener : mListeners)
            if (listener != null)
                listener.increaseMetrics(mTag, type);
    }

    public void increaseMetrics(String host_port, HttpConnectionMetricsType type)
    {
        long old_value = Util.StringToLong(mMetricsCache.get(type));
        long new_value = old_value + 1;
        mMetricsCache.put(type, String.valueOf(new_value));

    }

    /**
     * Only the local map is emptied; totals already forwarded to the aggregates remain.
     */
    public void resetMetrics(String host_port)
    {
        mMetricsCache.clear();
    }
    
    /**
     * Replaces the local value and the value each listener keeps for the tag, discarding any
     * earlier sum or joined text.
     */
    public void setMetrics(HttpConnectionMetricsType type, String value) 
    {
        setMetrics(null, type, value);
        for(HttpConnectionMetricsListener listener : mListeners)
            if (listener != null)
                listener.setMetrics(mTag, type, value);
    }
    
    public void setMetrics(String host_port, HttpConnectionMetricsType type, String value) 
    {
        mMetricsCache.put(type, value);
    }
}
