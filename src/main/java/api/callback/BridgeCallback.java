/*
 * Empty view-side interface that places bridge callbacks under the MvpView contract.
 */
package api.callback;

import app.mvp.MvpView;

public interface BridgeCallback extends MvpView {

}
