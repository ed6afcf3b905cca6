package profile;

/**
 * Stand-in for the UT analytics SDK's cached config (under a repackaged name), which can't be had:
 * refresh drops the cached values, so they are read anew; the stand-in counts the refreshes.
 */
public final class ProfileView {
    private static final ProfileView INSTANCE = new ProfileView();

    private volatile int refreshCount;

    public static ProfileView getInstance() {
        return INSTANCE;
    }

    public void refresh(Object listener) {
        refreshCount++;
    }

    public int getRefreshCount() {
        return refreshCount;
    }
}
