/*
 * Shows one dealer's details: name, address, contact people, brands, website, description and a
 * showcase link. newInstance keeps the dealer in plain fields, and onViewCreated copies them into
 * the presenter only on a first creation, so after recreation the presenter is the only source.
 * bindDealer fills every section from the presenter and hides each section whose data is null. The
 * map button opens a map in a modal host, and a fragment-result listener registered on the
 * activity's fragment manager closes it again. toggleDescription switches the description between
 * a collapsed and a full view, with the mode kept in the presenter.
 */
package app.dealer.details

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.adview.ChipFactory
import app.analytics.XitiClickEvent
import app.analytics.XitiFormEvent
import app.binding.DealerDetailsBinding
import app.callbacks.ContactModel
import app.callbacks.ContactView
import app.codes.FieldCode
import app.root.AppContainer
import app.navigation.NavigationHostFragment
import app.navigation.ViewModelFragment
import app.repository.TranslationRepository
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import map.MapFragment
import ui.helpers.showModal

class DealerDetailsFragment :
    ViewModelFragment<DealerDetailsPresenter>(DealerDetailsPresenter::class.java) {

    companion object {

        /**
         * Stores the arguments in instance fields rather than a Bundle, so they survive only until
         * the fragment is recreated; onViewCreated hands them to the presenter before that can
         * matter.
         */
        fun newInstance(
            dealer: ModelDealer,
            showFullDescription: Boolean
        ): DealerDetailsFragment {

            val fragment = DealerDetailsFragment()
            fragment.setDealer(dealer, showFullDescription)
            return fragment
        }
    }

    private var binding: DealerDetailsBinding? = null

    private var dealer: ModelDealer? = null
    private var showFullDescription: Boolean = false

    /**
     * Valid only between onCreateView and onDestroyView; calling it outside that window throws,
     * because binding is null there.
     */
    private fun getBinding(): DealerDetailsBinding {
        return binding!!
    }

    private fun setDealer(dealer: ModelDealer?, showFullDescription: Boolean) {
        this.dealer = dealer
        this.showFullDescription = showFullDescription
    }

    // == Actions ==

    private fun openUrl(it: String) {
        val url = if (!it.startsWith("http://") && !it.startsWith("https://"))
            "http://$it" else it
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    // == Dealer ==

    /**
     * Add user views.
     */
    private fun addUserViews() {
        // Clearing first keeps a rebind from adding the same contacts twice; on a missing context
        // or user list the layout just stays empty.
        getBinding().contactsLayout.removeAllViews()
        val context = context ?: return
        val accountUsers = viewModel.getDealer()?.accountUsers ?: return
        accountUsers.forEach {
            getBinding().contactsLayout.addView(ContactView(context).apply {
                bindModel(ContactModel(it, isPrimary = false))
            })
        }
    }

    private fun bindDealer(savedInstanceState: Bundle?) {
        getBinding().dealerName.text = viewModel.getDealer()?.name
        getBinding().contactTitle.text = TranslationRepository.translate(
            AppContainer.getLocalization().getTranslations(),
            FieldCode.Code157.code
        )

        /////////////////////////////
        // MAP
        ////////////////////////////
        var mapAddressDescription: String? = null
        // Builds two texts from the same address parts, and listOfNotNull drops absent parts;
        // street "1 Main St", zip "1000", city "Town", country "Land" gives "1 Main St\n1000 Town
        // - Land" on screen and "1 Main St, 1000 Town - Land" for the map.
        viewModel.getDealer()?.address?.run {
            this@DealerDetailsFragment.getBinding().dealerAddress.text =
                buildString {
                    street?.apply {
                        append("$street\n")
                    }

                    val temporaryAddress = listOfNotNull(
                        zipCode,
                        city,
                        country?.let { "- $it" }
                    ).joinToString(separator = " ")
                    append(temporaryAddress)
                }

            /** Set another adress title for map fragment. */
            mapAddressDescription = listOfNotNull(
                street?.let { "$it," },
                zipCode,
                city,
                country?.let { "- $it" }
            ).joinToString(separator = " ")
        }

        if (viewModel.isMapHidden()) {
            getBinding().mapButton.visibility = View.GONE
        } else {
            getBinding().mapButton.visibility = View.VISIBLE
        }
        getBinding().mapButton.text = TranslationRepository.translate(
            AppContainer.getLocalization().getTranslations(),
            FieldCode.Code4659.code
        )

        // The request key passed here must match the one in registerMapResultListener, and the
        // modal tag must match the name popped there, or the map would not close when it returns a
        // result.
        getBinding().mapButton.setOnClickListener {
            viewModel.getDealer()?.address?.run {
                // Form map fragment to open
                // Use specific DealerDetailsFragment_MAP_REQUEST_KEY for navigation result
                val fragment = MapFragment.newInstance(
                    latitude = latitude,
                    longitude = longitude,
                    addressText = mapAddressDescription,
                    needResultHandling = true,
                    requestKey = "DealerDetailsFragment_MAP_REQUEST_KEY"
                )
                // Wrap map fragment in a navigation host
                val navHost = NavigationHostFragment
                    .FACTORY
                    .newInstance(fragment)
                activity?.apply {
                    // Use TAG to delete map fragment by request key from DealerDetailsFragment
                    showModal(supportFragmentManager, navHost, this, "MapFragment_TAG")
                }
            }
        }
        addUserViews()

        // Informations
        getBinding().informationsTitle.text = TranslationRepository.translate(
            AppContainer.getLocalization().getTranslations(),
            FieldCode.Code4597.code
        )

        // Brands
        getBinding().brandsTitle.text = TranslationRepository.translate(
            AppContainer.getLocalization().getTranslations(),
            FieldCode.Code4824.code
        )

        // Only a null list hides the brands title and separator; an empty list keeps the title
        // with no chips. A chip is skipped when the fragment has no context.
        viewModel.getDealer()?.brands?.let { brands ->
            getBinding().chipGroup.removeAllViews()
            brands.forEach { brand ->
                ChipFactory.createChip(
                    context ?: return@forEach,
                    brand.capitalize()
                ).also {
                    getBinding().chipGroup.addView(it)
                }
            }
        } ?: kotlin.run {
            getBinding().brandsTitle.visibility = View.GONE
            getBinding().separatorLine2.visibility = View.GONE
        }

        // Site
        getBinding().siteTitle.text = TranslationRepository.translate(
            AppContainer.getLocalization().getTranslations(),
            FieldCode.Code4647.code
        )
        // A tap first sends the dealer's tracking form event, if the dealer has tracking
        // parameters, and then opens the site.
        viewModel.getDealer()?.webSite?.let { webSite ->
            getBinding().siteText.text = webSite
            getBinding().siteText.setOnClickListener {
                viewModel.getDealer()?.xitiParams?.let {
                    AppContainer.getTracking().getXitiTracker().send(
                        XitiFormEvent(it)
                    )
                }
                openUrl(webSite)
            }
        } ?: kotlin.run {
            getBinding().siteTitle.visibility = View.GONE
            getBinding().siteText.visibility = View.GONE
            getBinding().separatorLine3.visibility = View.GONE
        }

        // Description
        viewModel.getDealer()?.description?.let { description ->
            /** Set text description. */
            getBinding().tvDescription.text = description
            /** Set line limit. */
            val maxLines = 5
            getBinding().tvDescription.maxLines = maxLines

            /** Handle click on text  for expand/collapse description. */
            getBinding().tvDescription.setOnClickListener {
                toggleDescription(
                    getBinding().tvDescription,
                    maxLines,
                    getBinding().showMoreOrLess,
                    getBinding().fadeImage
                )
            }
            // The mode is flipped before the first toggle because toggleDescription inverts the
            // stored flag. A new screen stores true, and the toggle turns it into collapsed. A
            // recreated screen stores the inverse of its saved mode, and the toggle restores that
            // mode.
            getBinding().showMoreOrLess.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            /**
             * Prepare the state before the toggle below: a new screen starts collapsed,
             * a recreated one keeps its previous mode.
             */
            viewModel.setDescriptionExpanded(
                if (savedInstanceState == null) {
                    true
                } else {
                    !viewModel.isDescriptionExpanded()
                }
            )
            /** Set initial text mode. */
            toggleDescription(
                getBinding().tvDescription,
                maxLines,
                getBinding().showMoreOrLess,
                getBinding().fadeImage
            )

            /** Handle click on the show more/less text for expand/collapse description. */
            getBinding().showMoreOrLess.setOnClickListener {
                toggleDescription(
                    getBinding().tvDescription,
                    maxLines,
                    getBinding().showMoreOrLess,
                    getBinding().fadeImage
                )
            }
        } ?: run {
            getBinding().tvDescription.visibility = View.GONE
            getBinding().fadeImage.visibility = View.GONE
            getBinding().showMoreOrLess.visibility = View.GONE
            getBinding().separatorLine4.visibility = View.GONE
        }


        // The showcase button sends a click event, not the form event the website link uses,
        // before opening its URL.
        viewModel.getDealer()?.showCaseUrl?.let { showCaseUrl ->
            getBinding().siteButton.text = TranslationRepository.translate(
                AppContainer.getLocalization().getTranslations(),
                FieldCode.Code29845.code
            )
            getBinding().siteButton.setOnClickListener {
                viewModel.getDealer()?.xitiParams?.let {
                    AppContainer.getTracking().getXitiTracker().send(
                        XitiClickEvent(it)
                    )
                }
                openUrl(showCaseUrl)
            }
        } ?: kotlin.run {
            getBinding().siteButton.visibility = View.GONE
        }

        // The whole information block is hidden only when all four optional fields are null; any
        // one present keeps it, with its own empty parts hidden above.
        if (viewModel.getDealer()?.brands == null && viewModel.getDealer()
                ?.webSite == null && viewModel.getDealer()
                ?.description == null && viewModel.getDealer()
                ?.showCaseUrl == null
        ) {
            getBinding().informationsTitle.visibility = View.GONE
            getBinding().detailsLayout.visibility = View.GONE
        }
    }

    /**
     * Show or hide full text.
     */
    private fun toggleDescription(
        textView: TextView,
        maxLines: Int,
        showMoreOrLess: TextView?,
        fadeImageView: ImageView?
    ) {
        val isExpanded = !viewModel.isDescriptionExpanded()
        if (isExpanded) {
            textView.ellipsize = null
            textView.maxLines = Int.MAX_VALUE
            fadeImageView?.visibility = View.GONE
            showMoreOrLess?.text = TranslationRepository.translate(
                AppContainer.getLocalization().getTranslations(),
                FieldCode.Code30083.code
            )
            viewModel.setDescriptionExpanded(true)
        } else {
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.maxLines = maxLines
            fadeImageView?.visibility = View.VISIBLE
            showMoreOrLess?.text = TranslationRepository.translate(
                AppContainer.getLocalization().getTranslations(),
                FieldCode.Code36843.code
            )
            viewModel.setDescriptionExpanded(false)
        }

        // The "maxLines" property is set by name through its setter on the bound description view,
        // ending at the limit just applied, over 200 ms.
        val animation = ObjectAnimator.ofInt(
            getBinding().tvDescription,
            "maxLines",
            textView.maxLines
        ).setDuration(200)
        animation.start()
    }

    /**
     * The context argument is not needed; the title comes from the app-wide translations.
     */
    override fun getToolbarTitle(context: Context): String {
        return TranslationRepository.translate(
            AppContainer.getLocalization().getTranslations(),
            FieldCode.Code1018.code
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DealerDetailsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Dropping the binding here stops the fragment from holding views after they are destroyed;
     * any later getBinding call would fail.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a first creation seeds the presenter; on recreation the fields are empty, and the
        // presenter already holds the dealer and description mode.
        if (savedInstanceState == null) {
            viewModel.setDealer(dealer)
            viewModel.setShowFullDescription(showFullDescription)
        }

        /** Register listener for map result from MapFragment. */
        registerMapResultListener()

        // Runs after the listener is registered, so a map result can always be received once the
        // map button is usable.
        bindDealer(savedInstanceState)
    }

    /** Add listener for handling launch MapFragment action.  */
    private fun registerMapResultListener() {
        // Uses the activity's fragment manager, the same one showModal receives. Tying the
        // listener to viewLifecycleOwner removes it with the view, and registering again for the
        // same key replaces the old listener. On any result it pops the back stack down to and
        // including the entry named by the modal tag.
        activity?.supportFragmentManager?.apply {
            setFragmentResultListener(
                "DealerDetailsFragment_MAP_REQUEST_KEY",
                viewLifecycleOwner
            ) { requestKey, bundle ->
                activity?.supportFragmentManager?.popBackStack(
                    "MapFragment_TAG",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
    }
}
