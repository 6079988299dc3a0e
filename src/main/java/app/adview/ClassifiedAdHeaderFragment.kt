/*
 * Shows the header of a classified ad that may carry a flash offer. The factory hands every value
 * to populate before any view exists. onViewCreated then formats the flash price and the
 * struck-through average price, and binds the ad header component. When there is a flash, it also
 * starts a timer that each second posts a CountdownRunnable to the main looper to rewrite the
 * countdown text. The binding exists only between onCreateView and onDestroyView, which also
 * cancels the timer.
 */
package app.adview

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FlashTitleBinding
import app.classified2.AdHeaderComponentListener
import app.classified2.ClassifiedItem
import app.codes.FieldCode
import app.root.AppContainer
import app.repository.TranslationRepository
import app.support2.NumberFormats
import app.support2.splitTimeRemaining
import app.support2.weak
import app.ui2.PriceFormatter
import com.bumptech.glide.Glide
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import java.util.Timer
import java.util.TimerTask

/**
 * Ad header
 */
class ClassifiedAdHeaderFragment : Fragment(), header.AdHeaderComponent {
  /**
   * Set in onCreateView and cleared in onDestroyView; the binding getter throws when read outside
   * that window.
   */
  private var _binding: FlashTitleBinding? = null
  private var adId: String? = null
  private var flash: ModelFlash? = null
  private var compactFormat: Boolean = false
  private var title: String? = null
  private var subtitle: String? = null
  private var options: List<ModelClassifiedOptions>? = null
  private var showDecimals: Boolean = false
  private var listener by weak<AdHeaderComponentListener>()

  private val binding: FlashTitleBinding get() = _binding!!

  /**
   * compactFormat chooses between the two currency formats of NumberFormats; it is called once for
   * each price formatted in onViewCreated.
   */
  private fun createNumberFormat() =
    if (compactFormat)
      NumberFormats.instance.createCurrencyFormat()
    else
      NumberFormats.instance.createDefaultCurrencyFormat()

  /**
   * Reached once per second through CountdownRunnable on the main thread. It returns without
   * change when the view is gone or there is no flash or end date, so runnables still queued after
   * onDestroyView do nothing.
   */
  private fun updateCountdownText() {
    val binding = _binding ?: return
    val flash = flash ?: return
    val date = flash.endDate ?: return
    // The first pair fills the day and hour placeholders and the second pair fills minute and
    // second, as the replacements below show.
    val (left, right) = date.splitTimeRemaining()

    // The template is translated again on every tick before its four placeholders are replaced.
    val translate = TranslationRepository.translate(
      AppContainer.component().appContext(),
      FieldCode.Code70317.code
    )
    val title = translate
      .replace("%day%", left.first)
      .replace("%hour%", left.second)
      .replace("%minute%", right.first)
      .replace("%second%", right.second)
    binding.flashTimer.text = title
  }

  /**
   * Only stores the arguments, and nothing is drawn here. It must run before onViewCreated for the
   * values to reach the views.
   */
  fun populate(adId: String?,
               flash: ModelFlash?,
               showDecimals: Boolean,
               compactFormat: Boolean,
               title: String?,
               subtitle: String?,
               options: List<ModelClassifiedOptions>?,
               listener: AdHeaderComponentListener) {
    this.adId = adId
    this.flash = flash
    this.compactFormat = compactFormat
    this.title = title
    this.subtitle = subtitle
    this.options = options
    this.showDecimals = showDecimals
    this.listener = listener
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = FlashTitleBinding.inflate(inflater, container, false)
    this._binding = binding
    return binding.root
  }

  /**
   * Cancelling stops new ticks; any post already queued is caught by the null-binding check in
   * updateCountdownText.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    timer?.cancel()
    _binding = null
  }

  /**
   * Created in onViewCreated only when a flash is present; otherwise it stays null and the cancel
   * call is skipped.
   */
  private var timer: Timer? = null

  /**
   * The timer task runs off the main thread, so it posts this runnable to the main looper, and the
   * view is touched only there.
   */
  private class CountdownRunnable(
    private val fragment: ClassifiedAdHeaderFragment
  ) : Runnable {
    override fun run() = fragment.updateCountdownText()
  }

  /**
   * Initialised only in the flash branch of onViewCreated, which is also the only place the timer
   * task reads it.
   */
  private lateinit var handler: Handler

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Glide.with(requireContext())
      .load(2131165385)
      .into(binding.typeIcon)
    // Stays null when there is no flash or no flash price, so the header component then gets no
    // formatted price.
    var formattedPrice: String? = null
    val flash = flash
    val adId = adId
    if (flash == null) {
      binding.extraHeader.visibility = View.GONE
    } else {
      binding.extraHeader.visibility = View.VISIBLE
      flash.flashPrice?.let {
        formattedPrice = PriceFormatter().formatPrice(it.toFloat(), showDecimals, createNumberFormat())
      }
      flash.averagePrice?.let {
        binding.previousPriceFlash.text = PriceFormatter().formatPrice(it.toFloat(), showDecimals, createNumberFormat())
        binding.previousPriceFlash.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
      }
      // Delay 0 and period 1000 ms: the countdown is written at once, then every second.
      handler = Handler(requireContext().mainLooper)
      timer = Timer().apply {
        scheduleAtFixedRate(object : TimerTask() {
          override fun run() {
            handler.post(CountdownRunnable(this@ClassifiedAdHeaderFragment))
          }
        }, 0, 1000)
      }
    }
    // Without an ad id, the header component is neither bound nor given the listener.
    if (adId != null) {
      binding.adHeaderComponent.bind(
        ClassifiedItem(
          adId,
          flash?.flashPrice,
          formattedPrice,
          title,
          subtitle,
          options,
          null,
        )
      )
      binding.adHeaderComponent.setListener(listener)
    }
  }

  companion object Factory {
    /**
     * Factory method to create a new instance of ClassifiedAdHeaderFragment with the provided data.
     */
    fun create(adId: String?,
               flash: ModelFlash?,
               showDecimals: Boolean,
               compactFormat: Boolean,
               title: String?,
               subtitle: String?,
               options: List<ModelClassifiedOptions>?,
               listener: AdHeaderComponentListener): ClassifiedAdHeaderFragment {
      val fragment = ClassifiedAdHeaderFragment()
      fragment.populate(adId, flash, showDecimals, compactFormat, title, subtitle, options, listener)
      return fragment
    }
  }
}
