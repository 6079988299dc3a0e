/*
 * Lets the user build a list of images in a two-column grid, taking new ones with the camera or
 * picking them from the gallery, and launches no new source once the list holds ten. The list
 * lives in PhotoPickerViewModel and is seeded once from setInitialData. An ImageSaver built from
 * the view model copies gallery picks and writes camera output, and the grid adapter is notified
 * after every change. A source is added in this order: the dialog, then a permission check or
 * request, then an activity launch, then onActivityResult. Picks, removals and confirmation go to
 * the listener, and the view model's active flag is raised while a source is being picked.
 */
package app.adinsertion

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import app.posting.ui.PhotoPickerAdapter
import app.classified.draft.GridSpacingDecoration
import app.classified.draft.ImageSaver
import app.classified.draft.ScaleMode
import app.codes.FieldCode
import app.navigation.LogicViewModelFragment
import app.navigation.NavToolbar
import app.recycler.SwipeCallback
import app.repository.TranslationRepository
import app.binding.PhotoPickerBinding
import app.storage.FileStorage
import app.support2.Delegates
import app.root.AppContainer
import eu.fenrifen.core.models.ImageDescriptor
import java.io.File
import app.adinsertion.options.ImagePickerListener
import listeners.PhotoPickerCallbacks

/**
 * The fragment itself is passed to PhotoPickerAdapter as its callbacks object.
 */
class PhotoPickerFragment: LogicViewModelFragment<ImageSaver, PhotoPickerViewModel>(PhotoPickerViewModel::class.java), PhotoPickerCallbacks {
    companion object {
        /**
         * Stores the listener and images before the fragment is attached, which fills the lateinit
         * initialImages that onViewCreated reads.
         */
        fun newInstance(listener: ImagePickerListener, images: List<Pair<ImageDescriptor, ScaleMode>>, initialSelection: Int?): PhotoPickerFragment {
            val fragment = PhotoPickerFragment()
            fragment.setInitialData(listener, images, initialSelection)
            return fragment
        }
    }

    /**
     * Every use goes through ?., so any callback is skipped when no listener is available.
     */
    var listener: ImagePickerListener?   by Delegates.weak()

    private var _binding: PhotoPickerBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Reading it outside that window throws,
     * which is why replaceImage checks _binding first.
     */
    internal val binding get() = _binding!!

    // lets the UI thread callback reach the view model
    internal val photoPickerViewModel: PhotoPickerViewModel get() = viewModel

    /**
     * Lateinit, so setInitialData must run before the first onViewCreated that has no saved state.
     */
    private lateinit var initialImages: MutableList<Pair<ImageDescriptor, ScaleMode>>
    /**
     * Starts at 0, but setInitialData overwrites it, possibly with null.
     */
    private var initialSelection: Int? = 0

    /**
     * The returned ImageSaver is what logicController uses below to copy picks, write camera
     * output and create the camera file.
     */
    override fun createLogicController(viewModel: PhotoPickerViewModel): ImageSaver {
        return ImageSaver(viewModel)
    }

    fun setInitialData(listener: ImagePickerListener, images: List<Pair<ImageDescriptor, ScaleMode>>, initialSelection: Int?) {
        this.listener = listener
        this.initialImages = images.toMutableList()
        this.initialSelection = initialSelection
    }

    /**
     * Forwards a tap only when the item at position holds a UriDescriptor and its ScaleMode is
     * ScaleFit. Any other descriptor or mode is ignored.
     */
    override fun onImageClicked(position: Int) {
        val image = viewModel.selectedImages()?.get(position)?.first
        val uri = image as? ImageDescriptor.UriDescriptor
        if (uri != null && viewModel.selectedImages()?.get(position)?.second is ScaleMode.ScaleFit) {
            listener?.onImageSelected(uri.value)
        }
    }

