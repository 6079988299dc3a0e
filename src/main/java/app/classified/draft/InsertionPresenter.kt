/*
 * Drives the ad insertion form: it decides which wizard steps and slots apply, loads the rubric
 * catalog, manages image uploads and submits the draft, reporting results to the view model as
 * AdState posts or AdAction events. Most decisions branch on the view model's formMode (new versus
 * existing classified, and whether the rubric may still be changed) and on isProAccount, which
 * adds one step so the last, paid slot moves from index 3 to 4. Image work goes through one
 * ImageUploader kept in the view model's trackingData; this presenter listens to it and relays
 * progress counts. Service callbacks then handle the outcome of saving the draft, of creating the
 * classified and of uploading its images.
 */
package app.classified.draft

import app.adinsertion.AdAction
import app.adinsertion.AdFormViewModel
import app.adinsertion.AdState
import app.adview.ItemState
import form.StepState
import android.net.Uri
import app.network.ApiError
import app.blocking.BlockingTask
import app.classified.ClassifiedService
import app.classified.ClassifiedUploadListener
import app.classified.ImageUploadListener
import app.codes.FieldCode
import app.root.AppContainer
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric
import app.features.FeatureFlag
import app.classified.draft.ClassifiedDraftFactory.ExistingClassifiedState
import app.classified.draft.ClassifiedDraftFactory.NewClassifiedState
import app.classified.draft.ClassifiedDraftFactory.ExistingClassifiedDefaultState as StoryClassifiedDefaultState
import model.classified.ModelClassifiedCreated
import app.classified.OptionService
import app.classified.OptionsListener
import app.adinsertion.options.ImagePickerListener
import app.repository.ClassifiedTypeRepository
import app.repository.SessionRepository
import app.repository.TranslationRepository
import app.support2.Defaults
import app.support2.DescriptiveError
import app.support2.weak
import app.network.sync.SyncCallbackHolder as SyncCallbacks
import app.network.sync.SyncService
import app.task.TaskExecutor
import app.ui2.isPayAfterAdAllowed
import app.upload.ImageSelectionListener
import app.upload.ImageUploader
import app.upload.UploadState
import app.upload.operation
import kotlin.concurrent.thread

/**
 * Presenter for ad insertion
 */
