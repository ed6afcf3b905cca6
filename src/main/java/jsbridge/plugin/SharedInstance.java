/*
 * Lazily created process-wide singleton built with double-checked locking; it holds no state.
 */
package jsbridge.plugin;

public class SharedInstance {

  private static SharedInstance instance;

  private SharedInstance() {
  }

  public static SharedInstance getInstance() {
    if (instance == null) {
      synchronized (SharedInstance.class) {
        if (instance == null) {
          instance = new SharedInstance();
        }
      }
    }
    return instance;
  }

}
