/*
 * Parses literal JSON answers through a Moshi built from MoshiFactory plus the ModelOptionCredit
 * adapter, and checks the resulting models. Each test picks an adapter by class and reads a single
 * string. The inputs are a full price list, a multiple-ads page that lacks a required field, and a
 * xiti block that is then turned into its model with toModel.
 */
package models

import android.app.Application
import app.option.OptionProperty
import com.squareup.moshi.JsonDataException
import dataloader.MoshiFactory
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import eu.fenrifen.mbd.backend.models.options.ModelOptionsMultipleAds
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Option price lists and the xiti block of the answers, read through the app's shared Moshi
 * (MoshiFactory, the base of JsonAdapters.buildMoshi).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptionsJsonTest {

    // The shared Moshi with the price-list credit adapter that JsonAdapters.buildMoshi layers on it
    // (JsonAdapters itself is not in the build yet)
    private val moshi = MoshiFactory.create().newBuilder().add(ModelOptionCredit.Adapter()).build()

    @Test
    fun aPriceListAnswerIsReadIntoItsOptionsItemsAndProperties() {
        // The shape the API server replacement sends for options/list.json
        val answer = """{"title_page":"Options","remaining_credits":0,"credits":[],"options":[
            {"id":1,"title":"Top of the list","enabled":true,"unknown":{"a":1},
             "items":[{"id":11,"label":"7 days","duration":7,"price":19.0}],
             "properties":[{"code":"after","title":"After","type":"D","mandatory":true,"editable":false}]}]}"""
        // Parsing succeeds even though the option carries an "unknown" key that no model field is
        // asserted on; the !! fails the test if the adapter returns null.
        val results = moshi.adapter(ModelOptionResults::class.java).fromJson(answer)!!
        val option = results.options!!.single()
        // A delta of 0.0 demands exactly the 19.0 from the JSON.
        assertEquals(19.0, option.items!!.single().price!!, 0.0)
        // Through the interface the option screens use, the title is the property's code
        val property: OptionProperty = option.properties!!.single()
        // Read through OptionProperty, title and key come out swapped against the JSON: title
        // holds the code "after", key holds the title "After", and isEditable follows
        // "editable":false.
        assertEquals("after", property.title)
        assertEquals("After", property.key)
        assertEquals(false, property.isEditable())
    }

    @Test
    fun aMultipleAdsOptionsPageWithoutItsPageInfoFailsWithTheAdaptersError() {
        // runCatching turns the thrown exception into a value, so the test can check its type and
        // message instead of failing at the throw.
        val error = runCatching {
            moshi.adapter(ModelOptionsMultipleAds::class.java).fromJson("""{"options":[null],"remaining_credits":2}""")
        }.exceptionOrNull()
        assertTrue(error is JsonDataException)
        // The message must name the "page_info" key, which the input leaves out while giving
        // options and remaining_credits.
        assertTrue(error!!.message!!.contains("page_info"))
    }

    @Test
    fun theXitiBlockOfAnAnswerBecomesTheTrackersModel() {
        val xiti = moshi.adapter(XitiApiDTO::class.java)
            .fromJson("""{"page":{"3":"options"},"header":{"name":"options_page","chapter1":"posting"}}""")!!
            .toModel()
        // The page map's key "3" ends up in the x3 field.
        assertEquals("options", xiti.page!!.x3)
        assertEquals("posting", xiti.header!!.chapter1)
    }
}
