/*
 * Declares a marker type and a listener that is handed a Callbacks instance together with an
 * action string.
 */
package app.callback;

public interface Callbacks {

    interface Marker {
    }

    interface Listener {
        void onEvent(Callbacks c, String action);
    }
}
