/*
 * Holds one fixed integer layout id as a compile-time constant.
 */
package ui.ids;

public final class LayoutIds {
    public static final int layoutId = 2131493025;
}
