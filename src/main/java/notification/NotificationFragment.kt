/*
 * Shows a card with an optional image, a title, a message and one button, built from a
 * NotificationContent passed in arguments. newInstance stores the content and a request key in the
 * arguments bundle, and the lazy properties read them back, throwing if either is missing. The
 * binding exists from onCreateView until onDestroyView, and bindViews runs in onViewCreated.
 * Pressing the button sends an empty result bundle up under the request key.
 */
package notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import resources.ConfigDefaults
import java.util.Locale
import app.navigation.BaseScreenFragment
import app.bindings.ButtonCardBinding
import buttons.ButtonStyle

class NotificationFragment : BaseScreenFragment() {

    init {
        screenFlags().set(1, true)
    }

    private var binding: ButtonCardBinding? = null
    /**
     * Resolved on first access, which here is the button click; requireNotNull throws if the key
     * was not supplied, as it is by newInstance.
     */
    private val requestKey by lazy { requireNotNull(arguments?.getString("NotificationComponentFragment_REQUEST_KEY")) }
    private val uiModel by lazy { requireNotNull(arguments?.getParcelable<NotificationContent>("NotificationComponentFragment_UI_MODEL_KEY")) }

    private fun getBinding(): ButtonCardBinding {
        // Throws if called outside the view lifecycle, when binding is null.
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ButtonCardBinding.inflate(inflater, container, false)
        return getBinding().root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        getBinding().button.setOnClickListener{
            sendResultUp(requestKey, bundleOf())
        }
        // When there is no icon, the image is set to GONE, so it takes no layout space.
        uiModel.iconRes?.let { iconRes ->
            getBinding().image.visibility = View.VISIBLE
            getBinding().image.setImageResource(iconRes)
        } ?: run { getBinding().image.visibility = View.GONE }
        getBinding().subtitle.text = uiModel.title
        getBinding().caption.text = uiModel.message
        getBinding().button.bindModel(
            ButtonStyle(
                text = uiModel.buttonText.replaceFirstChar {
                    if (it.isLowerCase()) {
                        it.titlecase(
                            Locale.getDefault()
                        )
                    } else it.toString()
                },
                variant = ConfigDefaults.buttonTextColor,
                size = ConfigDefaults.defaultSize
            )
        )
    }

    companion object Factory {
        fun newInstance(uiModel: NotificationContent, requestKey: String): NotificationFragment {
            return NotificationFragment().apply {
                arguments = bundleOf(
                    "NotificationComponentFragment_REQUEST_KEY" to requestKey,
                    "NotificationComponentFragment_UI_MODEL_KEY" to uiModel
                )
            }
        }
    }
}
