package com.uc.sdk.cms;

import android.app.Application;

import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.config.CMSConfigurator;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.AppStateChangeListener;
import com.uc.sdk.cms.listener.BaseConfigListener;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.listener.ParamConfigListener;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.model.bean.CMSDataItemDetail;

import java.util.List;
import java.util.Map;

import callback.CmsParamCallback;

/**
 * CMS服务类
 */
public abstract class CMSService implements AppStateChangeListener {

  /**
   * Holder idiom: the instance is created on the first getInstance() call, and the JVM makes that
   * creation thread-safe.
   */
  private static final class Holder {
    private static final CMSService INSTANCE = CMSServiceImpl.instance;
  }

  /**
   * Package-private so that only classes in this package can subclass it.
   */
  CMSService() {
  }

  public static CMSService getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * 初始化CMS相关逻辑.
   */
  public abstract void init(Application application,
                            CMSConfigurator configurator);

  /**
   * 强制清理所有缓存的CMS数据。
   *
   * @return 是否在主进程中执行了清理
   */
  public abstract boolean forceClearAllCMSData();

  /**
   * 开关 debug.
   */
  public abstract void setDebug(boolean debug);


  /**
   * 配置环境
   *
   * @param mode 环境
   */
  public abstract void setEvn(int mode);


  /**
   * 设置 mock 的配置.
   */
  public abstract void setMockCMSConfig(CMSConfig mockConfig);


  /**
   * 获取CMS SDK版本信息
   *
   * @return 当前版本名
   */
  public abstract String getSDKVersion();


  /**
   * 踢一脚 CMS 的拉取机制.
   */
  public abstract void forceCheckUpdateAll(CMSUpdateCallback updateCallback);

  /**
   * Starts a full update with default settings and no callback.
   */
  public abstract void forceCheckUpdateAll();

  /**
   * 检查 CMS 当前版本号与 server 上是否一致？如不一致执行更新。
   *
   * @param updateCallback 更新回调
   */
  public abstract void forceCheckDiffUpdate(CMSUpdateCallback updateCallback);

  /**
   * 根据 resCode 获取 CMSDataItem
   *
   * @param resCode 指定的资源
   */
  public abstract CMSDataItem getCMSDataItem(String resCode);


  /**
   * 根据 resCode 获取其配置的 json.
   */
  public abstract String getDataConfigJson(String resCode);


  /**
   * 返回所有 resCode 非空的 CMS 数据，每项数据为 json string
   *
   * @return 可能的空数组
   */
  public abstract List<CMSDataItemDetail> getAllEffectiveCMSData();

  /**
   * 根据 resCode 获取其配置项.
   */
  public abstract <T extends BaseCMSBizData> CMSData<T> getDataConfig(String resCode, Class<T> bizDataClass);

  /**
   * 根据resCode(唯一标示一份cms item)和key获取对应的字符串型配置.
   */
  public abstract String getParamConfig(String resCode, String key);

  /**
   * 根据 resCode 获取其配置项(多条数据)
   */
  public abstract <T extends BaseCMSBizData> CMSMultiData<T> getMultiDataConfig(String resCode,
                                                                                Class<T> bizDataClass);

  /**
   * 根据 resCode 获取 hard code 数据对应的配置项(多条数据)
   */
  public abstract <T extends BaseCMSBizData> CMSMultiData<T> getMultiHardcodeDataConfig(String resCode,
                                                                                        Class<T> bizDataClass);


  /**
   * 解析 CMSDataItem
   *
   * @param originCMSDataItemsMap 原始的 CMSDataItems
   * @param assetsParamCallback   参数回调
   */
  public abstract void parseNuCMSDataItems(Map<String, String> originCMSDataItemsMap,
                                           CmsParamCallback assetsParamCallback);

  /**
   * Returns the cached items for the resCode as a JSON array, or an empty string when the code is
   * empty, has no items, or serialization fails.
   */
  public abstract String getOriginCMSDataJson(String cmsResCode);

  /**
   * 添加 config 变化监听.
   */
  public abstract <T extends BaseCMSBizData> void addDataConfigListener(String resCode, Class<T> bizDataClass,
                                                                        boolean needFireAgain, DataConfigListener<T> listener);

  /**
   * 添加 config 变化监听.
   *
   * @param needFireAgain 在add后立即触发一次.
   */
  @Deprecated
  public abstract <T extends BaseCMSBizData> void addDataConfigListener(String resCode, boolean needFireAgain,
                                                                        DataConfigListener<T> dataConfigListener);

  /**
   * 添加 config 变化监听.
   *
   * @param resCode            cms 唯一标识
   * @param dataConfigListener 返回实时数据的回调
   */
  public abstract <T extends BaseCMSBizData> void addDataConfigListener(String resCode,
                                                                        DataConfigListener<T> dataConfigListener);

  /**
   * 添加 config 变化监听, 数据封装为对象类型
   */
  public abstract <T extends BaseCMSBizData> void addMultiDataConfigListener(String resCode, Class<T> bizDataClass,
                                                                             boolean needFireAgain, MultiDataConfigListener<T> multiDataConfigListener);

  /**
   * Deprecated: no class is given, so the listener is registered without a biz data type.
   */
  @Deprecated
  public abstract <T extends BaseCMSBizData> void addMultiDataConfigListener(String resCode,
                                                                             boolean needFireAgain, MultiDataConfigListener<T> multiDataConfigListener);

  /**
   * 添加 config 变化监听.
   *
   * @param resCode                 cms 唯一标识
   * @param multiDataConfigListener 返回配置实时数据的回调
   */
  public abstract <T extends BaseCMSBizData> void addMultiDataConfigListener(String resCode,
                                                                             MultiDataConfigListener<T> multiDataConfigListener);

  /**
   * 添加 config 变化监听.
   *
   * @param needFireAgain       在add后立即触发一次.
   * @param paramConfigListener 触发回调
   */
  public abstract void addParamConfigListener(String resCode, boolean needFireAgain,
                                              ParamConfigListener paramConfigListener);

  /**
   * 添加 config 变化监听.
   *
   * @param resCode             cms 唯一标识
   * @param paramConfigListener 返回实时数据的回调
   */
  public abstract void addParamConfigListener(String resCode, ParamConfigListener paramConfigListener);

  /**
   * 移除某资源Code的监听
   */
  public abstract void removeConfigListener(String resCode);

  /**
   * 移除指定的数据变化监听
   */
  public abstract void removeConfigListener(String resCode, BaseConfigListener listener);

  /**
   * 移除全部数据变化监听
   */
  public abstract void removeAllConfigListener();
}
