/*
 * Declares one void injection method per SDK object type that DidomiComponent fills: the Didomi
 * instance, the TV preferences activity, and seven classes named by short codes.
 */
package app.sdk.setup;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.TVPreferencesDialogActivity;
import io.didomi.sdk.a2_2;
import io.didomi.sdk.c1_2;
import io.didomi.sdk.c4_2;
import io.didomi.sdk.i1_2;
import io.didomi.sdk.i4_2;
import io.didomi.sdk.r2_2;
import io.didomi.sdk.r3_2;

public interface DidomiInjector {
    void injectNotice(c1_2 notice);

    void injectPreferences(r3_2 preferences);

    void injectVendors(r2_2 vendors);

    void injectPurposes(i4_2 purposes);

    void injectConsentDialog(i1_2 consentDialog);

    void injectPurposeDialog(c4_2 purposeDialog);

    void injectDidomi(Didomi didomi);

    void injectTvPreferencesDialog(TVPreferencesDialogActivity activity);

    void injectWelcomeDialog(a2_2 welcomeDialog);
}
