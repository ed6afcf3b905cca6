/*
 * Builds statistic maps for CMS events and sends them to the platform stat API under "sdk_cms".
 * Public stat methods either build a map by hand or pass a CMSStatParams bean through fillParams,
 * then hand the map to send through statMainClient, statError or the cost methods. State shared by
 * all calls lives in one lazily created instance: firstDrawTime, set from outside, drives the
 * sc_ft time offset, the runtime monitor adds app-supplied fields, and the debug flag gates trace
 * cost reports.
 */
package com.uc.sdk.cms.ut;

import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.service.stat.StatMapBuilder;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import cms.CMSStatParams;
import cms.core.StringUtils;

public class CMSStatReporter {

    /**
     * The holder class is loaded only on the first getInstance call, so by the class loading rules
     * the instance is created lazily and only once.
     */
    static class InstanceHolder {
        static CMSStatReporter INSTANCE = new CMSStatReporter();
    }

    public static CMSStatReporter getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Zero means no first draw time has been set; every sc_ft computation below is skipped until
     * this value is positive.
     */
    private long firstDrawTime ;

    private boolean debugEnabled = false;

    private CMSStatHelper.RuntimeMonitor runtimeMonitor;

    public void setDebugEnabled(boolean enableDebugStat) {
        this.debugEnabled = enableDebugStat;
    }

    public long getFirstDrawTime() {
        return firstDrawTime;
    }

    public void setRuntimeMonitor(CMSStatHelper.RuntimeMonitor runtimeMonitor) {
        this.runtimeMonitor = runtimeMonitor;
    }

    public void statMainClient(String eventId, Map<String, String> statMap) {
        send("mainclient", eventId, statMap);
    }

    public void statError(String eventId, Map<String, String> statMap) {
        send("ev_error", eventId, statMap);
    }

    /**
     * 用于统计耗时, 如接口耗时
     *
     * @param params 事件名
     * @param logKeyCutOff 耗时
     * @param traceId trace id
     * @param reqCutOffTime 当前时间点, 用于计算与首屏时间的差值
     */
    public void statCost(
            String params, long logKeyCutOff, String traceId, long reqCutOffTime) {
        // Passes an empty business proxy, so this path also reports only while debug statistics
        // are on.
        statCostWithTrace(params, logKeyCutOff, traceId, reqCutOffTime, "");
    }

    public void setFirstDrawTime(long firstDrawTime) {
        this.firstDrawTime = firstDrawTime;
    }

    /**
     * 用于统计耗时, 如接口耗时, 仅在开启 debug 统计时上报
     *
     * @param params 事件名
     * @param logKeyCutOff 耗时
     * @param traceId trace id
     * @param firstScreenCutOffTime 当前时间点, 用于计算与首屏时间的差值
     * @param businessProxy 业务归属
     */
    public void statCostWithTrace(String params,long logKeyCutOff, String traceId,long firstScreenCutOffTime, String businessProxy) {
        if (!debugEnabled) {
            return;
        }
        // With firstDrawTime 1000 and firstScreenCutOffTime 1500, sc_ft becomes "500". Setting it
        // here stops send from replacing it with an offset from the current clock.
        Map<String, String> statMap = new HashMap<>(8);
        statMap.put("cost", String.valueOf(logKeyCutOff));
        statMap.put("proxy_business",businessProxy);
        // Put directly rather than through putIfNotEmpty, so a null trace id is stored as a null
        // value.
        statMap.put("trace_id",traceId);
        if (firstDrawTime > 0) {
            statMap.put("sc_ft", String.valueOf(firstScreenCutOffTime - firstDrawTime));
        }
        send("ev_cost", params, statMap);
    }

    /**
     * 用于统计耗时, 直接传入统计数据
     *
     * @param params 事件名
     * @param statMap 统计数据
     */
    public void statCostRaw(String params, Map<String, String> statMap) {
        send("ev_cost", params, statMap);
    }

    private void send(String e, String eventId, Map<String, String> statMap) {
        // A null map is replaced by a new one, but a map passed in is changed in place, so callers
        // see sdk_ver and sc_ft added to their own map.
        if (statMap == null) {
            statMap = new HashMap<>(4);
        }
        // Every event carries this fixed SDK version string, which overwrites any sdk_ver the
        // caller put.
        statMap.put("sdk_ver", "1.2.30-qk-rc0");
        // An sc_ft already set by a caller, such as statCostWithTrace or statReceiveRequest, is
        // kept; otherwise it is measured from now, so firstDrawTime 2000 and a current time of
        // 2750 give "750".
        if (!statMap.containsKey("sc_ft")) {
            long progress = System.currentTimeMillis();
            if (firstDrawTime > 0) {
                statMap.put("sc_ft", String.valueOf(progress - firstDrawTime));
            }
        }

        StatMapBuilder statMapBuilder = StatMapBuilder.newInstance().putAll(statMap);

        // Failures of the platform call are logged and swallowed, so a failing platform call does
        // not propagate to the caller.
        try {
            PlatformInnerAPI.statSdk("sdk_cms", e, eventId, false, statMapBuilder);
        } catch (Throwable e1) {
            Logger.e(e1);
        }
    }

