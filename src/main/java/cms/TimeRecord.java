/*
 * Mutable holder that ties a CMSDataItem and a key to four long timestamps (start, end, request,
 * response) plus an enabled flag. Each field is set on its own through its setter, with no checks.
 * The timestamps stay 0 until they are set, and their order and units are up to the callers.
 */
package cms;

import com.uc.sdk.cms.model.bean.CMSDataItem;

public final class TimeRecord
{
    private CMSDataItem item;
    private String key;
    private long startTime;
    private long endTime;
    private long requestTime;
    private long responseTime;
    /**
     * Starts enabled; only setEnabled(false) turns it off.
     */
    private boolean enabled = true;

    public final CMSDataItem getItem()
    {
        return item;
    }

    public final long getStartTime()
    {
        return startTime;
    }

    public final String getKey()
    {
        return key;
    }

    public final long getResponseTime()
    {
        return responseTime;
    }

    public final long getEndTime()
    {
        return endTime;
    }

    public final long getRequestTime()
    {
        return requestTime;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final void setItem(CMSDataItem item)
    {
        this.item = item;
    }

    public final void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public final void setKey(String key)
    {
        this.key = key;
    }

    public final void setResponseTime(long responseTime)
    {
        this.responseTime = responseTime;
    }

    public final void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public final void setRequestTime(long requestTime)
    {
        this.requestTime = requestTime;
    }
}
