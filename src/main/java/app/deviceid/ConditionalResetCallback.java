package app.deviceid;

/**
 * Storage is cleared only when its current value is invalid.
 */
class ConditionalResetCallback implements OnDismissListener.ResetCallback {

    final String key;

    final OnDismissListener owner;

    ConditionalResetCallback(OnDismissListener onDismissListener, String dialogId) {
        this.owner = onDismissListener;
        this.key = dialogId;
    }

    @Override
    public void execute() {
        OnDismissListener store = this.owner;
        String errorId = this.key;

        store.markKey(errorId);

        String storedId = store.storage.read();
        if (!OnDismissListener.isValid(storedId)){
            store.storage.reset();
        }

        OnDismissListener.resetStorage(store, errorId);

        // A valid id from the file or the queries is kept. Only if none is found is the given key
        // written as the id.
        storedId = OneMainBridge.fetchDeviceId();
        boolean valid = OnDismissListener.isValid(storedId);
        if (valid){
            OneMainBridge.prefetch();
        }else {
            OneMainBridge.storeAndPrefetch(errorId);
        }
    }

}
