/*
 * WindVane JS bridge plugin that adds nothing to WVApiPlugin.
 */
package jsbridge.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;

public class WindVaneApiPlugin extends WVApiPlugin {

}
