/*
 * Inflates generated view bindings with an inflater using the app theme and checks that their
 * fields and ids match the resources. The first test checks a screen binding and its included
 * block against findViewById. The second checks that a resource id written as a plain number in
 * code still equals the generated constant and still resolves to a drawable. The third checks the
 * container ids carried by the navigation frame layouts.
 */
package bindings

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.binding.SettingsAccountBinding
import app.resources.ContainerIds
import app.resources.ResIdsGamma
import com.mbdiffusion.truckscorner.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.binding.ConstraintFrameBinding
import ui.binding.FrameBinding

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsTest {

    /**
     * The application context is wrapped in R.style.AppTheme so the layouts inflate with the app's
     * theme rather than the bare application context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun aScreenLayoutInflatesWithEveryViewItsBindingNamesAndItsIncludedBlock() {
        val binding = SettingsAccountBinding.inflate(inflater, null, false)

        assertNotNull(binding.tvLogout)
        // assertSame checks identity: the included block's binding must hold the very view found
        // under R.id.tvWecomeContactName, with that spelling.
        assertSame(binding.welcomeItem.contactName, binding.root.findViewById(R.id.tvWecomeContactName))
    }

    @Test
    fun idsWrittenAsNumbersInTheCodeStillNameTheirResources() {
        // A FrameLayout parent is passed with attach set to false, so the parent's layout params
        // apply without the view being added to it.
        val twoText = viewbinding.TwoTextBinding.inflate(inflater, FrameLayout(context), false)

        assertNotNull(twoText.secondText)
        assertNotNull(ContextCompat.getDrawable(context, ResIdsGamma.firstResId))
        // The literal must equal the generated constant; if resource ids are renumbered, this
        // assertion fails first for code that spells the id as a number.
        assertEquals(R.drawable.ic_sort_list_filled, 2131165476)
    }

    @Test
    fun theNavigationFramesCarryTheContainerIdsTheScreensArePlacedIn() {
        val host = ConstraintFrameBinding.inflate(inflater, null, false)

        // secondaryFrame must carry contentContainer and primaryFrame toolbarContainer, as the
        // assertions pair them.
        assertEquals(ContainerIds.contentContainer, host.secondaryFrame.id)
        assertEquals(ContainerIds.toolbarContainer, host.primaryFrame.id)
        // FrameBinding is inflated with only the inflater, and its root view itself carries
        // MAIN_CONTAINER.
        assertEquals(ContainerIds.MAIN_CONTAINER, FrameBinding.inflate(inflater).root.id)
    }
}