    /**
     * Finds the entry whose URI equals uri and swaps in the new ScaleMode, keeping the same
     * descriptor and position. If several entries match, the last one wins, because the loop keeps
     * overwriting index.
     */
    fun replaceImage(uri: Uri, state: ScaleMode) {
        var description: ImageDescriptor? = null
        var index = 0
        viewModel.selectedImages()?.forEachIndexed { _index, (image, scale) ->
            val imageUri = image as? ImageDescriptor.UriDescriptor
            if (imageUri?.value == uri) {
                index = _index; description = image
            }
        }

        // removeAt followed by add at the same index replaces the pair without shifting its
        // neighbours, so only that row needs notifyItemChanged.
        description?.let {
            viewModel.selectedImages()?.removeAt(index)
            viewModel.selectedImages()?.add(index, Pair(it, state))
        }

        // The view may already be destroyed when this runs, so the adapter is touched only while a
        // binding exists.
        if (_binding != null) {
            binding.recyclerView.adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Raises the active flag before showing two translated options and a negative button that has
     * no action.
     */
    override fun showSourceDialog() {
        viewModel.setActive(active = true)

        context?.let { ctx ->
            val options = arrayOf(
                TranslationRepository.getTranslation(AppContainer.repositories().translations(), FieldCode.Code82871.code()),
                TranslationRepository.getTranslation(AppContainer.repositories().translations(), FieldCode.Code82872.code()))

            val builder = AlertDialog.Builder(requireContext()).apply {
                // The tapped index goes to onSourceChosen.
                setItems(options) { _, which -> onSourceChosen(which) }
                setNegativeButton(TranslationRepository.getTranslation(AppContainer.repositories().translations(), FieldCode.Code80010.code()), null)
            }

            builder.create().show()
        }
    }

    /**
     * Maps dialog index 0 to code 2 (storage permission, then gallery) and any other index to code
     * 1 (camera). The activity request codes are the reverse: the gallery is launched with 1 and
     * the camera with 2.
     */
    private fun onSourceChosen(i: Int) {
        requestSourcePermission(if (i == 0) 2 else 1)
    }

    /**
     * Adds a single translated action to the base toolbar, and a tap on it runs onSubmitClicked.
     */
    override fun createToolbar(context: Context): NavToolbar {
        return super.createToolbar(context).also {
            val item = it.menu.add(TranslationRepository.getTranslation(AppContainer.repositories().translations(), FieldCode.Code165.code()))
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            item.setOnMenuItemClickListener { onSubmitClicked(it) }
        }
    }

    /**
     * Ignores taps while the view model reports busy. Otherwise it hands the whole current list to
     * the listener. It returns false in both cases.
     */
    private fun onSubmitClicked(item: MenuItem): Boolean {
        if (viewModel.isBusy()) return false

        viewModel.selectedImages()?.let { listener?.onImagesConfirmed(selection = it) }
        return false
    }

     override fun getToolbarTitle(context: Context) = TranslationRepository.getTranslation(AppContainer.repositories().translations(), FieldCode.Code315.code())

    /**
     * Unlike submit, closing confirms the list even while the view model is busy.
     */
    override fun onCloseClicked() {
        viewModel.selectedImages()?.let {
            listener?.onImagesConfirmed(selection = it)
        }
    }

    /**
     * Request code 1 is a gallery result and code 2 a camera capture. Results that are not
     * RESULT_OK pass through without effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var intent = data
        if (requestCode == 1 /* RC*/ && resultCode == Activity.RESULT_OK) {
            val selection = viewModel.selectedImages()

            // A single pick arrives in data and several arrive in clipData. alreadyInit records
            // that the single path succeeded, so clipData is then skipped.
            if (selection != null) {
                var alreadyInit = false
                intent?.data?.let { selected ->
                    val selectedUri =
                        logicController.copyUriToCache(requireContext(), selection, selected, requestCode)

                    // When copyUriToCache returns null, alreadyInit stays false and the clipData
                    // branch still gets a chance.
                    if (selectedUri != null) {
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                        if (intent?.data != null) {
                            alreadyInit = true
                            // single image return
                            listener?.onImageSelected(selectedUri)

                            viewModel.setActive(active = false)
                        }
                    }
                }

                if (!alreadyInit) {
                    val cms = intent?.clipData
                    if (cms != null) {
                        val clipItemCount = cms.itemCount

                        if (clipItemCount > 0) {
                            for (i in 0 until clipItemCount) {
                                val s = cms.getItemAt(i).uri
                                // The cap is checked against selection.size before each item, and
                                // each successful copy is reported to the listener on its own.
                                if (selection.size < 10) { // 10 max
                                    val sel = logicController.copyUriToCache(
                                        requireContext(),
                                        selection,
                                        s,
                                        requestCode
                                    )
                                    sel?.let { listener?.onImageSelected(it) }
                                }
                            }
                        }

                        // multiple image return
                        binding.recyclerView.adapter?.notifyDataSetChanged()

                        // Reached only when clipData was present.
                        viewModel.setActive(active = false)
                    }
                }
            }
        }

        if (requestCode == 2 /* RC*/ && resultCode == Activity.RESULT_OK) {
            // the camera image is written to a timestamped file in the image directory
            val date = java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(java.util.Date())
            val name = "JPEG_" + date + ".jpg"
            // The name follows the pattern JPEG_yyyyMMdd_HHmmss.jpg, so two captures in the same
            // second resolve to the same path.
            val outFile = File(FileStorage.directories.tempDirectory.buildUpon().appendPath(name).build().path)

            viewModel.selectedImages()?.let {
                try {
                    // The completion callback gets an error or null. Only on null is
                    // CaptureRunnable posted, and it does the grid refresh, the listener call and
                    // the flag reset.
                    logicController.loadBitmapToFile(requireContext(), outFile, it) { e ->
                        if (e == null) {
                            // The fragment is passed twice: once for the isAdded check and once as
                            // the owner whose binding, listener and view model are used. Nothing
                            // is posted if the fragment has no activity.
                            activity?.runOnUiThread(CaptureRunnable(this, this, outFile))
                        }
                    }
                } catch (e: Exception) {
                    // Catches only exceptions thrown synchronously by loadBitmapToFile.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, and its root becomes the fragment's view.
        _binding = PhotoPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws until the next onCreateView.
        _binding = null
    }

    private fun openGallery() {
        // Create an Intent with action ACTION_GET_CONTENT
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.type = "image/*"

        // This will allow to select multiple pictures and return uri for each selected image.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        // Launches only when a selection exists and holds fewer than ten images. Otherwise nothing
        // happens.
        viewModel.selectedImages()?.let {
            if (it.size < 10) {
                startActivityForResult(intent, 1)
            }
        }
    }

    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The camera app gets a content URI from FileProvider for a file that logicController
        // creates.
        val uri = FileProvider.getUriForFile(context as Context, "com.mbdiffusion.truckscorner.fileprovider", logicController.createImageFile(requireContext()))
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

        val selection = viewModel.selectedImages()
        if (selection != null) {
            // Same ten-image cap as the gallery, and the result comes back with code 2.
            if (selection.size < 10) {
                startActivityForResult(takePictureIntent, 2)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeding happens only on a fresh start. After recreation the view model keeps its list
        // and initialImages is not read.
        if (savedInstanceState == null) {
            viewModel.setImages(initialImages)
            viewModel.setSelection(initialSelection)
            // A code from pendingRequestCode() restarts that source flow through the permission
            // check.
            viewModel.pendingRequestCode()?.let { permissionRequestCode ->
                requestSourcePermission(permissionRequestCode)
            }
        }

        viewModel.selectedImages()?.let { selection ->
            val context = context as Context
            // The adapter works on the list from selectedImages(), and each method here that
            // changes that list then notifies this adapter.
            val adapter = PhotoPickerAdapter(selection, context, this)

            // Routes touch gestures on grid rows to SwipeCallback, which wraps the adapter.
            val callback: ItemTouchHelper.Callback = SwipeCallback(adapter)
            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(binding.recyclerView)

            // disable change animations
            (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            // use a grid layout manager
            binding.recyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

            // set the adapter

            binding.recyclerView.adapter = adapter

            // Value handed, with the context, to GridSpacingDecoration for the two-column grid.
            val spacingInPixels = 13
            binding.recyclerView.addItemDecoration(GridSpacingDecoration(spacingInPixels, context))
        }
    }

    // The callback for the result from requesting permissions.
    override fun onRequestPermissionsResult( requestCode: Int,
                                             permissions: Array<String>, grantResults: IntArray) {
        // Codes match requestSourcePermission: 1 is the camera and 2 the gallery. Only the first
        // grant result is checked, and an empty array launches nothing.
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera()
                }
            }
            2 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
            }
        }
    }

    override fun removeImage(position: Int) {
        viewModel.selectedImages()?.let {
            // removeAt returns the removed pair, and its descriptor goes to the listener once the
            // grid is notified.
            val removedItem = it.removeAt(position)
            val adapter = binding.recyclerView.adapter
            adapter?.notifyItemRemoved(position)
            adapter?.notifyDataSetChanged()
            listener?.onImageRemoved(removedItem.first)
        }
    }

    /**
     * A granted permission launches the source at once. A denied one is requested with the same
     * code, so onRequestPermissionsResult routes back to that source. With no activity attached,
     * nothing happens.
     */
    private fun requestSourcePermission(responseCode: Int) {
        when (responseCode) {
            1 -> {
                activity?.let {
                    when (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA)) {
                        PackageManager.PERMISSION_DENIED -> requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
                        else -> launchCamera()
                    }
                }
            }
            2 -> {
                activity?.let {
                    when (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PackageManager.PERMISSION_DENIED -> requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 2)
                        else -> openGallery()
                    }
                }
            }
        }
    }
}
