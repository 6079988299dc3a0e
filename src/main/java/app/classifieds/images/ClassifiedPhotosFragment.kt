/*
 * Shows one step of a classified insertion flow: a list of photos and parameter rows. Taps on that
 * list open legal-terms screens, a photo picker or parameter editors, and the edited values are
 * written back into the draft. Draft state and the insertion mode are stored on the fragment
 * before its view exists. On a fresh start onViewCreated copies them into InsertionViewModel,
 * loads the ParameterPresenter from them, and then builds the list adapter, which shares that
 * presenter. Photo changes come back from PhotoPickerFragment through onImagesUpdated, which
 * updates the view model's descriptor, the adapter and the OptionsListener. applyToDraft later
 * copies the presenter's values into a ModelClassifiedDraft.
 */
package app.classifieds.images

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adinsertion.PhotoPickerFragment
import app.adinsertion.options.ImagePickerListener
import app.insertion.options.InsertionOptionsListener
import app.insertion.options.OptionsListener
import app.analytics.ExistingClassifiedBrandEvent
import app.analytics.ExistingClassifiedDefaultBrandEvent
import app.analytics.NewClassifiedBrandEvent
import app.classified.draft.ClassifiedDraftFactory
import app.classified.draft.ItemState
import app.classified.draft.RepositoryBundle
import app.classified.draft.ScaleMode
import app.classified.draft.UploadDraft
import app.codes.FieldCode
import app.root.AppContainer
import app.legal.LegalHost
import app.legal.ServiceHolder
import app.localization.Localizer
import app.navigation.LogicViewModelFragment
import app.navigation.NavigationHostFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters.HelperModalFragment
import app.parameters2.FragmentHost
import app.parameters2.ParameterPresenter
import app.ui.form.FormViewFactory
import app.binding.InsertionDescriptionBinding
import app.binding.PageTitleBinding
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import notification.NotificationContent
import notification.NotificationFragment
import selection.search.SelectionFragment
import ui.helpers.findFragmentByTag
import ui.helpers.showFragmentInStack
import ui.helpers.showModal

