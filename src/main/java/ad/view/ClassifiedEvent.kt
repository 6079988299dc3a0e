/*
 * Carries one event: show a classified ad with its boosted flag.
 */
package ad.view

import app.ad.ClassifiedAd

sealed class ClassifiedEvent {

    class ShowClassified(
        val classified: ClassifiedAd,
        val isBoosted: Boolean,
    ) : ClassifiedEvent()
}
