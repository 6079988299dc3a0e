/*
 * A LinearLayout that shows one OptionView per FilterAction of a SearchOptions model, taking each
 * view's label from the action and its icon and style from the action's type. bind stores the
 * option list and rebuilds every child, and optionsList exposes that stored list. A click passes
 * the clicked view's option to the listener, which is held through the weak delegate. Construction
 * binds SearchOptions.empty().
 */
package eu.fenrifen.mbd.components.adactionsbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.truckscorner.R
import app.filter2.AdActionsBarListener
import app.filter2.SearchOptions
import app.support2.weak
import app.classifieds.state.FilterAction
import app.ui.OptionView

class MBDAdActionsBarComponent(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var listener: AdActionsBarListener? by weak<AdActionsBarListener?>()

    /**
     * Replaced as a whole by bind, then read by setupOptionsView and optionsList.
     */
    private var options: List<FilterAction> = mutableListOf()

    /**
     * Used as an expression with no else branch, so it must cover every FilterAction subtype, and
     * a new subtype needs a case here. Delete and Deleted share one icon, as do NotSpam and Spam.
     */
    private fun iconFor(option: FilterAction) =
            when (option) {
                is FilterAction.DeleteAction,
                is FilterAction.DeletedAction ->
                    2131165294

                is FilterAction.EditAction -> 2131165298
                is FilterAction.OnlineAction -> 2131165295
                is FilterAction.OfflineAction -> 2131165297
                is FilterAction.ContactsAction -> 2131165296
                is FilterAction.SeeAdAction -> R.drawable.ic_message_see
                is FilterAction.NotSpamAction, is FilterAction.SpamAction -> R.drawable.ic_message_spam
                is FilterAction.ResendAction -> R.drawable.ic_message_resend
                is FilterAction.OptionsAction -> R.drawable.ic_bottom_bar_options
                is FilterAction.RestoreAction -> R.drawable.ic_message_restore

            }

    /**
     * Only the two delete actions get the Danger style.
     */
    private fun styleFor(option: FilterAction) = when (option) {
        is FilterAction.DeleteAction -> OptionView.OptionStyle.Danger
        is FilterAction.DeletedAction -> OptionView.OptionStyle.Danger
        else -> OptionView.OptionStyle.Default
    }

    val optionsList: List<FilterAction>
        get() = options

    init {
        setup(SearchOptions.empty())
    }

    private fun setup(model: SearchOptions) {
        this@MBDAdActionsBarComponent.gravity = Gravity.CENTER
        this@MBDAdActionsBarComponent.background = ContextCompat.getDrawable(context, R.drawable.component_ad_actions_bar_background)
        bind(model)
    }

    private fun setupOptionsView(allowMultiple: Boolean) {
        // Old views are removed, so each bind fully replaces the bar's contents.
        this@MBDAdActionsBarComponent.removeAllViews()
        for (i in 0 until options.size) {
            OptionView(context, options[i]).apply {
                bind(options[i].getLabel(), styleFor(options[i]), iconFor(options[i]))
                // With allowMultiple false, every option is disabled and its click listener does
                // not fire.
                this.setEnabled(allowMultiple)
                setOnClickListener { view ->
                    if (view is OptionView) {
                        // The option is read back from the clicked OptionView; if it is null,
                        // nothing is sent.
                        view.option?.let { this@MBDAdActionsBarComponent.listener?.onAdActionClick(it) }
                    }

                }

                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }
            }.run {
                this@MBDAdActionsBarComponent.addView(this)
            }
        }
        // Each view has weight 1 and weightSum is the count, so with 4 options each takes a
        // quarter of the width.
        weightSum = options.size.toFloat()
    }

    fun bind(model: SearchOptions) {
        options = model.options
        setupOptionsView(model.allowMultiple)
    }
}
