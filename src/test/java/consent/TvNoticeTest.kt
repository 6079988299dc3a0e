package consent

import android.app.Application
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.NoticeDialog
import io.didomi.sdk.TVNoticeDialog
import io.didomi.sdk.TVNoticeDialogActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvNoticeTest {

    @Test
    fun theTvNoticeShowsTheAppLinkQrCodeAndAcceptSavesTheChoice() {
        val app: Application = RuntimeEnvironment.getApplication()
        ServiceLocator.initialize(app)
        val activity = Robolectric.buildActivity(TVNoticeDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val notice = activity.supportFragmentManager.findFragmentByTag(NoticeDialog.FRAGMENT_TAG) as DialogFragment

        val qr = notice.requireView().findViewWithTag<ImageView>(TVNoticeDialog.TAG_QR_CODE).drawable as BitmapDrawable?
        assertNotNull(qr?.bitmap)
        notice.requireView().findViewWithTag<View>(NoticeDialog.TAG_AGREE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertNotNull(prefs.getString(Didomi.TOKEN_KEY, null))
        assertTrue(activity.isFinishing)
    }
}
