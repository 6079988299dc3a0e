/*
 * Builds the app's Moshi by taking the instance from MoshiFactory.create(), opening a builder on
 * it and registering custom adapters for filters, account icons, classified drafts, option drafts,
 * ad server formats, property sizes, option credits, property types, alert frequencies, property
 * values and properties. MoshiJsonParser uses this to decode network responses, and moshi()
 * exposes the same configuration to the caches that store models.
 */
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
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.adapters.ModelPropertyAdapter
import eu.fenrifen.core.models.parameters.PropertyTypeAdapter

object JsonAdapters {

    /**
     * Builds a new Moshi on every call, and moshi() calls this each time too; only MoshiJsonParser
     * keeps a single instance, built lazily.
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
            .add(PropertyTypeAdapter())
            .add(AlertFrequency.Adapter())
            .add(ModelPropertyValue.Adapter())
            .add(ModelPropertyAdapter())
            .build()
    }

    /** The app's Moshi, as the caches that store models read it. */
    fun moshi(): Moshi = buildMoshi()
}
