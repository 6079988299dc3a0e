/*
 * Shows the header of a rental ad. The factory passes the data to populate before the view exists.
 * onViewCreated formats the price, or uses a translated placeholder when there is neither a price
 * nor a rental. It then sets the translated type title and shows the rental prices in the extra
 * header when the rental yields text. Finally it binds the ad header component when there is an ad
 * id. The binding exists only between onCreateView and onDestroyView.
 */
package app.adview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.NormalTitleFragmentBinding
import app.classified2.AdHeaderComponentListener
import app.classified2.ClassifiedItem
import app.codes.FieldCode
import app.root.AppContainer
import app.repository.TranslationRepository
import app.support2.NumberFormats
import app.support2.weak
import app.ui2.PriceFormatter
import com.bumptech.glide.Glide
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions

/**
 * Ad header
 */
class RentalAdHeaderFragment : Fragment(), header.AdHeaderComponent {
  private var _binding: NormalTitleFragmentBinding? = null
  private var adId: String? = null
  /**
   * Passed to the header component both raw and formatted.
   */
  private var price: Float? = null
  private var rental: ModelRental? = null
  private var showDecimals: Boolean = false
  private var compactFormat: Boolean = false
  private var title: String? = null
  private var subtitle: String? = null
  private var options: List<ModelClassifiedOptions>? = null
  private var listener by weak<AdHeaderComponentListener>()

  private val binding: NormalTitleFragmentBinding
    get() = _binding!!

  private fun createNumberFormat() =
    if (compactFormat)
      NumberFormats.instance.createCurrencyFormat()
    else
      NumberFormats.instance.createDefaultCurrencyFormat()

  /**
   * Only stores the arguments; it must run before onViewCreated for the values to be shown.
   */
  fun populate(adId: String?,
               price: Float?,
               showDecimals: Boolean,
               rental: ModelRental?,
               compactFormat: Boolean,
               title: String?,
               subtitle: String?,
               options: List<ModelClassifiedOptions>?,
               listener: AdHeaderComponentListener) {
    this.adId = adId
    this.price = price
    this.showDecimals = showDecimals
    this.rental = rental
    this.compactFormat = compactFormat
    this.title = title
    this.subtitle = subtitle
    this.options = options
    this.listener = listener
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = NormalTitleFragmentBinding.inflate(inflater, container, false)
    this._binding = binding
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  /**
   * These are fields rather than locals, so values set in one onViewCreated are still present in a
   * later one.
   */
  private var formattedPrice: String? = null
  private var placeholderText: String? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val price = price
    val rental = rental
    val adId = adId
    if (price != null) {
      // Uses the compact or default currency format, depending on compactFormat.
      formattedPrice = PriceFormatter().formatPrice(price, showDecimals, createNumberFormat())
    }
    // The placeholder is used only when both are missing. For example, a null price with a
    // non-null rental leaves formattedPrice null rather than showing the placeholder.
    if (price == null && rental == null) {
      placeholderText =
        TranslationRepository.translate(AppContainer.component().appContext(), FieldCode.Code87643.code)
    }
    // When a placeholder is set, it replaces any formatted price.
    placeholderText?.let {
      formattedPrice = it
    }
    binding.typeTitleText.text = TranslationRepository
      .translate(AppContainer.component().appContext(), FieldCode.Code29835.code)
    // A missing rental, or one whose formatPrices gives null, hides the extra header and loads no
    // icon.
    if (rental == null) {
      binding.extraHeader.visibility = View.GONE
    } else {
      val priceText = rental.formatPrices()
      if (priceText == null) {
        binding.extraHeader.visibility = View.GONE
      } else {
        Glide.with(requireContext())
          .load(2131165442)
          .into(binding.typeIcon)
        binding.rentalPriceText.text = priceText
      }
    }

    // Without an ad id, the header component is neither bound nor given the listener.
    if (adId != null) {
      binding.adHeaderComponent.bind(
        ClassifiedItem(
          adId,
          price,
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
     * Factory method to create a new instance of RentalAdHeaderFragment with the provided data.
     */
    fun create(adId: String?,
               price: Float?,
               showDecimals: Boolean,
               rental: ModelRental?,
               compactFormat: Boolean,
               title: String?,
               subtitle: String?,
               options: List<ModelClassifiedOptions>?,
               listener: AdHeaderComponentListener): RentalAdHeaderFragment {
      val fragment = RentalAdHeaderFragment()
      fragment.populate(adId, price, showDecimals, rental, compactFormat, title, subtitle, options, listener)
      return fragment
    }
  }
}
