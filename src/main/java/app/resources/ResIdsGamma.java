package app.resources;

public final class ResIdsGamma {
    
    static {
        // Values are fixed at class initialization and must match the generated resource table.
        firstResId = 2131165289;
        secondResId = 2131165401;
    }
    
    // First resource ID
    public static final int firstResId;
    
    // Second resource ID
    public static final int secondResId;
}
