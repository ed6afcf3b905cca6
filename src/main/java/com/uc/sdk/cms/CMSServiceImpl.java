/*
 * Singleton implementation behind CMSService, where almost every call forwards to CmsManager,
 * CmsListenerRegistry or DataItemCache. init stores the Application context that the main-process
 * checks read. Only in the main process does it then set up configuration, the manager, lifecycle
 * tracking and the connectivity receiver. The instance is also the AppStateChangeListener given to
 * CMSLifecycleHelper, so going to the foreground starts the UpdateScheduler and going to the
 * background stops it. Listener registration methods check resCode, register the listener and can
 * trigger an immediate refresh.
 */
package com.uc.sdk.cms;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.uc.platform.base.util.ProcessUtils;
import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.config.CMSConfigurator;
import com.uc.sdk.cms.config.CMSConfigManager;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.BaseConfigListener;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.listener.ParamConfigListener;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.model.bean.CMSDataItemDetail;
import com.uc.sdk.cms.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.context.ContextHolder;

import app.cms.CmsListenerRegistry;
import app.cms.CmsManager;
import app.cms.ConnectivityReceiverRegistrar;
import app.cms.DataItemCache;
import app.cms.UpdateScheduler;

import callback.CmsParamCallback;

import cms.core.StringUtils;
import cms.core.TaskExecutor;

class CMSServiceImpl extends CMSService {

  /**
   * Created when the class loads. CMSService.Holder reads this field, so getInstance returns this
   * one object.
   */
  static CMSService instance = new CMSServiceImpl();

  private CMSServiceImpl() {
  }

  @Override
  public void init(Application application, CMSConfigurator configurator) {
    // The context is stored in every process, including non-main ones, under a lock on
    // ConnectivityReceiverRegistrar.class.
    synchronized (ConnectivityReceiverRegistrar.class) {
      ContextHolder.getInstance().init(application);
    }
    // Everything after this point is skipped outside the main process, so other processes get no
    // config, no update scheduling and no connectivity receiver. Config is set before the manager
    // is initialized, and lifecycle tracking is attached before the start task is posted to the UI
    // thread.
    if (ProcessUtils.isMainProcess(ContextHolder.getInstance().getContext())) {
      CMSConfigManager.getInstance().init(configurator);
      CmsManager.getInstance().initialize();
      CMSLifecycleHelper.getInstance().track(application, this);
      TaskExecutor.getInstance().executeOnUi(new CMSStartTask(this));
    }
  }

  @Override
  public boolean forceClearAllCMSData() {
    // Returns true once the clear task is queued on the executor, not when it has finished.
    // Outside the main process nothing is cleared and false is returned.
    if (ProcessUtils.isMainProcess(ContextHolder.getInstance().getContext())) {
      synchronized (this) {
        TaskExecutor.getInstance().execute(new CMSClearDataTask(this));
        return true;
      }
    }
    return false;
  }

  @Override
  public void setDebug(final boolean debug) {
    CMSConfigManager.getInstance().setDebug(debug);
  }

  @Override
  public void setEvn(int mode) {
    CMSConfigManager.getInstance().setEnv(mode);
  }

  @Override
  public void setMockCMSConfig(CMSConfig mockConfig) {
    CMSConfigManager.getInstance().setOverrideConfig(mockConfig);
  }

  @Override
  public String getSDKVersion() {
    return "1.2.30-qk-rc0";
  }

  @Override
  public void forceCheckDiffUpdate(CMSUpdateCallback callback) {
    CmsManager.getInstance().runWhenReady(callback, null, null, null);
  }

  @Override
  public void forceCheckUpdateAll() {
    // Without a callback the manager's default initialization runs; the overload below passes the
    // callback to init with three null arguments.
    CmsManager.getInstance().initDefault();
  }

  @Override
  public void forceCheckUpdateAll(CMSUpdateCallback callback) {
    CmsManager.getInstance().init(callback, null, null, null);
  }

  @Override
  public CMSDataItem getCMSDataItem(final String resCode) {
    return CmsManager.getInstance().getItem(resCode);
  }

  @Override
  public <T extends BaseCMSBizData> CMSData<T> getDataConfig(String resCode, Class<T> bizDataClass) {
    return CmsManager.getInstance().getData(resCode, bizDataClass);
  }

  @Override
  public String getParamConfig(String resCode, String key) {
    return CmsManager.getInstance().getStringOrDefault(resCode, key);
  }

  @Override
  public <T extends BaseCMSBizData> CMSMultiData<T> getMultiDataConfig(String resCode, Class<T> bizDataClass) {
    // false selects regular data; getMultiHardcodeDataConfig below passes true for hard-coded
    // data.
    return CmsManager.getInstance().getMultiData(resCode, bizDataClass, false);
  }

  @Override
  public <T extends BaseCMSBizData> CMSMultiData<T> getMultiHardcodeDataConfig(String resCode, Class<T> bizDataClass) {
    return CmsManager.getInstance().getMultiData(resCode, bizDataClass, true);
  }

  @Override
  public void parseNuCMSDataItems(Map<String, String> originCMSDataItemsMap, CmsParamCallback compatRegressTestParamCallback) {
    CmsManager.getInstance().registerParamListener(originCMSDataItemsMap, compatRegressTestParamCallback);
  }

  @Override
  public String getOriginCMSDataJson(String cmsResCode) {
    DataItemCache cache = DataItemCache.getInstance();
    String configItemJson = "";
    // Returns the empty string for an empty resCode, for a resCode with no cached items, or when
    // serialization fails (the failure is logged).
    if (StringUtils.isEmpty(cmsResCode)) {
      return configItemJson;
    }
    List<CMSDataItem> items = cache.getItems(cmsResCode);
    if (items.isEmpty()) {
      return configItemJson;
    }
    try {
      configItemJson = JSON.toJSONString(items);
    } catch (Throwable throwable) {
      Logger.e(throwable);
    }
    return configItemJson;
  }

