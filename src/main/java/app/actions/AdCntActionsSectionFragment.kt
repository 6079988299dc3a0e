package app.actions

import app.ad.account
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ad.view2.AdViewUIModel
import ads.AdType
import ad.view.SubmitResult
import app.analytics.XitiListEvent
import app.analytics.XitiOpenEvent
import app.analytics.XitiSearchEvent
import app.analytics.XitiSubmitEvent
import arrays.ArrayUtils.appendToArray
import app.codes.FieldCode
import com.mbdiffusion.truckscorner.R
import app.contacts.ContactDescriptor
import app.contacts.ContactsPickerFragment
import app.contacts.MessageFragment
import app.binding.AdContactActionsBinding
import app.root.AppContainer
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import ui.helpers.hideKeyboard
import ui.helpers.showModal
import app.ui2.IntentFactory
import app.ui2.ActivityIntents.startActivitySafely
import kotlinx.coroutines.flow.collect
import listeners.ActionsSectionListener
import app.navigation.NavigationHostFragment
import app.feed.ads.AdSectionFragment

/**
 * Фрагмент секции действий с контактами продавца.
 *
 * Отображает кнопки действий с контактами продавца.
 * Обрабатывает навигацию к списку контактов, диалогу выбора способа связи
 * и фрагменту отправки сообщения.
 *
 * ### Жизненный цикл:
 * 1. [onViewCreated] — регистрирует слушатели результатов модальных фрагментов
 *    и запускает корутину [collectUiState].
 * 2. [collectUiState] — подписывается на [viewModel.stateFlow] и вызывает
 *    [handleUiAction] при каждой смене состояния.
 * 3. [onActionClick] — обрабатывает клики по кнопкам по их ключам.
 * 4. [onDestroyView] — очищает [binding].
 */
class AdCntActionsSectionFragment : AdSectionFragment(), ActionsSectionListener {

    /** Биндинг vit-а секции; устанавливается в [onCreateView], очищается в [onDestroyView]. */
    private var binding: AdContactActionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws.
     */
    private val getBinding: AdContactActionsBinding get() = binding!!

    /**
     * Клик по кнопке действия.
     *
     * - [FieldCode.Code80007]: если у объявления не более одного контакта —
     *   открывает [MessageFragment] напрямую; иначе — [ContactsPickerFragment].
     * - [FieldCode.Code80006]: если несколько контактов — пикер;
     *   если один — диалог выбора способа связи.
     *
     * @param key Ключ нажатой кнопки.
     */
    override fun onActionClick(key: String) {
        // Keys are compared with translated texts, so the buttons must carry the same translations
        // as their keys.
        when (key) {
            AppContainer.resources.translation.translate(
                FieldCode.Code80007.code
            ) -> {
                // Аналитика: клик по кнопке «написать сообщение»
                (viewModel.getAd() as? ModelClassified)?.xitiParams?.let {
                    AppContainer.analytics.eventBus.post(XitiOpenEvent(it))
                }
                viewModel.getAd()?.apply {
                    // More than one contact opens the picker without picking; zero or one contact
                    // goes straight to the message screen.
                    if (this.users.size > 1) {
                        launchCntRequest(false)
                    } else {
                        launchMessageRequest(this.users)
                    }
                }
            }

            AppContainer.resources.translation.translate(
                FieldCode.Code80006.code
            ) -> {
                // Аналитика: клик по второй кнопке действия
                (viewModel.getAd() as? ModelClassified)?.xitiParams?.let {
                    AppContainer.analytics.eventBus.post(XitiSubmitEvent(it))
                }
                viewModel.getAd()?.apply {
                    // One contact opens the choice dialog; with no contacts nothing happens.
                    if (this.users.size > 1) {
                        launchCntRequest(true)
                    } else if (this.users.isNotEmpty()) {
                        // The view model is told the dialog is shown; the cancel and negative
                        // handlers report false.
                        viewModel.onVisibilityChanged(true)
                        showChoiceDialog(this.users[0])
                    }
                }
            }
        }
    }

    /** Тип секции — текстовый блок (AdType.Text). */
    override val type: AdType get() = AdType.Text

