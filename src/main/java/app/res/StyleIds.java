/*
 * Holds int resource ids for styles. Widget_Support_CoordinatorLayout alone is set in the static
 * block, so it is read at run time rather than inlined into callers.
 */
package app.res;

public final class StyleIds {
    public static final int TextAppearance_Compat_Notification = 0x7f0f01c7;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0f01c8;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f01c9;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0f01ca;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0f01cb;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0f0334;
    public static final int Widget_Compat_NotificationActionText = 0x7f0f0335;
    public static final int Widget_Support_CoordinatorLayout;

    static {
        // Assigned once, during class initialization.
        Widget_Support_CoordinatorLayout = 0x7f0f046a;
    }
}