  @Override
  public <T extends BaseCMSBizData> void addMultiDataConfigListener(String resCode, Class<T> bizDataClass, boolean needFireAgain, MultiDataConfigListener<T> multiDataConfigListener) {
    // An empty resCode is logged and the listener is dropped without being registered.
    if (StringUtils.isEmpty(resCode)) {
      Logger.e("addMultiDataConfigListener error, the resCode must not be empty.");
      return;
    }
    // Registration comes before the refresh, so the listener is already in the registry when
    // needFireAgain triggers it.
    CmsListenerRegistry.getInstance().addMultiDataListener(resCode, needFireAgain, bizDataClass, multiDataConfigListener);
    if (needFireAgain) {
      CmsManager.getInstance().refreshItem(resCode);
    }
  }

  @Override
  @Deprecated
  public <T extends BaseCMSBizData> void addMultiDataConfigListener(String resCode, boolean needFireAgain, MultiDataConfigListener<T> multiDataConfigListener) {
    // Passes a null class; the overload below also passes null and sets needFireAgain to true.
    addMultiDataConfigListener(resCode, null, needFireAgain, multiDataConfigListener);
  }

  @Override
  public <T extends BaseCMSBizData> void addMultiDataConfigListener(String resCode, MultiDataConfigListener<T> multiDataConfigListener) {
    addMultiDataConfigListener(resCode, null, true, multiDataConfigListener);
  }

  @Override
  public void addParamConfigListener(String resCode, boolean needFireAgain, ParamConfigListener paramConfigListener) {
    if (StringUtils.isEmpty(resCode)) {
      Logger.e("addParamConfigListener error, the resCode must not be empty.");
      return;
    }
    CmsListenerRegistry.getInstance().addParamListener(resCode, needFireAgain, paramConfigListener);
    if (needFireAgain) {
      // Param listeners trigger refreshRaw, whereas multi-data listeners use refreshItem and
      // single-data listeners use reloadItem.
      CmsManager.getInstance().refreshRaw(resCode);
    }
  }

  @Override
  public void addParamConfigListener(String resCode, ParamConfigListener paramConfigListener) {
    // Sets needFireAgain to true, so a refresh is triggered right after registration.
    addParamConfigListener(resCode, true, paramConfigListener);
  }

  @Override
  public String getDataConfigJson(String resCode) {
    return CmsManager.getInstance().getItemJson(resCode);
  }

  @Override
  public List<CMSDataItemDetail> getAllEffectiveCMSData() {
    final List<CMSDataItemDetail> allEffectiveDataItemList = new ArrayList<>();
    final Map<String, List<CMSDataItem>> itemMap = DataItemCache.getInstance().copyItemMap();
    // Iterates the map returned by copyItemMap, skipping null entries and empty keys. Each
    // remaining key yields one detail whose data is its item list serialized as JSON. Example:
    // keys "a" (2 items) and "" give one detail for "a" holding a two-element JSON array.
    for (final Map.Entry<String, List<CMSDataItem>> entry : itemMap.entrySet()) {
      if (entry == null) {
        continue;
      }
      final String resId = entry.getKey();
      final List<CMSDataItem> cmsDataItem = entry.getValue();
      if (StringUtils.isEmpty(resId)) {
        continue;
      }
      final CMSDataItemDetail detail = new CMSDataItemDetail();
      detail.resCode = resId;
      detail.data = JSON.toJSONString(cmsDataItem);
      allEffectiveDataItemList.add(detail);
    }
    return allEffectiveDataItemList;
  }

  @Override
  public void removeConfigListener(final String resCode) {
    CmsListenerRegistry.getInstance().removeListeners(resCode);
  }

  @Override
  public void removeConfigListener(String resCode, BaseConfigListener baseConfigListener) {
    CmsListenerRegistry.getInstance().removeListener(resCode, baseConfigListener);
  }

  @Override
  public void removeAllConfigListener() {
    CmsListenerRegistry.getInstance().clearListeners();
  }

  @Override
  public <T extends BaseCMSBizData> void addDataConfigListener(String resCode, Class<T> bizDataClass, boolean needFireAgain, DataConfigListener<T> dataConfigListener) {
    if (StringUtils.isEmpty(resCode)) {
      Logger.e("addDataConfigListener error, the resCode must not be empty.");
      return;
    }
    CmsListenerRegistry.getInstance().addDataListener(resCode, needFireAgain, bizDataClass, dataConfigListener);
    if (needFireAgain) {
      CmsManager.getInstance().reloadItem(resCode);
    }
  }

  @Override
  @Deprecated
  public <T extends BaseCMSBizData> void addDataConfigListener(String resCode, boolean needFireAgain, DataConfigListener<T> dataConfigListener) {
    addDataConfigListener(resCode, null, needFireAgain, dataConfigListener);
  }

  @Override
  public <T extends BaseCMSBizData> void addDataConfigListener(final String resCode, final DataConfigListener<T> dataConfigListener) {
    // Same defaults as the multi-data variant: a null class and needFireAgain set to true.
    addDataConfigListener(resCode, null, true, dataConfigListener);
  }

  @Override
  public void onChangeToForeground() {
    // Called by CMSLifecycleHelper when the app comes to the foreground; start is passed true.
    UpdateScheduler.getInstance().start(true);
  }

  @Override
  public void onChangeToBackground() {
    // Stops scheduled updates while the app is in the background.
    UpdateScheduler.getInstance().stop();
  }

}
