package app.json2

import com.squareup.moshi.Moshi
import dataloader.MoshiFactory
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon
import eu.fenrifen.mbd.backend.models.adapters.ModelFilterAdapter
import eu.fenrifen.mbd.backend.models.adapters.ParameterItemPropertySizeAdapter
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptionsDraft
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit

object JsonAdapters {

    /**
     * Starts from the shared factory instance and layers the app's custom adapters on top of it.
     * newBuilder leaves the factory's own instance unchanged, so these adapters only apply to the
     * returned Moshi.
     */
    fun buildMoshi(): Moshi {
        return MoshiFactory.create()
            .newBuilder()
            .add(ModelFilterAdapter())
            .add(FrontOfficeOptionsIcon.Adapter())
            .add(ModelClassifiedDraft.Adapter())
            .add(ModelClassifiedOptionsDraft.Adapter())
            .add(ModelAdServerFormat.Adapter())
            .add(ParameterItemPropertySizeAdapter())
            .add(ModelOptionCredit.Adapter())
            .build()
    }
}
