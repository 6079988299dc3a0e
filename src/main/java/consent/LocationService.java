/*
 * Contract for a lifecycle observer that loads results into a LocationServiceListener and reports
 * its names and, per Context, whether it is available and enabled.
 */
package consent;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

public interface LocationService extends LifecycleObserver {
    void load(Context context, LocationServiceListener locationServiceListener);
    public String[] getNames();
    public boolean isAvailable(Context applicationContext);
    public boolean isEnabled(Context applicationContext);
}
