package app.search2;

/**
 * Interface for value pairs
 */
public interface ValuePairListener {
    /**
     * Called with a pair of values
     * @param locKey First value
     * @param value Second value
     */
    void onValues(Object locKey, Object value);
}
