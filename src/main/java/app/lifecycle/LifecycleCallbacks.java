/*
 * Three hooks called as an owner starts, stops and is destroyed.
 */
package app.lifecycle;

public interface LifecycleCallbacks {

    void onStart();

    void onStop();

    void onDestroy2();

}
