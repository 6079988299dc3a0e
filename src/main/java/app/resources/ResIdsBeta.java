/*
 * Holds one int resource ID, assigned once in the static initializer.
 */
package app.resources;

public final class ResIdsBeta {
    
    static {
        resId = 2131099650;
    }
    
    // Resource ID
    public static final int resId;
}
