package app.viewed;

public interface ViewedListener {
    /**
     * minVisible is a boxed Integer, so it may be null.
     */
    void onResult(ViewedAdsController controller, Integer minVisible, Error error);
}
