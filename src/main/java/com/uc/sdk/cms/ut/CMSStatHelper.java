package com.uc.sdk.cms.ut;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;

import java.util.HashMap;

import cms.CMSStatParams;

/**
 * 统计相关
 */
public class CMSStatHelper {

    /**
     * 辅助信息，由 App 层提供
     */
    public interface RuntimeMonitor {
        HashMap<String,String> getRuntimeInfo();
    }

    /**
     * 描述 : 初始化统计辅助信息回调
     * @param runtimeMonitor runtimeMonitor
     */
    public static void initRuntimeMonitor(RuntimeMonitor runtimeMonitor) {
        CMSStatReporter.getInstance().setRuntimeMonitor(runtimeMonitor);
    }

    /**
     * 统计施点 : mainClient
     */

    /**
     * 描述 : 点击统计
     * @param id 唯一性标识
     * @param cmsData data
     * @param statMap 自定义参数
     */
    public static void statClick(String id, CMSData cmsData, HashMap<String, String> statMap) {
        CMSStatReporter.getInstance().statClick(id,cmsData,statMap);
    }

    /**
     * 描述：点击统计, 通过传bean的方式
     * @param params 统计类
     * @param statMap 自定义参数
     */
    public static void statClick(CMSStatParams params, HashMap<String, String> statMap) {
        CMSStatReporter.getInstance().statClickBean(params, statMap);
    }

    /***
     * 描述 : 点击关闭
     * @param id 唯一性标识
     * @param cmsData cmsData
     * @param statMap 自定义参数
     */
    public static void statClose(String id, CMSData cmsData, HashMap<String, String> statMap) {
        CMSStatReporter.getInstance().statClose(id,cmsData,statMap);
    }

    /***
     * 描述：点击关闭, 通过传bean的方式
     * @param params 统计类
     * @param statMap 自定义参数
     */
    public static void statClose(CMSStatParams params, HashMap<String, String> statMap) {
        CMSStatReporter.getInstance().statCloseBean(params, statMap);
    }

    /***
     * 描述 : 展现
     * @param id 唯一性标识
     * @param cmsData cmsData
     * @param statMap 自定义参数
     */
    public static void statDisplay(String id, CMSData cmsData, HashMap<String, String> statMap) {
        CMSStatReporter.getInstance().statDisplay(id,cmsData,statMap);
    }

    /**
     * 描述：展现, 通过传bean的方式
     * @param params 统计类
     * @param statMap 自定义参数
     */
    public static void statDisplay(CMSStatParams params, HashMap<String, String> statMap) {
        CMSStatReporter.getInstance().statDisplayBean(params, statMap);
    }

    /**
     * 描述 : 点击统计, 按业务类型读取配置数据
     * @param id 业务类型
     * @param statMap 自定义参数
     */
    public static void statClick(String id, HashMap<String, String> statMap) {
        CMSData cmsData = CMSService.getInstance().getDataConfig(id, BaseCMSBizData.class);
        CMSStatReporter.getInstance().statClick(id,cmsData,statMap);
    }

    /***
     * 描述 : 关闭统计, 按业务类型读取配置数据
     * @param id 业务类型
     * @param statMap 自定义参数
     */
    public static void statClose(String id, HashMap<String, String> statMap) {
        CMSData cmsData = CMSService.getInstance().getDataConfig(id, BaseCMSBizData.class);
        CMSStatReporter.getInstance().statClose(id,cmsData,statMap);
    }

    /***
     * 描述 : 展现统计, 按业务类型读取配置数据
     * @param id 业务类型
     * @param statMap 自定义参数
     */
    public static void statDisplay(String id, HashMap<String, String> statMap) {
        CMSData cmsData = CMSService.getInstance().getDataConfig(id, BaseCMSBizData.class);
        CMSStatReporter.getInstance().statDisplay(id,cmsData,statMap);
    }

    /**
     * 统计点 ：cost
     */

    /**
     * 描述 : 设置首屏时间点
     * @param firstDrawTime firstDrawTime
     */
    public static void setFirstDrawTime(long firstDrawTime) {
        CMSStatReporter.getInstance().setFirstDrawTime(firstDrawTime);
    }

    /**
     * 控制统计 debug
     * @param enable enable
     */
    public static void enableDebugStat(boolean enable) {
        CMSStatReporter.getInstance().setDebugEnabled(enable);
    }

}
