/*
 * Runnable that wipes stored CMS state. It deletes the CMS root directory recursively and clears
 * the cms_pref preferences. It then empties the in-memory item cache and resets all registered
 * listeners.
 */
package com.uc.sdk.cms;

import android.content.SharedPreferences;

import com.uc.sdk.cms.utils.Logger;

import java.io.File;

import app.cms.CmsListenerRegistry;
import app.cms.DataItemCache;

import storage.CmsStorage;

import cms.core.CmsPrefs;
import cms.core.FileUtil;

class CMSClearDataTask implements Runnable {
  CMSClearDataTask(CMSServiceImpl cmsService) {

  }

  @Override
  public void run() {
    String rootPath = CmsStorage.getRootDir();
    File file = new File(rootPath);
    FileUtil.deleteRecursively(file);
    SharedPreferences prefs = CmsPrefs.getPrefs("cms_pref");
    if (prefs != null) {
      // Failures while editing preferences are logged and swallowed, so the cache and listener
      // reset below still run.
      try {
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
          editor.clear();
          editor.commit();
        }
      } catch (Throwable e) {
        Logger.e(e);
      }
    }

    DataItemCache.getInstance().clearAll();
    CmsListenerRegistry.getInstance().resetAllListeners();
  }
}