    /**
     * Создаёт [ViewBinding] секции действий.
     *
     * @return Корневое представление секции.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AdContactActionsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    /**
     * Обнуляет [binding].
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the view is not held once it is destroyed.
        binding = null
    }

    /**
     * Регистрирует результатные слушатели дочерних фрагментов
     * и запускает корутину сбора состояния.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are tied to viewLifecycleOwner, so they must be registered once the view
        // exists.
        registerResultListeners()
        collectUiState()
    }

    /**
     * Запускает корутину, подписывающуюся на [viewModel.stateFlow].
     *
     * При каждом новом состоянии вызывает [handleUiAction].
     */
    private fun collectUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collect { handleUiAction(it) }
        }
    }

    /**
     * Регистрирует два слушателя результатов дочерних фрагментов:
     *
     * - [MESSAGE_REQUEST_KEY] — закрытие [MessageFragment]:
     *   передаёт флаг [NAVIGATION_CLOSE_KEY] в [handleMessageClosed].
     *
     * - [CNT_DESTINATION_REQUEST_KEY] — результат [ContactsPickerFragment]:
     *   закрывает все фрагменты до `Destination` включительно.
     */
    private fun registerResultListeners() {
        // Registered on the activity's fragment manager because the modals are shown there, not as
        // child fragments.
        activity?.supportFragmentManager?.setFragmentResultListener(
            MESSAGE_REQUEST_KEY, viewLifecycleOwner,
        ) { _, bundle ->
            handleMessageClosed(
                bundle.getBoolean(NAVIGATION_CLOSE_KEY)
            )
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            CNT_DESTINATION_REQUEST_KEY, viewLifecycleOwner,
        ) { _, _ ->
            popToDestination()
        }
    }

    /** Убирает все фрагменты до `Destination` включительно из back-stack. */
    private fun popToDestination() {
        // Removes the picker host shown under DESTINATION_TAG together with everything above it.
        activity?.supportFragmentManager?.popBackStack(
            DESTINATION_TAG,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
    }

    /**
     * Обрабатывает закрытие [MessageFragment].
     *
     * При `true` — отправляет [XitiListEvent] с параметрами из `ad.xitiParams`.
     * Всегда скрывает клавиатуру и удаляет [MessageFragment] из back-stack
     * по тегу [MESSAGE_FRAGMENT_TAG].
     *
     * @param close Флаг закрытия навигации из результата [MessageFragment].
     */
    private fun handleMessageClosed(close: Boolean) {
        if (close) {
            // Аналитика: событие после закрытия окна сообщения
            (viewModel.getAd() as? ModelClassified)?.xitiParams?.let {
                AppContainer.analytics.eventBus.post(XitiListEvent(it))
            }
        }
        // The keyboard is hidden whatever the close flag is.
        activity?.let { hideKeyboard(it) }
        activity?.supportFragmentManager?.popBackStack(
            MESSAGE_FRAGMENT_TAG,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
    }

    /**
     * Показывает AlertDialog с выбором способа связи продавца.
     *
     * Перечисляет непустые телефон и e-mail из [wrapper.user].
     * При выборе пункта открывает его через [openLink].
     * При отмене или отклонении — возвращает `false` в ViewModel.
     *
     * @param wrapper Обёрнутый контакт продавца.
     */
    private fun showChoiceDialog(wrapper: ModelUserWrapper) {
        // Without a context no dialog is built.
        val adContext: Context = context ?: return
        // In preview mode the dialog is not shown, yet the view model has already been told it is
        // visible.
        if (!viewModel.isPreviewMode()) {
            // Phone comes first, then e-mail; empty or null values are skipped, so an item index
            // maps straight to this array.
            var choiceItems = arrayOf<String>()
            wrapper.user.phone?.let {
                if (it.isNotEmpty()) {
                    choiceItems = appendToArray(choiceItems, it)
                }
            }
            wrapper.user.email?.let {
                if (it.isNotEmpty()) {
                    choiceItems = appendToArray(choiceItems, it)
                }
            }
            val builder = AlertDialog.Builder(adContext)

            builder.setItems(
                choiceItems
            ) { dialog, which ->
                openLink(choiceItems[if (which == 0) which else which])
            }
            builder.setNegativeButton(
                AppContainer.resources.translation.translate(
                    FieldCode.Code80010.code
                )
            ) { dialog, which ->
                viewModel.onVisibilityChanged(false)
            }
            // Dismissing by back or an outside tap reports the same as the negative button.
            builder.setOnCancelListener { dialog ->
                viewModel.onVisibilityChanged(false)
            }

            val alertDialog: AlertDialog = builder.create()
            // The button only exists once the dialog is shown, so it is tinted in the show
            // listener.
            alertDialog.setOnShowListener {
                val button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                button.setTextColor(
                    ContextCompat.getColor(adContext, R.color.colorPrimary))
            }
            alertDialog.show()
        }
    }

    /**
     * Открывает выбранный контакт через интент из [IntentFactory].
     *
     * Перед открытием отправляет [XitiSearchEvent] из `ad.xiti`.
     *
     * @param url Выбранный контакт.
     */
    private fun openLink(url: String) {
        (viewModel.getAd() as? ModelClassified)?.xitiParams?.let {
            AppContainer.analytics.eventBus.post(XitiSearchEvent(it))
        }

        activity?.let {
            // Phone entries go through the dial intent builder; e-mail entries open a mail app.
            startActivitySafely(
                it,
                if (url.contains('@')) Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$url"))
                else IntentFactory.createDialIntent(url)
            )
        }
    }

    /**
     * Открывает [ContactsPickerFragment] в модальном окне.
     *
     * Строит [ContactDescriptor.ContactDescriptorPrimary] из:
     * - views объявления и urlDealer из его аккаунта
     * - xiti из [ModelXiti] (если объявление — [ModelClassified])
     *
     * Результат обрабатывается в [registerResultListeners] под ключом
     * [CNT_DESTINATION_REQUEST_KEY].
     *
     * @param allowPick Флаг, передаваемый в [ContactsPickerFragment].
     */
    private var cntSection: ContactsPickerFragment? = null
    private fun launchCntRequest(allowPick: Boolean) {
        // With no views value nothing is opened; the value is converted with toInt for the
        // descriptor.
        viewModel.getAd()?.let { ad ->
            ad.views
                ?.let { textAdItem ->
                    val users = ad.users
                    val contactDescriptor = ContactDescriptor.ContactDescriptorPrimary(
                        textAdItem.toInt(),
                        ad.account?.urlDealer,
                        (ad as? ModelClassified)?.xitiParams
                    )
                    // Инстинцируем фрагмент, передавая список контактов,
                    // флаг, дескриптор и ключ результата.
                    cntSection = ContactsPickerFragment.newInstance(
                        users,
                        allowPick,
                        contactDescriptor,
                        CNT_DESTINATION_REQUEST_KEY,
                    )
                    // Обёртываем в навигационный хост и показываем как модальное окно.
                    cntSection?.let { section ->
                        val host = NavigationHostFragment.newInstance(section)
                        activity?.supportFragmentManager?.let {
                            // The tag must match DESTINATION_TAG so popToDestination can remove
                            // this host.
                            showModal(
                                it,
                                host,
                                activity,
                                DESTINATION_TAG,
                            )
                        }
                    }
                }
        }
    }


    /**
     * Открывает [MessageFragment] в модальном окне.
     *
     * Передаёт список пользователей, дескриптор контакта и ключ результата
     * [MESSAGE_REQUEST_KEY]. Тег фрагмента — [MESSAGE_FRAGMENT_TAG].
     *
     * @param users Контакты, которым адресовано сообщение.
     */
    private var messageSection: MessageFragment? = null
    private fun launchMessageRequest(users: List<ModelUserWrapper>) {
        viewModel.getAd()?.let { ad ->
            ad.views?.let { token ->
                val contactDescriptor = ContactDescriptor.ContactDescriptorPrimary(
                    token.toInt(),
                    ad.account?.urlDealer,
                    (ad as? ModelClassified)?.xitiParams
                )
                // Инстинцируем фрагмент сообщения, передавая контакты,
                // дескриптор и ключ результата.
                messageSection = MessageFragment.newInstance(
                    users,
                    contactDescriptor,
                    MESSAGE_REQUEST_KEY,
                )
                messageSection?.let { section ->
                    val host = NavigationHostFragment.newInstance(section)
                    activity?.supportFragmentManager?.let {
                        // The tag must match MESSAGE_FRAGMENT_TAG so handleMessageClosed can pop
                        // this host.
                        showModal(
                            it,
                            host,
                            activity,
                            MESSAGE_FRAGMENT_TAG,
                        )
                    }
                }
            }
        }
    }

    /**
     * Передаёт действия провайдера в секцию действий.
     *
     * В качестве слушателя передаёт себя — секция
     * вызовет [onActionClick] при нажатии.
     *
     * @param data Состояние ViewModel.
     */
    private fun renderSection(data: AdViewUIModel) {
        val provide = sizes.createHandler(data, type)
        // Only an ActionsProvider fills the section; any other provider leaves it unchanged.
        if (provide is ActionsHandler) {
            getBinding.actionsSection.apply {
                populate(provide.actions)
                // This fragment receives the clicks, routed to onActionClick.
                listener = this@AdCntActionsSectionFragment
            }
        }
    }

    private companion object {
        /**
         * These keys and tags link the listeners to the modals; changing one without its pair
         * breaks closing.
         */
        private const val MESSAGE_REQUEST_KEY = "AdCntActionsSection_MESSAGE_REQUEST_KEY"
        private const val MESSAGE_FRAGMENT_TAG = "MessageFragment_TAG"
        private const val CNT_DESTINATION_REQUEST_KEY =
            "AdCntActionsSection_CNT_DESTINATION_REQUEST_KEY"
        private const val DESTINATION_TAG = "Destination"
        private const val NAVIGATION_CLOSE_KEY = "MessageFragment_RESULT_NAVIGATION_CLOSE_KEY"
    }


    /**
     * Обрабатывает изменения состояния ViewModel:
     *
     * - [SubmitResult.Success] — обновлённое объявление, рендерит секцию.
     * - [SubmitResult.Preview] — объявление в preview-режиме, рендерит секцию.
     * - Остальные состояния — игнорирует.
     *
     * @param state Новое состояние ViewModel.
     */
    private fun handleUiAction(state: SubmitResult) {
        // States other than Success and Preview leave the section as it was.
        val model = when (state) {
            is SubmitResult.Success -> state.getAd()
            is SubmitResult.Preview -> state.getAd()
            else -> null
        } ?: return
        renderSection(model)
    }
}
