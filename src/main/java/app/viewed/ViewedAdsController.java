package app.viewed;

/**
 * 浏览过的项目控制器
 */
public interface ViewedAdsController {
    /**
     * onViewed hands this controller back, so one listener can serve several controllers.
     */
    void markViewed(int id, ViewedListener listener);

    boolean isViewed(int id);

    /** The name the dealer listing asks by. */
    default boolean isViewedById(int id) {
        return isViewed(id);
    }
}
