/*
 * Handler bound to a given looper that keeps a name only for toString, e.g. "HandlerEx
 * (WorkHandler) {}"; the dispatch and send overrides just call the base Handler.
 */
package threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class NamedHandler extends Handler {
  private String name;

  public NamedHandler(String name, Looper looper) {
    super(looper);
    this.name = name;
  }
  @Override
  public void dispatchMessage(Message msg) {
    super.dispatchMessage(msg);
  }

  @Override
  public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
    return super.sendMessageAtTime(msg, uptimeMillis);
  }

  @Override
  public String toString() {
    return "HandlerEx (" + name + ") {}";
  }
}
