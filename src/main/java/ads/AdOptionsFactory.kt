/*
 * Turns a classified ad's two nullable flags into a list of grey front-office badges.
 * isHighlighted adds Urgent and isActive adds Top, and both leave their last three fields null.
 */
package ads

import app.ad.ClassifiedAd
import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions

object AdOptionsFactory {

    fun buildOptions(adType: ClassifiedAd) : List<ModelClassifiedOptions> =
        ArrayList<ModelClassifiedOptions>().apply {
            // Only a true flag adds a badge, so false and null both skip it. When both flags are
            // true the list is [Urgent, Top], in that order.
            if(adType.isHighlighted == true)
                add(ModelClassifiedOptions(FrontOfficeOptionsIcon.Urgent, FrontOfficeColor.Grey, null, null, null))
            if(adType.isActive == true)
                add(ModelClassifiedOptions(FrontOfficeOptionsIcon.Top, FrontOfficeColor.Grey, null, null, null))
        }
}
