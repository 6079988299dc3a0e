package app.resources;

public final class ResIdsAlpha {
    
    static {
        // Values are fixed at class initialization and must match the generated resource table.
        firstResId = 2131034174;
        secondResId = 2131034434;
    }
    
    // First resource ID
    public static final int firstResId;
    
    // Second resource ID
    public static final int secondResId;
}
