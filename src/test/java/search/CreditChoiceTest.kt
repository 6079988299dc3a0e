/*
 * Builds a CreditViewModel from two credit options, a fake tracker that records events and a
 * translation repository that returns each key unchanged. It then collects the model's uiEvents in
 * the model's own viewModelScope. Each action is followed by idling the main looper, so the
 * launched collector and any posted work run before the assertions read the lists.
 */
package search

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.repository.Category
import app.repository.TranslationRepository
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import events.AnalyticsTracker
import events.Event
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import creditpack.CreditViewModel
import creditpack.TrackingHolder

/** The credit picker of the options step: validating needs a choice, which is tracked and sent back. */
@RunWith(RobolectricTestRunner::class)
class CreditChoiceTest {

    /**
     * Every event passed to trackEvent is appended here; the other tracker callbacks do nothing.
     */
    private val tracked = ArrayList<Event>()
    private val tracker = object : AnalyticsTracker {
        override fun updateConsent() {}
        override fun initialize(context: android.content.Context) {}
        override fun onUserChanged(user: ModelMainUser, domainId: Int?) {}
        override fun onLogout() {}
        override fun trackEvent(event: Event) { tracked += event }
    }
    private val translations = object : TranslationRepository {
        override fun getLabel(key: String, capitalizationType: Category) = key
    }

    @Test
    fun validatingWithoutAChoiceDoesNothingAndAChoiceIsTrackedAndSentBack() {
        val credits = listOf(ModelOptionCredit(1, 10.0, "10 credits"), ModelOptionCredit(2, 20.0, "20 credits"))
        val model = CreditViewModel("Credits", "5 credits left", credits, null, translations, tracker)
        val events = ArrayList<CreditViewModel.CreditEvent>()
        // The collector is launched, and the looper idled, before the first validate, so it is
        // already running when events are sent.
        val collecting = model.viewModelScope.launch { model.uiEvents.collect { events += it } }
        shadowOf(Looper.getMainLooper()).idle()

        // With no credit selected, validate emits nothing and tracks nothing.
        model.validate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.isEmpty())
        assertTrue(tracked.isEmpty())

        model.selectCredit(credits[1])
        model.validate()
        shadowOf(Looper.getMainLooper()).idle()
        // After the second credit (20 credits) is selected, one validate yields exactly
        // TrackingHolder.xiti as the tracked event and exactly one CreditSelected event carrying
        // that same credit.
        assertEquals(listOf<Event>(TrackingHolder.xiti), tracked)
        assertEquals(credits[1], (events.single() as CreditViewModel.CreditEvent.CreditSelected).creditOption)
        // Cancelling the collector ends the launched job, so it does not outlive the test's
        // checks.
        collecting.cancel()
    }
}
