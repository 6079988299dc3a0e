/*
 * Shows an auction-style ad header: a translated price label with a formatted price, a translated
 * start-to-end date line, and a header component bound to a ClassifiedItem. Factory.newInstance
 * creates the fragment and calls setAdData, which stores every value in plain fields. Later,
 * onCreateView inflates AuctionTitleBinding and onViewCreated reads those fields to fill and hide
 * views. Any part whose data is missing is hidden rather than shown empty.
 */
package app.adview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AuctionTitleBinding
import app.classified2.AdHeaderComponentListener
import app.classified2.ClassifiedItem
import app.root.AppContainer
import app.support2.DateFormatter
import app.support2.Delegates
import app.support2.NumberFormats
import app.codes.FieldCode
import app.ui2.PriceFormatter
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import androidx.fragment.app.Fragment
import java.text.NumberFormat
import java.util.Date

class AdHeaderFragment : Fragment(), header.AdHeaderComponent {

    private var title: String? = null
    private var price: Float? = null
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var location: String? = null
    private var category: String? = null
    private var options: List<ModelClassifiedOptions>? = null
    private var showCents: Boolean = false
    private var useLocalFormat: Boolean = false

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !!.
     */
    private val binding get() = _binding!!
    private var _binding: AuctionTitleBinding? = null
    private var listener: AdHeaderComponentListener? by Delegates.weak()

    /**
     * Recomputed on every read, so it follows the current useLocalFormat: true gives
     * createCurrencyFormat, false gives createDefaultCurrencyFormat.
     */
    private val numberFormat: NumberFormat
        get() = if (useLocalFormat) NumberFormats.instance.createCurrencyFormat() else NumberFormats.instance.createDefaultCurrencyFormat()

    companion object Factory {
        fun newInstance(
            title: String?,
            price: Float?,
            showCents: Boolean,
            startDate: Date?,
            endDate: Date?,
            useLocalFormat: Boolean,
            location: String?,
            category: String?,
            options: List<ModelClassifiedOptions>?,
            listener: AdHeaderComponentListener
        ): AdHeaderFragment {
            // setAdData runs on the new instance before it is returned, so the fields are filled
            // before any view exists.
            return AdHeaderFragment().apply {
                setAdData(
                    title,
                    price,
                    showCents,
                    startDate,
                    endDate,
                    useLocalFormat,
                    location,
                    category,
                    options,
                    listener
                )
            }
        }
    }

    /**
     * Only assigns fields and touches no views, so a call after onViewCreated shows nothing until
     * the view is created again.
     */
    fun setAdData(
        title: String?,
        price: Float?,
        showCents: Boolean,
        startDate: Date?,
        endDate: Date?,
        useLocalFormat: Boolean,
        location: String?,
        category: String?,
        options: List<ModelClassifiedOptions>?,
        listener: AdHeaderComponentListener
    ) {
        this.title = title
        this.price = price
        this.startDate = startDate
        this.endDate = endDate
        this.useLocalFormat = useLocalFormat
        this.location = location
        this.category = category
        this.options = options
        this.showCents = showCents
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = AuctionTitleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy while
        // the fragment instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.typeTitle.run {
            setText(
                AppContainer.repositories().translations().translate(
                    FieldCode.Code4004.code
                )
            )
        }

        // strPrice is null only when price is null; the cents flag and chosen NumberFormat decide
        // the text.
        val strPrice = price?.let {
            PriceFormatter().formatPrice(it, showCents, numberFormat)
        }

        if (strPrice != null) {
            binding.adPrice.setText(strPrice)
        } else {
            // Without a price, the label and the price view are both hidden, not left blank.
            binding.typeTitle.visibility = View.GONE
            binding.adPrice.visibility = View.GONE
        }

        // Both dates are required; the text reads as the translation for Code5833, the start date,
        // the translation for Code5834 and the end date, separated by single spaces. Mutable
        // fields cannot be smart-cast after this check, hence the !! below.
        if (startDate != null && endDate != null) {
            binding.startEndDate.text =
                AppContainer.repositories().translations().translate(
                    FieldCode.Code5833.code
                ) + " " +
                        DateFormatter.instance.formatDate(startDate!!) +
                        " " + AppContainer.repositories().translations().translate(
                    FieldCode.Code5834.code
                ) + " " +
                        DateFormatter.instance.formatDate(endDate!!)
        } else {
            binding.startEndDate.visibility = View.GONE
        }

        // Without a title the header component stays unbound and gets no listener; location
        // becomes the item's subtitle, category its code, and the image is a fixed drawable
        // resource id.
        title?.let {
            val item = ClassifiedItem(
                title = it,
                ratio = null,
                description = null,
                subtitle = location,
                code = category,
                options = options,
                image = ImageDescriptor.ResourceDescriptor(2131165284)
            )

            binding.adHeader.bind(item)
            // The listener is attached after bind, using the value held by the delegated field.
            binding.adHeader.setListener(listener)
        }
    }
}
