package app.viewed;

/**
 * 浏览过的项目控制器
 */
public interface ViewedAdsController {
    /**
     * onResult hands this controller back, so one listener can serve several controllers.
     */
    void setCallback(int callbackId, ViewedListener callback);

    boolean hasValue(int id);
}
