/*
 * Supplies an Android Handler to callers that need one.
 */
package app.services;

import android.os.Handler;

public interface HandlerProvider {

  Handler getHandler();
}
