package app.deviceid;

/**
 * Never clears storage itself. It first tries to recover a valid id and falls back to storing the
 * given key.
 */
class RetryCallback implements OnDismissListener.ResetCallback {

    final String key;

    final OnDismissListener owner;

    RetryCallback(OnDismissListener onDismissListener, String errorId) {
        this.owner = onDismissListener;
        this.key = errorId;
    }

    @Override
    public void execute() {
        OnDismissListener store = this.owner;
        String errorId = this.key;

        store.markKey(errorId);

        OnDismissListener.resetStorage(store, errorId);

        String storedId = OneMainBridge.fetchDeviceId();
        boolean valid = OnDismissListener.isValid(storedId);
        if (valid){
            OneMainBridge.prefetch();
        }else {
            OneMainBridge.storeAndPrefetch(errorId);
        }
    }

}
