package statconfig;

/**
 * Stand-in for a switch holder of the UT analytics SDK (under a repackaged name), which can't be
 * had: the two stat switches the app turns off before init.
 */
public final class StatSwitch {
    public static volatile boolean primary = true;
    public static volatile boolean secondary = true;
}
