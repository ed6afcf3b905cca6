/*
 * Presenter contract bound to BridgeCallback views that receives string event values.
 */
package api.callback;

import app.mvp.MvpPresenter;

public interface StringEventListener extends MvpPresenter<BridgeCallback> {

  /**
   * 字符串事件回调
   *
   * @param value 事件值
   */
  void onStringReceived(String value);
}