    /**
     * Merges the bean fields and runtime info into the caller's map, or into a new map when it is
     * null, and returns that map. With a null bean the map comes back unchanged, without even the
     * ev_sub tag.
     */
    private HashMap<String, String> fillParams(CMSStatParams statBean,HashMap<String, String> statMap) {
        if (statMap == null) {
            statMap = new HashMap<>(16);
        }

        if (statBean == null ) return statMap;

        // Fields are written in this order and each put overwrites, so a bean value replaces a
        // caller entry of the same name, and runtime info written last replaces both. Bean values
        // that fail the isNotEmpty check are skipped and leave any caller value in place.
        putIfNotEmpty(statMap,"ev_sub","mainclient");
        putIfNotEmpty(statMap,"cms_res_code",statBean.getEvent());
        putIfNotEmpty(statMap,"cms_evt",statBean.getCmsEvt());
        putIfNotEmpty(statMap,"cms_app_key",statBean.getAppKey());
        putIfNotEmpty(statMap,"cms_data_id",statBean.getDataId());
        putIfNotEmpty(statMap,"cms_test_id",statBean.getTestId());
        putIfNotEmpty(statMap,"cms_test_data_id",statBean.getTestDataId());
        putIfNotEmpty(statMap,"cms_display_priority",statBean.getPriority());
        putIfNotEmpty(statMap,"cms_mid",statBean.getMidList());
        putIfNotEmpty(statMap,"trace_id",statBean.getTraceId());
        // The monitor is queried on every fillParams call, so its map reflects the runtime state
        // at each event; null entries and keys or values failing the isNotEmpty check are skipped.
        if (runtimeMonitor != null) {
            HashMap<String, String> runtimeStatMap = runtimeMonitor.getRuntimeInfo();
            if (runtimeStatMap != null) {
                for (Map.Entry<String, String> entry : runtimeStatMap.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    putIfNotEmpty(statMap, entry.getKey(), entry.getValue());
                }
            }
        }
        return statMap;
    }

    /**
     * 描述 :  读硬编码配置的统计 ， 施点 ： mainclient
     */
    public void statReadHardcode () {
        CMSStatParams params = CMSStatParams.create("");
        HashMap<String, String> statMap = fillParams(params,null);
        statMainClient("cms_read_hardcode",statMap);
    }

    /**
     * 描述 : 读硬编码结果的统计 施点 ： mainclient
     */
    public void statReadHardcodeResult (boolean isAllSave) {
        CMSStatParams params = CMSStatParams.create("");
        HashMap<String, String> statMap = fillParams(params,null);
        // isAllSave is recorded as "1" or "0", never empty, so putIfNotEmpty always stores it.
        putIfNotEmpty(statMap,"isAllSave",isAllSave?"1":"0");
        statMainClient("cms_read_hardcode_result",statMap);
    }

    /***
     * 描述 : 请求统计
     * @param flag 请求类型
     * @param sumInfo 本地 sum info
     * @param trace_id 业务归属
     */
    public void statRequest (String flag,String sumInfo,String trace_id) {
        // Built by hand without fillParams, so no bean fields or runtime info are attached, and a
        // null sumInfo or trace_id is stored as a null value.
        HashMap<String, String> statMap = new HashMap<>(8);
        statMap.put("fact_opr","fetch");
        statMap.put("fact_opr_type",flag);
        statMap.put("sum_info",sumInfo);
        statMap.put("proxy_business",trace_id);

        statMainClient("cms_request",statMap);
    }

    /**
     * 描述 : 接受请求
     * @param status 请求结果
     * @param now now
     * @param trace_id 业务归属
     */
    public void statReceiveRequest (String status,long now,String trace_id) {
        // Shares the cms_request event id with statRequest, and fact_opr "cms_receive" versus
        // "fetch" tells the two apart. sc_ft here uses the given time rather than the clock.
        HashMap<String, String> statMap = new HashMap<>(8);
        statMap.put("fact_opr","cms_receive");
        statMap.put("opr_result",status);
        statMap.put("proxy_business",trace_id);
        if (firstDrawTime > 0) {
            statMap.put("sc_ft", String.valueOf(now - firstDrawTime));
        }
        statMainClient("cms_request",statMap);
    }