class InsertionPresenter(

    viewModel: AdFormViewModel,

    private val rubricService: SyncService =
        AppContainer.services().syncService(),

    private val classifiedService: ClassifiedService =
        AppContainer.services().classifiedService(),

    private val optionService: OptionService =
        AppContainer.services().optionService(),

    private val classifiedTypeRepo: ClassifiedTypeRepository =
        AppContainer.repositories().classifiedTypeRepository(),

    private val translationRepo: TranslationRepository =
        AppContainer.repositories().translationRepository(),

    private val account: ModelAccount? =
        AppContainer.repositories().sessionRepository().session?.selectedAccount?.account,

    private val sessionRepo: SessionRepository =
        AppContainer.repositories().sessionRepository()

) : ClassifiedUploadListener,
    ImageSelectionListener,
    ImagePickerListener,
    ImageUploadListener {

    /**
     * Held through the weak delegate and typed nullable, so every use goes through a null check
     * and does nothing once it yields null.
     */
    private val viewModel: AdFormViewModel? by weak(viewModel)
    /**
     * Compared with an HttpError status code in onUploadFinished, where a 403 is posted as
     * Submitted instead of Failed.
     */
    private val anyFailed = 403
    /**
     * Runs the two catalog fetches started by loadCatalog; the waiting thread shuts it down and
     * blocks until both tasks end.
     */
    private val executor = TaskExecutor()

    /**
     * Produces four steps for a regular account and five for a pro account, the last one being the
     * paid slot.
     */
    fun buildSteps(): List<ItemState> {
        // define items required to create a classified
        val states = ArrayList<ItemState>()
        val mode = this.viewModel?.formMode
        // The first step is locked when an existing classified may not change its rubric, and
        // selected otherwise.
        if (mode is ExistingClassifiedState && !mode.classifiedToEdit.allowToModifyRubric) {
            states.add(ItemState(index = 0, state = StepState.CantSelect))
        } else {
            states.add(ItemState(index = 0, state = StepState.Selected))
        }
        states.add(ItemState(index = 1))
        states.add(ItemState(index = 2))

        if (isProAccount()) {
            states.add(ItemState(index = 3))
        }
        // The final step follows the optional pro step, so its index is 3 for regular accounts and
        // 4 for pro accounts.
        states.add(ItemState(index = if (isProAccount()) 4 else 3))
        return states
    }

    /**
     * Fetches the rubric and its brands in parallel, then merges them on a background thread, so
     * the view model is updated off the main thread.
     */
    fun loadCatalog(rubricId: Int) {
        viewModel?.postState(AdState.Loading)
        val rubricFetch = BlockingTask<ModelPublishRubric> { callback ->
            val callbacks = SyncCallbacks()
            callbacks.setRubricCallback(callback)
            rubricService.publishRubric(rubricId, callbacks)
        }
        val brandsFetch = BlockingTask<ModelSyncBrands> { callback ->
            val callbacks = SyncCallbacks()
            callbacks.setBrandsCallback(callback)
            rubricService.syncBrands(rubricId, callbacks)
        }
        executor.execute(rubricFetch)
        executor.execute(brandsFetch)

        thread(name = "wait-for-rubrics-and-brands") {
            // Blocks this helper thread until both BlockingTasks have finished, so their result
            // and error values are read only after completion.
            executor.shutdownAndAwait()
            val error = listOf(rubricFetch.getError(), brandsFetch.getError()).firstOrNull()
            val brands = brandsFetch.result
            val rubric = rubricFetch.result
            // Only the rubric is required; when brands are null, buildCatalog returns the rubric's
            // properties without a brand entry.
            if (rubric != null && error == null) {
                viewModel?.apply {
                    var catalog = buildCatalog(draft.rubricViewModel, rubric, brands)
                    // pro-only properties are dropped unless the session may publish
                    if (sessionRepo.session?.isCanPublish != true) {
                        catalog = catalog.filterNot { it.onlyForPro == true }
                    }
                    val mode = formMode
                    // A new classified keeps its current description and receives the catalog and
                    // the rubric's xiti, while an existing one has its description rebuilt from
                    // the classified being edited and the catalog.
                    if (mode is NewClassifiedState) {
                        val desc = draft.descriptionViewModel
                        desc.items = catalog
                        desc.xiti = rubric.xiti
                        draft = draft.withDescription(desc)
                    } else if (mode is ExistingClassifiedState) {
                        val desc = mode.propertiesViewModel(mode.classifiedToEdit, catalog)
                        draft = draft.withDescription(desc)
                    }
                    // Saving is posted on success, and the return leaves the thread lambda so the
                    // failure branch never runs.
                    postState(AdState.Saving)
                    return@thread
                }
            } else {
                viewModel?.apply {
                    // fail and reset view model
                    draft = draft.withEmptyDescription()
                    savedDraft = null
                    postState(AdState.Failed(error ?: Defaults.genericError))
                }
            }
        }
    }

    fun retryCatalog() {
        val mode = viewModel?.formMode
        // Retrying is only done for existing classifieds whose rubric is locked, reusing that
        // classified's own rubric id.
        if (mode is ExistingClassifiedState && !mode.classifiedToEdit.allowToModifyRubric) {
            loadCatalog(mode.classifiedToEdit.rubricId)
        }
    }

    /**
     * Returns the rubric's properties for the filter's classified type, with the generic brand
     * property swapped for one built from the synced brands.
     */
    private fun buildCatalog(
        filter: RubricFilter, rubric: ModelPublishRubric, brands: ModelSyncBrands?
    ): List<ModelProperty> {
        val classifiedType = filter.type
        // The type code serves as the lookup key, but only while the rubric has property catalogs;
        // otherwise it is null and an empty list is returned.
        val rubricId = classifiedType?.code?.let { rubric.propertyCatalogs?.let { classifiedType.code } }
        val properties = rubricId
            ?.let { rubric.findPropertiesByType(it, classifiedTypeRepo) }
            ?.toMutableList()
        val brandProperty = rubricId
            ?.let { brands?.findBrandsByType(it) }
            ?.let { ModelProperty.createBrandProperty(it, translationRepo) }

        if (brandProperty != null && properties != null) {
            // Without a brand entry in the list, the properties are returned unchanged and the
            // brand property is dropped.
            val brandIndex = properties.indexOfFirst { it.code == "marque" }
            if (brandIndex != -1) {
                properties.removeAt(brandIndex)
            } else {
                return properties
            }
            // Index is taken after the removal. Example: [a, marque, b, modele] becomes [a, b,
            // modele], modele is at 2, giving [a, b, brand, modele]; without modele, brand goes
            // back to index 1.
            val brandAfterModel = properties.indexOfFirst { it.code == "modele" }
            if (brandAfterModel >= 0) {
                properties.add(brandAfterModel, brandProperty)
            } else {
                properties.add(brandIndex, brandProperty)
            }
        }
        return properties ?: emptyList()
    }

    /**
     * Counts images held by the draft, 0 when there is no view model or draft.
     */
    private fun countDraftImages(): Int {
        return viewModel?.draft?.images()?.size ?: 0
    }

    /**
     * For an existing classified the uploader starts from that classified's images; a new
     * classified starts with none.
     */
    private fun createImageSet(): ImageUploader {
        val src = when (val mode = this.viewModel?.formMode) {
            is ExistingClassifiedState -> mode.classifiedToEdit.images
            else -> null
        }
        val dataSet = ImageUploader(operation, src)
        dataSet.setListener(this)
        return dataSet
    }

    private fun updateDraftImages(value: ImageUploader) {
        this.viewModel?.trackingData = value
    }

    private fun getImageSet(): ImageUploader {
        // The uploader is created lazily and stored in the view model's tracking data, so it is
        // shared across presenter instances attached to the same view model.
        // Without a view model, a stopped uploader with no images is returned, so late callbacks
        // do nothing.
        val vm = viewModel ?: return createImageSet().apply { state = UploadState.Stopped }
        if (vm.trackingData == null) {
            vm.trackingData = createImageSet()
        }
        return vm.trackingData!!
    }

    private fun countImages(): Int {
        return getImageSet().getResults().size
    }

    fun attachPresenter() {
        val set = viewModel?.trackingData
        set?.setListener(this)
    }

    /**
     * Stops and deletes the current uploader's images before storing a fresh one, then posts
     * progress with the new counts.
     */
    fun refresh() {
        getImageSet().stop()
        getImageSet().deleteImages()
        updateDraftImages(createImageSet())
        viewModel?.postState(AdState.Progress(countImages(), countDraftImages()))
    }

    /**
     * Regular accounts can edit indices 0 to 2 and pro accounts 0 to 3, i.e. every step before the
     * paid slot.
     */
    fun isEditableSlot(index: Int): Boolean {
        return (index < 3 && !isProAccount()) || (index < 4 && isProAccount())
    }

    fun isInLoadingState(): Boolean {
        val mode = this.viewModel?.formMode
        return mode is StoryClassifiedDefaultState
    }

    /**
     * The premium slot is the last step built by buildSteps: index 3 for regular accounts, 4 for
     * pro accounts.
     */
    fun isPremiumSlot(index: Int): Boolean {
        return (index == 3 && !isProAccount()) || (index == 4 && isProAccount())
    }

    fun isRenewalAvailable(): Boolean {
        // Renewal is offered only to pro accounts while the form stands at position 2.
        return viewModel?.position == 2 && isProAccount()
    }

    /**
     * The uploader skips the removed image, then the new upload count is posted.
     */
    override fun onImageRemoved(image: ImageDescriptor) {
        getImageSet().skip(image)
        updateCount(countImages())
    }

    /**
     * With a locked rubric the first two indices are excluded, otherwise only index 0 is.
     */
    fun isImageSlotAllowed(index: Int): Boolean {
        val mode = this.viewModel?.formMode
        return if (mode is ExistingClassifiedState && !mode.classifiedToEdit.allowToModifyRubric) {
            index > 1
        } else {
            index > 0
        }
    }

    /**
     * New classifieds count no slot; existing ones count index 0 when the rubric may change and
     * index 1 when it is locked.
     */
    fun isSlotCounted(index: Int): Boolean {
        return when (val mode = viewModel?.formMode) {
            is NewClassifiedState -> false
            is ExistingClassifiedState -> {
                return if (mode.classifiedToEdit.allowToModifyRubric) {
                    index == 0
                } else {
                    index == 1
                }
            }

            null -> false
        }
    }

    fun isProAccount(): Boolean {
        return sessionRepo.isPayAfterAdAllowed()
    }

    /**
     * The paid slot is required only while the uploader's result count differs from the draft's
     * image count.
     */
    fun isSlotRequired(index: Int): Boolean {
        val isPremium = (index == 3 && !isProAccount()) || (index == 4 && isProAccount())
        return isPremium && countImages() != countDraftImages()
    }

    fun isPayAfterAdEnabled(): Boolean {
        // Checks whether the step after the current position is the paid slot, and requires the
        // feature flag as well.
        return viewModel?.position?.let { isPaidSlot(it + 1) } == true
            && AppContainer.features().isEnabled(FeatureFlag.PayAfterCalvoVia)
    }

    fun isPaidSlot(index: Int): Boolean {
        return (index == 3 && !isProAccount()) || (index == 4 && isProAccount())
    }

    fun isBusinessAccount(): Boolean {
        return account?.autoValidation == true
    }

    /**
     * Maps a step index to a field code and translates it; step 3 depends on the account type and
     * indices outside 0 to 4 give null.
     */
    fun buildStep(step: Int): String? {
        val code = when (step) {
            0 -> FieldCode.Code255
            1 -> FieldCode.Code552
            2 -> FieldCode.Code81440
            3 -> {
                if (isProAccount()) FieldCode.Code4021 else FieldCode.Code4707
            }

            4 -> FieldCode.Code4707
            else -> null
        }
        return code?.let { AppContainer.repositories().translationRepository().translate(it.key) }
    }

    fun fetchOptions() {
        viewModel?.apply {
            val mode = this.getState().value
            val state = mode?.second
            // An incomplete draft closes the options screen instead of loading options.
            if (!draft.isComplete) {
                postAction(AdAction.Dismiss)
            } else {
                // Loading is not posted again if it is already showing; otherwise it is shown for
                // new classifieds, or for existing ones still in their default state and not
                // saving.
                if (state !is AdState.Loading) {
                    if (formMode is NewClassifiedState
                        || (state !is AdState.Saving && isInLoadingState())
                    ) {
                        postState(AdState.Loading)
                    }
                }
                // The callback keeps its own reference to the view model, unlike the presenter's
                // weak one.
                optionService.loadOptions(draft, OptionsCallback(this))
            }
        }
    }

    fun submitDraft() {
        viewModel?.apply {
            postState(AdState.Loading)
            // Chooses create for a new classified and update, with the edited classified's id, for
            // an existing one; results come back through onDraftSaved and onUploadFinished.
            listOf(formMode).forEach { mode ->
                if (mode is NewClassifiedState) classifiedService.createClassified(
                    draft,
                    this@InsertionPresenter
                )
                else if (mode is ExistingClassifiedState) classifiedService.updateClassified(
                    draft, mode.classifiedToEdit.id, this@InsertionPresenter
                )
            }
        }
    }

    override fun onDraftSaved(classifiedService: ClassifiedService, exception: Error?) {
        if (exception != null) {
            viewModel?.apply {
                postState(AdState.Failed(exception))
            }
        } else {
            // After a successful save the uploader's images are deleted and the screen is tracked.
            getImageSet().deleteImages()
            viewModel?.apply { trackScreen() }
        }
    }

    override fun onUploadFinished(
        classifiedService: ClassifiedService,
        classified: ModelClassifiedCreated?,
        error: Error?
    ) {
        // On success the created classified is stored in the draft and the uploader is told to
        // finish.
        if (classified != null && error == null) {
            viewModel?.apply {
                draft = draft.withCreated(classified)
            }
            getImageSet().finish()
        } else {
            viewModel?.apply {
                val state = if (error is ApiError.HttpError
                    && error.statusCode == anyFailed
                ) {
                    AdState.Submitted
                } else {
                    AdState.Failed(error ?: Defaults.genericError)
                }
                postState(state)
            }
        }
    }

    override fun onImagesFailed(imagesFailed: List<Uri>) {
        viewModel?.apply {
            postAction(AdAction.ImagesFailed(imagesFailed))
        }
    }

    override fun updateCount(loadedPhotos: Int) {
        viewModel?.apply {
            postState(AdState.Progress(loadedPhotos, countDraftImages()))
        }
    }

    override fun onImageStateChanged(uri: Uri, state: ScaleMode) {
        viewModel?.updateImageState(uri, state)
    }

    /**
     * Needs the uploaded map, the config id and no error; otherwise a failure is posted.
     */
    override fun onImagesUploaded(uploaded: Map<ImageDescriptor, ImageDescriptor>?, e: Error?) {
        val id = viewModel?.getConfig()?.id
        if (uploaded == null || id == null || e != null) {
            viewModel?.postState(AdState.Failed(e ?: Defaults.genericError))
        } else {
            // Keys are 1-based positions in the draft's image list, incremented before use.
            // Example: three images where the second has no uploaded URI give keys 1 and 3 only.
            var index = 0
            val providers = viewModel?.draft?.descriptionViewModel?.images ?: emptyList()
            val images = mutableMapOf<Int, String>()
            for (image in providers) {
                index++
                val local = uploaded[image.first]
                if (local is ImageDescriptor.UriDescriptor && local.value != null) {
                    images[index] = local.value.toString()
                }
            }
            // For a new classified any missing position fails the upload; an existing classified
            // sends whatever images were mapped.
            val empty = viewModel?.formMode == NewClassifiedState
                    && images.size != providers.size
            if (empty) {
                viewModel?.postState(AdState.Failed(DescriptiveError("Inconsistent image uploads")))
            } else {
                classifiedService.uploadImages(images, id, this)
            }
        }
    }

    /**
     * Queues the picked image for upload and posts the updated count.
     */
    override fun onImageAdded(uri: Uri) {
        getImageSet().upload(uri)
        updateCount(countImages())
    }

    override fun onImagesChanged(images: List<Pair<ImageDescriptor, ScaleMode>>) {
    }

    /**
     * Relays option loading results to the view model: failure when results are null or an error
     * is present, otherwise the results are applied.
     */
    class OptionsCallback(
        private val viewModel: AdFormViewModel
    ) : OptionsListener {

        override fun onOptionsLoaded(
            service: OptionService,
            results: ModelOptionResults?,
            error: Error?
        ) {
            if (results == null || error != null) {
                viewModel.postState(AdState.Failed(error ?: Defaults.genericError))
            } else {
                viewModel.applyResults(results)
            }
        }

    }

    /**
     * For an existing classified, returns the option id as an Int; without one, it returns 1 when
     * the rubric is locked and 0 otherwise. Other modes return 0.
     */
    fun getSelectedCount(): Int {
        val mode = viewModel?.formMode
        return when (mode) {
            is ExistingClassifiedState -> {
                val number = mode.optionId?.toInt().let { optionId ->
                    optionId ?: let {
                        if (!mode.classifiedToEdit.allowToModifyRubric) 1 else null
                    }
                }
                number ?: 0
            }
            else -> 0
        }
    }

}
