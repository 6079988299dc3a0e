/*
 * Holds two fixed integer view ids as compile-time constants.
 */
package ui.ids;

public final class ViewIds {
    public static final int firstViewId = 2131297634;

    public static final int secondViewId = 2131297636;
}