    /**
     * 描述 : 接收数据统计, 硬编码数据时 cms_hardcode 为“1”
     * @param params id
     * @param dataData dataData
     * @param status 统计参数
     * @param isHardCode 是否硬编码数据
     */
    public void statReceive (String params,CMSDataItem dataData,HashMap<String, String> status,boolean isHardCode) {
        // A report is dropped silently when the id fails isNotEmpty or no data item is given; the
        // same guard opens each item-based and data-based method below.
        if (!StringUtils.isNotEmpty(params) ||  dataData == null ) return;
        CMSStatParams statParams = CMSStatParams.fromDataItem(params,dataData);
        HashMap<String, String> statMap = fillParams(statParams,status);
        // Stored as "1" for hardcoded data and "0" otherwise, after fillParams, so it overrides
        // any cms_hardcode the caller passed.
        putIfNotEmpty(statMap,"cms_hardcode",isHardCode?"1":"0");
        statMainClient("cms_receive",statMap);
    }

    /**
     * 描述：复制结果统计，追加字段
     * @param params id
     * @param dataData dataData
     * @param addParams 统计参数
     */
    public void statCopyResult(String params, CMSDataItem dataData, HashMap<String, String> addParams) {
        if (!StringUtils.isNotEmpty(params) ||  dataData == null ) return;
        CMSStatParams statParams = CMSStatParams.fromDataItem(params,dataData);
        HashMap<String, String> statMap = fillParams(statParams,addParams);
        statMainClient("cms_copy_result",statMap);
    }

    /***
     * 描述 : 资源下载结果
     * @param params id
     * @param dataData dataData
     * @param status 统计参数
     */
    public void statDlResult (String params,CMSDataItem dataData,HashMap<String, String> status) {
        if (!StringUtils.isNotEmpty(params) ||  dataData == null ) return;
        CMSStatParams statParams = CMSStatParams.fromDataItem(params,dataData);
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_dl_result",statMap);
    }

    /***
     * 描述 : 开始下载
     * @param params id
     * @param dataData dataData
     * @param status 统计参数
     */
    public void statStartDl (String params,CMSDataItem dataData,HashMap<String, String> status) {
        if (!StringUtils.isNotEmpty(params) ||  dataData == null ) return;
        CMSStatParams statParams = CMSStatParams.fromDataItem(params,dataData);
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_start_dl",statMap);
    }

    /***
     * 描述 : 复制
     * @param params id
     * @param dataData dataData
     * @param status 统计参数
     */
    public void statCopyDl (String params,CMSDataItem dataData,HashMap<String, String> status) {
        if (!StringUtils.isNotEmpty(params) ||  dataData == null ) return;
        CMSStatParams statParams = CMSStatParams.fromDataItem(params,dataData);
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_copy_dl",statMap);
    }

    /***
     * 描述 : 展现
     * @param params id
     * @param data data
     * @param status 统计参数
     */
    public void statDisplay (String params,CMSData data,HashMap<String, String> status) {
        if (!StringUtils.isNotEmpty(params) ||  data == null ) return;
        // Unlike the item-based reports above, display, close and click read their fields from
        // CMSData through fromData. Each has a bean variant that skips the id check and requires
        // only a non-null bean.
        CMSStatParams statParams = CMSStatParams.fromData(params,data);
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_display",statMap);
    }

    /***
     * 描述 : 展现, 通过传bean的方式
     * @param statParams data
     * @param status 统计参数
     */
    public void statDisplayBean (CMSStatParams statParams,HashMap<String, String> status) {
        if (statParams == null ) return;
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_display",statMap);
    }

    /***
     * 描述 : 关闭
     * @param params id
     * @param data data
     * @param status 统计参数
     */
    public void statClose (String params,CMSData data,HashMap<String, String> status) {
        if (!StringUtils.isNotEmpty(params) ||  data == null ) return;
        CMSStatParams statParams = CMSStatParams.fromData(params,data);
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_close",statMap);
    }

    /***
     * 描述 : 关闭, 通过传bean的方式
     * @param statParams data
     * @param status 统计参数
     */
    public void statCloseBean (CMSStatParams statParams,HashMap<String, String> status) {
        if (statParams == null ) return;
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_close",statMap);
    }

    /***
     * 描述 : 点击
     * @param params id
     * @param data data
     * @param status 统计参数
     */
    public void statClick (String params,CMSData data,HashMap<String, String> status) {
        if (!StringUtils.isNotEmpty(params) ||  data == null ) return;
        CMSStatParams statParams = CMSStatParams.fromData(params,data);
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_click",statMap);
    }

    /***
     * 描述 : 点击, 通过传bean的方式
     * @param statParams data
     * @param status 统计参数
     */
    public void statClickBean (CMSStatParams statParams,HashMap<String, String> status) {
        if (statParams == null) return;
        HashMap<String, String> statMap = fillParams(statParams,status);
        statMainClient("cms_click",statMap);
    }

    /**
     * When either the key or the value fails StringUtils.isNotEmpty, the map is left as is, so a
     * missing field neither adds an entry nor clears an existing one.
     */
    private void putIfNotEmpty(HashMap<String, String> map , String key,String value) {
        if (!StringUtils.isNotEmpty(key) ||  !StringUtils.isNotEmpty(value) ) return;
        map.put(key,value);
    }

}
