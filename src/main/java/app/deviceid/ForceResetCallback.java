package app.deviceid;

/**
 * Always resets storage and stores the given key as the new id, without checking the current
 * value.
 */
class ForceResetCallback implements OnDismissListener.ResetCallback {

    final String key;

    final OnDismissListener owner;

    ForceResetCallback(OnDismissListener owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void execute() {
        OnDismissListener store = this.owner;
        String errorId = this.key;

        store.markKey(errorId);
        store.storage.reset();

        OnDismissListener.resetStorage(store, errorId);

        OneMainBridge.storeAndPrefetch(errorId);
    }

}
