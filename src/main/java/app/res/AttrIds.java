/*
 * Holds int resource ids for attributes as public static fields. All but one are compile-time
 * constants, which javac copies into each class that reads them. coordinatorLayoutStyle is
 * assigned in the static block instead, so readers load it from this class at run time.
 */
package app.res;

public final class AttrIds {
    public static final int coordinatorLayoutStyle;

    public static final int alpha = 0x7f03002c;
    public static final int font = 0x7f0301e3;
    public static final int fontProviderAuthority = 0x7f0301e5;
    public static final int fontProviderCerts = 0x7f0301e6;
    public static final int fontProviderFetchStrategy = 0x7f0301e7;
    public static final int fontProviderFetchTimeout = 0x7f0301e8;
    public static final int fontProviderPackage = 0x7f0301e9;
    public static final int fontProviderQuery = 0x7f0301ea;
    public static final int fontStyle = 0x7f0301ec;
    public static final int fontVariationSettings = 0x7f0301ed;
    public static final int fontWeight = 0x7f0301ee;
    public static final int keylines = 0x7f030244;
    public static final int layout_anchor = 0x7f030250;
    public static final int layout_anchorGravity = 0x7f030251;
    public static final int layout_behavior = 0x7f030252;
    public static final int layout_dodgeInsetEdges = 0x7f03027f;
    public static final int layout_insetEdge = 0x7f030288;
    public static final int layout_keyline = 0x7f030289;
    public static final int statusBarBackground = 0x7f0303b4;
    public static final int ttcIndex = 0x7f03046f;

    static {
        // Because it is set here and not at its declaration, this value cannot be used as a switch
        // case label.
        coordinatorLayoutStyle = 0x7f030133;
    }
}
