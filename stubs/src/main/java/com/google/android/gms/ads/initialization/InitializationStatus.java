// Stand-in for the Google Mobile Ads SDK (the served version lacks the API the app uses and does
// not run under Robolectric): the status of an initialisation, with no mediation adapters.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /**
     * Real map values are AdapterStatus.
     */
    Map<String, Object> getAdapterStatusMap();
}
