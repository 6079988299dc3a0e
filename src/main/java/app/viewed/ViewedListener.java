package app.viewed;

public interface ViewedListener {
    /**
     * id is a boxed Integer, so it may be null.
     */
    void onViewed(ViewedAdsController controller, Integer id, Error error);
}
