/*
 * Returns the integer ids of the bus events by delegating to ViewIdRegistry. Most come from the
 * numbered unique-id getters of its INSTANCE, while the upload success and failure ids are static
 * fields. Nothing is cached here, so each call reads the registry again.
 */
package events;

import app.ids.ViewIdRegistry;

/**
 * The bus events the backup model listens to and posts: login (posted by ServiceTicketCallback),
 * logout (AccountManager after a logout), backup setting refresh (backup2.BackupManager after a
 * settings fetch or save), and its own upload success/failure, backup state change and progress
 * events.
 */
public final class EventIds {
    private EventIds() {
    }

    public static int getLoginEvent() {
        return ViewIdRegistry.INSTANCE.getUniqueId3();
    }

    public static int getLogoutEvent() {
        return ViewIdRegistry.INSTANCE.getUniqueId5();
    }

    public static int getRefreshEvent() {
        return ViewIdRegistry.INSTANCE.getUniqueId14();
    }

    /** An upload-session file done or failed (its JSON as the object): the AI production page's upload. */
    public static int getUploadSuccessEvent() {
        return ViewIdRegistry.uploadSuccessEventId;
    }

    /**
     * This is the counterpart of getUploadSuccessEvent, and both read static fields rather than
     * the registry instance.
     */
    public static int getUploadFailureEvent() {
        return ViewIdRegistry.uploadFailEventId;
    }

    public static int getBackupStateChangeEvent() {
        return ViewIdRegistry.INSTANCE.getUniqueId13();
    }

    /** The engine's task list (getBackupState results) asked for by loadBackupProgress. */
    public static int getBackupProgressEvent() {
        return ViewIdRegistry.INSTANCE.getUniqueId16();
    }
}
