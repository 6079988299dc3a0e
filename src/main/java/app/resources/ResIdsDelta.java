/*
 * Holds one int resource ID, assigned once in the static initializer.
 */
package app.resources;

public final class ResIdsDelta {
    
    static {
        resId = 2131821142;
    }
    
    // Resource ID
    public static final int resId;
}
