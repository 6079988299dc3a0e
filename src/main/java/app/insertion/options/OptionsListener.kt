/*
 * Declares what ad form steps may call on their host. setMenuEnabled backs onCompletionChanged,
 * setNextStepEnabled and setSubmitEnabled. getImagePickerListener returns getController. The
 * ScreenController call setRootScreen maps to setToolbarVisible.
 */
package app.insertion.options

import app.adinsertion.options.ImagePickerListener

/**
 * The ad form host as its steps see it. The steps call it under their own names; these lead to
 * the host's controller and its check button.
 */
interface OptionsListener : controllers.ScreenController {
    fun getController(): ImagePickerListener

    fun setMenuEnabled(enabled: Boolean)

    fun setToolbarVisible(visible: Boolean)

    fun onImagesReady()

    fun getImagePickerListener(): ImagePickerListener = getController()

    fun onCompletionChanged(complete: Boolean) = setMenuEnabled(complete)

    fun setNextStepEnabled(enabled: Boolean) = setMenuEnabled(enabled)

    fun setSubmitEnabled(enabled: Boolean) = setMenuEnabled(enabled)

    /** The ad page shown as a step tells the host, as its controller, whether to show its toolbar. */
    override fun setRootScreen(isRoot: Boolean) = setToolbarVisible(isRoot)
}