class ClassifiedPhotosFragment : LogicViewModelFragment<RepositoryBundle, InsertionViewModel>(InsertionViewModel::class.java), InsertionOptionsListener, ImagePickerListener, FragmentHost, ImageListAdapter.Listener, FragmentManager.OnBackStackChangedListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so requireBinding throws if it is
     * called outside that window.
     */
    private var binding: InsertionDescriptionBinding? = null
    private fun requireBinding() = binding!!
    private var titleBinding: PageTitleBinding? = null
    private fun requireTitleBinding() = titleBinding!!
    private var listener: OptionsListener? = null
    /**
     * Assigned in setupDescriptionList. reloadParameters and onImagesUpdated use it unchecked, so
     * they need the view to have been built; onImagesFailed checks isInitialized because it may
     * arrive earlier.
     */
    private lateinit var descriptionAdapter: ImageListAdapter

    /**
     * These four fields are filled by newInstance and setDraft before the view exists.
     * onViewCreated reads them only when there is no saved state; after recreation the view
     * model's copies are used instead.
     */
    private var listingSource: ItemState? = null
    private var insertionMode: ClassifiedDraftFactory? = null
    private var draftState: UploadDraft? = null
    private var draftToken:String? = null

    private fun setSourceAndMode(itemState: ItemState?, insertionMode: ClassifiedDraftFactory) {
        this.listingSource = itemState
        this.insertionMode = insertionMode
    }

    companion object {
        fun newInstance(itemState: ItemState?, insertionMode: ClassifiedDraftFactory): ClassifiedPhotosFragment {
            val fragment = ClassifiedPhotosFragment()
            fragment.setSourceAndMode(itemState, insertionMode)
            return fragment
        }
    }

    init {
        flags.set(1, true)
    }

    /**
     * Kept so that onPhotoStateChanged can forward state changes to the picker this instance
     * opened.
     */
    private var photoPicker: PhotoPickerFragment? = null
    private var store = FormViewFactory()
    private var actions = ParameterPresenter()
    private var rootFragment: NavigationHostFragment? = null


    /**
     * Loads the presenter with the descriptor's items and the selected values. It must run before
     * setupDescriptionList, because the adapter is built around the same presenter.
     */
    private fun bindHelperState() {
        val descriptor = viewModel.getListener()
        actions.setData(descriptor?.items, viewModel.getSelectedParameters())
    }

    private fun popTopFragment() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * The listeners are bound to viewLifecycleOwner, so they are removed with the view and
     * registered again each time it is created. Each one reacts to a modal's result by popping the
     * back stack.
     */
    private fun registerResultListeners() {
        val owner = viewLifecycleOwner
        val manager = activity?.supportFragmentManager

        manager?.setFragmentResultListener("SHOW_BIG_MODAL", owner) { key, bundle ->
            activity?.supportFragmentManager?.popBackStack()
        }
        manager?.setFragmentResultListener("SHOW_SMALL_MODAL_KEY", owner) { key, bundle ->
            activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", 1)
        }
        manager?.setFragmentResultListener("LEGAL_TERMS_KEY", owner) { key, bundle ->
            popTopFragment()
        }
    }

    /**
     * The adapter gets only the ImageDescriptor half of each image pair, plus the URIs that failed
     * to upload.
     */
    private fun setupDescriptionList() {
        val clickListener = this
        val descriptionViewModel = viewModel.getListener()

        val extractedImages = descriptionViewModel?.images?.map { imagePair -> imagePair.first } ?: emptyList()
        val failedList = viewModel.getListener()?.failedImages ?: listOf()
        descriptionAdapter = ImageListAdapter(requireContext(), extractedImages, actions, store, clickListener, failedList)
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(getContext())
        requireBinding().recyclerView.adapter = descriptionAdapter
        var status = viewModel.isSubmitted()

        // After a submit, the list scrolls to the add button, the status is cleared and the
        // listener is told the images are ready. This happens only when the button is past
        // position 0; otherwise the status stays set for the next build.
        if (status) {
            if (descriptionAdapter.getAddButtonPosition() > 0) {
                (requireBinding().recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(
                    descriptionAdapter.getAddButtonPosition()
                )

                viewModel.clearStatus()
                listener?.onImagesReady()
            }
        }
    }

    private fun showSmallModal(content: NotificationContent) {
        // Does nothing while the fragment is not attached to an activity.
        val manager = activity?.supportFragmentManager ?: return
        val fragment = NotificationFragment.newInstance(content, "SHOW_SMALL_MODAL_KEY")
        manager.showModal(fragment, activity, "NotificationComponentFragment_TAG", false)
    }

    override fun showHelpDialog(helpType: HelpType, helpName: String, helpText: String) {
        // Small help shows a notification modal with translated title and button texts. Any other
        // type opens HelperModalFragment inside a navigation host, and its SHOW_BIG_MODAL result
        // pops it again.
        if (helpType == HelpType.Small) {
            val repository = AppContainer.repositories().translation()
            val notification = NotificationContent(
                null,
                Localizer.translate(repository, FieldCode.Code4597B.code),
                helpText,
                Localizer.translate(repository, FieldCode.Code1600.code)
            )
            showSmallModal(notification)
        } else {
            val modalFragment = HelperModalFragment.newInstance(helpName, "edition", "SHOW_BIG_MODAL")
            val hostFragment = NavigationHostFragment.of(modalFragment)
            activity?.supportFragmentManager?.let {  it.showModal(hostFragment, activity, "HelperModalFragment_TAG", true) }

        }
    }

    fun canCloseWithoutWarning() = false

    override fun reloadParameters() {
        descriptionAdapter.notifyDataSetChanged()
    }

    override fun scrollToPosition(position: Int) {
        requireBinding().recyclerView.scrollToPosition(position)
    }

    fun hasToolbar(): Boolean = true

    override fun onParameterValueChanged(value: FieldValue?, parameter: Parameter, ) {
        val brand = ModelProperty.Placement.Brand
        // Only the brand property is tracked. The event is picked from the view model's filter
        // state, and any state other than the three checked returns without sending an event.
        if (parameter is ModelProperty && parameter.modelId == brand.value) {
            val descriptor = viewModel.getFilter()
            val eventName =
                if (descriptor is ClassifiedDraftFactory.ExistingClassifiedState) ExistingClassifiedBrandEvent
                else if (descriptor is ClassifiedDraftFactory.ExistingClassifiedDefaultState) ExistingClassifiedDefaultBrandEvent
                else if (descriptor == ClassifiedDraftFactory.NewClassifiedState) NewClassifiedBrandEvent
                else return

            AppContainer.events().dispatcher().dispatchEvent(eventName)
        }
    }


    override fun onParameterSelected(parameter: Parameter) {
        viewModel.setSelectedParameter(parameter)
    }

    override fun onItemAction(position: Int, extra: Int?) {
        val descriptionAdapter = requireBinding().recyclerView.adapter

        // Row layout: the last row is legal terms, the second-to-last is the add-photo row, and
        // the rows before them are visible parameters in the same order. For example, with 5 rows,
        // position 4 is legal, 3 is add-photo, and 0 to 2 index getVisibleParameters.
        if (descriptionAdapter != null && position == descriptionAdapter.itemCount - 1) {
            // extra 10 opens the insertion-mode legal fragment and 11 opens the terms fragment.
            // Any other extra on the last row does nothing. Both report back under
            // LEGAL_TERMS_KEY.
            val wrapper = when (extra) {
                10 -> ServiceHolder.instance.getLegalTerms().fragmentFor("LEGAL_TERMS_KEY", LegalHost.Mode.Insertion)
                11 -> ServiceHolder.instance.getLegalTerms().termsFragmentFor("LEGAL_TERMS_KEY")
                else -> return
            }
            showFragmentInStack(activity?.supportFragmentManager ?: return, NavigationHostFragment.of(wrapper.build()), activity, "LEGAL_TERMS_KEY")

        } else if (descriptionAdapter != null && position == descriptionAdapter.itemCount - 2) {
            showPhotoPickerOrDialog("Photo Grid", null, null)
        } else {
            val param = actions.getVisibleParameters()[position]
            viewModel.setSelectedParameter(param)

            // The parameter is recorded as selected even when there is no AppCompatActivity to
            // open its editor.
            val toolbarInsertionComponent = activity as? AppCompatActivity ?: return
            actions.openParameter(toolbarInsertionComponent, param)
        }
    }

    private fun onPhotoSourceChosen(
        owner: ClassifiedPhotosFragment,
        images: List<Pair<ImageDescriptor, ScaleMode>>,
        dialog: DialogInterface,
        which: Int
    ) {
        // The dialog lists two options. Choosing the first (which == 0) starts the picker in mode
        // 2, and any other choice starts it in mode 1.
        val mode = if (which == 0) 2 else 1
        val picker = PhotoPickerFragment.newInstance(owner, images, mode)
        owner.photoPicker = picker

        val fragment = picker ?: return
        val hostFragment = NavigationHostFragment.of(fragment)
        val manager = owner.activity?.supportFragmentManager ?: return

        showFragmentInStack(manager, hostFragment, owner.activity, "PhotoPickerFragment_TAG")
    }

    fun showPhotoPickerOrDialog(type: String, title: String?, view: View?) {
        val descriptionViewModel = viewModel.getListener()
        val images = descriptionViewModel?.images ?: emptyList()

        // When images already exist, the picker opens directly with no mode. When there are none,
        // only the "Photo Grid" caller with an attached context gets the source dialog; other
        // callers return silently.
        if (images.isNotEmpty()) {
            photoPicker = PhotoPickerFragment.newInstance(this, images, null)
            photoPicker?.let { fragment ->
                val hostFragment = NavigationHostFragment.of(fragment)
                activity?.supportFragmentManager?.let {
                    showFragmentInStack(it, hostFragment, activity, "PhotoPickerFragment_TAG")
                }
            }
        } else if (type != "Photo Grid" || context == null) {
            return
        } else {
            val repository = AppContainer.repositories().translation()
            val options = arrayOf(
                Localizer.translate(repository, FieldCode.Code82871.code),
                Localizer.translate(repository, FieldCode.Code82872.code)
            )

            val builder = AlertDialog.Builder(requireContext())
            builder.setItems(options) { dialog, which ->
                onPhotoSourceChosen(this, images, dialog, which)
            }
            // A null listener means the negative button just dismisses the dialog.
            builder.setNegativeButton(Localizer.translate(repository, FieldCode.Code80010.code), null)
            builder.create().show()
        }
    }

    /**
     * The three image callbacks are forwarded to the OptionsListener's picker listener and are
     * dropped when either one is absent.
     */
    override fun onImageSelected(uri: Uri) {
        listener?.getImagePickerListener()?.onImageSelected(uri)
    }

    override fun onImageDeleted(uri: Uri) {
        listener?.getImagePickerListener()?.onImageDeleted(uri)
    }

    override fun onImageClicked(image: ImageDescriptor) {
        listener?.getImagePickerListener()?.onImageClicked(image)
    }

    override fun onCloseClicked() {
        closeFragment()
    }

    override fun setListener(listener: OptionsListener?) {
        this.listener = listener
    }

    fun getListener(): OptionsListener? = listener

    override fun createLogicController(viewModel: InsertionViewModel): RepositoryBundle {
        return RepositoryBundle(viewModel)
    }

    fun closeFragment() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun dismissSelection() = closeFragment()

    /**
     * The title binding is bound to the same root view, so both bindings share one inflated
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = InsertionDescriptionBinding.inflate(inflater, group, false)
        titleBinding = PageTitleBinding.bind(requireBinding().root)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // The presenter's values are saved before the bindings are dropped. This lets a recreated
        // view and a later applyToDraft keep the user's edits.
        viewModel.setSelectedParameters(actions.getValues())
        super.onDestroyView()
        binding = null
        titleBinding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        listener?.setToolbarVisible(hasToolbar())
        if (bundle == null) {
            // The safe casts give null when itemMap is not a LinkedHashMap.
            viewModel.setSelectedParameters(draftState?.itemMap as? LinkedHashMap<Parameter, FieldValue>)
            viewModel.setListener(draftState)
            viewModel.setLabel(draftToken)
            viewModel.setStatus(listingSource)

            insertionMode?.let { viewModel.setFilter(it) }
        } else {
            // On recreation the view model already holds the state, so only the presenter's
            // current parameter is restored.
            actions.setCurrentParameter(viewModel.getSelectedParameter())
        }

        actions.setView(this)
        requireTitleBinding().pageTitle.text = viewModel.getLabel()
        bindHelperState()
        setupDescriptionList()
        registerResultListeners()
    }

    /**
     * The picker is looked up by tag rather than through the photoPicker field. After recreation,
     * this new instance becomes its listener again.
     */
    override fun onRootResumed() {

        val manager = activity?.supportFragmentManager
        val fragment = manager?.let { findFragmentByTag(it, "PhotoPickerFragment_TAG") }
        ((fragment as? NavigationHostFragment)?.rootFragment as? PhotoPickerFragment)?.listener = this
        actions.setView(this)
        actions.restoreSelection(activity)
    }

    override fun hostFragmentManager(): FragmentManager? {
        // Returns null whenever the fragment is not added, because parentFragmentManager would
        // throw in that state.
        val manager = if (isAdded) parentFragmentManager else return null
        return if (isAdded) manager else null
    }

    override fun isComplete(): Boolean = actions.updateSelectionState()

    override fun onImagesUpdated(images: List<Pair<ImageDescriptor, ScaleMode>>) {
        // The descriptor, the outer listener and the adapter all receive the new list. Failed URIs
        // are then reapplied from the descriptor before the list redraws.
        viewModel.getListener()?.images = images
        listener?.getImagePickerListener()?.onImagesUpdated(images)
        val dataList = images.map { it.first }
        descriptionAdapter.setImages(dataList)
        val failedImages = viewModel.getListener()?.failedImages ?: listOf()
        descriptionAdapter.setFailedImages(failedImages)
        descriptionAdapter.notifyDataSetChanged()
        // Pops the top back-stack entry, which at this point is the picker's host.
        closeFragment()
    }

    fun onPhotoStateChanged(uri: Uri, state: ScaleMode) {
        // Ignored when this instance never opened a picker.
        val picker = photoPicker ?: return
        picker.replaceImage(uri, state)
    }

    override fun onBackStackChanged() {
        val countCandidates = viewModel;
        // With rootFragment null the list is empty and the index becomes -1. With two
        // SelectionFragment children it becomes 1.
        val candidates = rootFragment?.childFragmentManager?.fragments.orEmpty()

        countCandidates.setPendingIndex(candidates.filterIsInstance<SelectionFragment>().size - 1)
    }

    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {

        // The safe casts store null when the presenter's map or list is not of the expected type.
        // Without a descriptor, the draft is returned unchanged.
        viewModel.getListener()?.itemMap = actions.getValues() as? LinkedHashMap<ModelProperty, FieldValue>
        viewModel.getListener()?.items = actions.getVisibleParameters() as? List<ModelProperty>
        val descriptionState = viewModel.getListener() ?: return immutableModelClassified
        return immutableModelClassified.withDescription(descriptionState)
    }

    /**
     * This takes effect only if it is called before onViewCreated runs without saved state, since
     * only that path reads these fields.
     */
    override fun setDraft(immutableModelClassified: ModelClassifiedDraft, token: String?) {
         draftState = immutableModelClassified.getDescriptionViewModel()
         draftToken = token
    }

    fun onImagesFailed(imagesFailed: List<Uri>) {
        // The failed URIs are stored in the descriptor even when there is no adapter yet, so
        // setupDescriptionList can pick them up later.
        viewModel.getListener()?.failedImages = imagesFailed
        if (::descriptionAdapter.isInitialized) {
            descriptionAdapter.setFailedImages(imagesFailed)
        }
    }

    override fun hostActivity(): AppCompatActivity? {
        return activity as? AppCompatActivity
    }

}

/** The description screen's list is the binding's description recycler. */
private val InsertionDescriptionBinding.recyclerView get() = description
