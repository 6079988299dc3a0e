/*
 * Maps app events onto AT Internet screen views and gestures, and attaches numbered custom
 * variables to each screen. initialize must run first: it binds the shared tracker, configures it
 * and widens the privacy rules that updateConsent later switches between. trackEvent dispatches
 * each event along one of three paths. Header-driven screens try buildScreen on the event's header
 * and fall back to a fixed name and chapter. Fixed screens always use a hard-coded name. Gestures
 * are built and sent in one chain. Screen variables are filled by add*Vars helpers that all end in
 * setAppVar or setScreenVar, and these replace any earlier value in the same slot.
 */
package app.analytics

import android.util.Log
import com.atinternet.tracker.ATInternet
import com.atinternet.tracker.CustomVar
import com.atinternet.tracker.Gesture
import com.atinternet.tracker.Privacy
import com.atinternet.tracker.Screen
import com.atinternet.tracker.Tracker
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.xiti.ModelXitiData
import eu.fenrifen.core.models.xiti.ModelXitiHeader
import app.ad.ClassifiedAd
import app.ad.address
import app.ad.rubric
import app.ad.url
import app.ad.title
import app.filter.findByCode
import app.filter.findByNumericId
import app.parameter.FieldValue
import app.repository.LanguageManager
import app.apptype.current
import consent.ServiceLocator
import app.root.AppContainer
import events.AnalyticsTracker
import events.Event
import android.content.Context
import java.util.Locale

/**
 * AT Internet tracker: maps app events to Xiti screens and gestures.
 */
class XitiTracker : AnalyticsTracker {

    /**
     * Lowercased display name of the current application type, set once in initialize and written
     * to the Site slot by addBaseVars and to screen slot 1 by addDataScreenVars; reading it before
     * initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var appDomain: String
    /**
     * Default AT Internet tracker bound in initialize; every trackEvent branch, onUserChanged and
     * onLogout use it, so none of them may run before initialize.
     */
    lateinit var tracker: Tracker

    /**
     * Switches the library-wide visitor mode from the consent state held by ServiceLocator: opt-in
     * when the AT Internet vendor is accepted, otherwise Exempt, the mode whose include buffer
     * initialize widens.
     */
    override fun updateConsent() {
        if (ServiceLocator.isAccepted(ServiceLocator.Vendor.AtInternet)) {
            Privacy.setVisitorOptIn()
        } else {
            Privacy.setVisitorMode(Privacy.VisitorMode.Exempt)
        }
    }

    /**
     * Configures the shared default tracker and the privacy rules; it sets the lateinit fields, so
     * it has to precede any tracking call.
     */
    override fun initialize(context: Context) {
        ATInternet.getInstance().let {
            tracker = it.defaultTracker
            // Each setConfig passes a callback that only writes a debug log line once the library
            // reports the key as set.
            tracker.setConfig("secure", true, { logSecureSet() })
            // The site id comes from the current app type's settings and is sent as its string
            // form.
            tracker.setConfig("site", AppContainer.settings().current().xitiSiteId().toString(), { logSiteSet() })
            tracker.setConfig("logSSL", "logs1187", { logSslSet() })
            // Lowercasing here uses the device default locale; setAppVar lowercases again when the
            // value is written.
            appDomain = ApplicationType.current().displayName.lowercase(Locale.getDefault())
            // Extends what Exempt mode keeps with the listed parameter keys; this only matters
            // after updateConsent has put the visitor into Exempt mode.
            Privacy.extendIncludeBuffer(
                Privacy.VisitorMode.Exempt, "x1", "x2", "x3", "x4", "x5", "x6", "x7",
                "x8", "x9", "x10",
                "x11", "x12", "x13", "x14", "x15", "x16", "x17", "x18", "x19", "x20",
                "f1", "f2", "f3", "f4", "f5", "f6", "f7",
                "f8", "f9", "f10",
                "f11", "f12", "f13", "f14", "f15", "f16", "f17", "f18", "f19", "f20"
            )

            // Lets opt-in visitors store the identified-visitor feature that onUserChanged sets
            // and onLogout clears.
            Privacy.extendIncludeStorageForVisitorMode(
                Privacy.VisitorMode.OptIn.stringValue(),
                Privacy.StorageFeature.IdentifiedVisitor
            )
        }
    }

    /**
     * Identifies the visitor by user id and adds the rank as a second argument only when one is
     * given; a null rank selects the one-argument form.
     */
    override fun onUserChanged(user: ModelMainUser, rank: Int?) {
        rank?.let { tracker.IdentifiedVisitor().set(user.userId, it) }
            ?: tracker.IdentifiedVisitor().set(user.userId)
    }

    /**
     * Clears the identified visitor that onUserChanged set.
     */
    override fun onLogout() {
        tracker.IdentifiedVisitor().unset()
    }

    /**
     * Routes one event into a screen view or a gesture. Screen branches build a Screen, add
     * variables and call sendView. Gesture branches chain add, chapters and a send call. Events
     * that match no branch are only printed to standard output, and nothing is sent for them.
     */
    override fun trackEvent(event: Event) {
        when (event) {
            is Event.XitiEvent -> {
                // A header with no name makes buildScreen return null, and the whole event is then
                // dropped without a view.
                val screen = buildScreen(event.xiti.header) ?: return
                // App variables are added before screen variables, and addDataAppVars first writes
                // the base slots 1 to 4, so each view carries site and platform even when data is
                // empty.
                addDataAppVars(screen, event.xiti.data)
                // Screen-level variables are added only when the event carries a page payload.
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is Event.XitiParamsEvent -> {
                // A gesture is sent only when the header has a name; buildGesture returns null
                // otherwise, and the event is dropped.
                val navigation = buildGesture(event.xiti.header) ?: return
                navigation.sendNavigation()
            }

            is LoginScreenEvent -> {
                // Fixed screens like this one ignore any header and carry only the base slots from
                // addBaseVars.
                val screen = tracker.Screens().add("login").setChapter1("connection")
                addBaseVars(screen)
                screen.sendView()
            }

            is HomeScreenEvent -> {
                val screen = tracker.Screens().add("accueil").setChapter1("home")
                addBaseVars(screen)
                screen.sendView()
            }

            is SearchListScreenEvent -> {
                // Header-driven screen: a named header wins, and otherwise the fixed name and
                // chapter are used. In both cases the event data is then added as app variables.
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("liste").setChapter1("ad_search")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ClassifiedDetailScreenEvent -> {
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("detail").setChapter1("ad_view")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is SelectionListScreenEvent -> {
                // Here xiti is nullable, so a missing payload falls back to the fixed screen, and
                // addDataAppVars receives null and writes only the base slots.
                val screen = buildScreen(event.xiti?.header)
                    ?: tracker.Screens().add("liste").setChapter1("selection")
                // addSiteVars and addDataAppVars both call addBaseVars. The second write of each
                // base slot replaces the first because setAppVar removes the slot before adding
                // it.
                addSiteVars(screen)
                addDataAppVars(screen, event.xiti?.data)
                event.xiti?.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is SupportContactScreenEvent -> {
                val screen = tracker.Screens().add("formulaire").setChapter1("support").setChapter2("contact")
                addBaseVars(screen)
                screen.sendView()
            }

            is AdminAppScreenEvent -> {
                val screen = tracker.Screens().add("admin_app").setChapter1("bo")
                addBaseVars(screen)
                // Adds slot 19 from the session's selected account after the base slots; it writes
                // nothing when no session, account or activity domain is found.
                addAccountTypeVar(screen)
                screen.sendView()
            }

            is SearchAlertsScreenEvent -> {
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("alertes_recherche").setChapter1("bo")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is PostAdIdentificationScreenEvent -> {
                val screen = tracker.Screens().add("identification").setChapter1("saisie_annonce")
                // Identification screens carry only the base slots plus slot 17 from addUrlVar.
                addIdentificationVars(screen, event.classified)
                screen.sendView()
            }

            is PostAdDescriptionScreenEvent -> {
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("description").setChapter1("saisie_annonce")
                // addDescriptionVars gets the event data as well as the ad, so data values and the
                // ad's catalog type label both land on this screen.
                addDescriptionVars(screen, event.classified, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is PostAdContactScreenEvent -> {
                val screen = tracker.Screens().add("coordonnes").setChapter1("saisie_annonce")
                // Contact screens combine values computed from the ad with the optional event
                // data. addDataAppVars runs last, so a data value overwrites the ad-derived value
                // in the same slot, for example a data price replacing the ad's amount in slot 13.
                addContactVars(screen, event.classified, event.xiti?.data)
                event.xiti?.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is PostAdOptionsScreenEvent -> {
                val screen = tracker.Screens().add("options").setChapter1("saisie_annonce")
                addOptionsVars(screen, event.classified)
                screen.sendView()
            }

            is PostAdConfirmationScreenEvent -> {
                val screen = tracker.Screens().add("confirmation").setChapter1("saisie_annonce")
                addConfirmationVars(screen, event.classified)
                screen.sendView()
            }

            is PostAdCongratulationsScreenEvent -> {
                // Unlike most header-driven branches, the variable set depends on which screen was
                // built: a header screen gets event data only, and the fallback screen gets values
                // computed from the ad only.
                val xitiScreen = buildScreen(event.xiti.header)
                if (xitiScreen == null) {
                    val screen = tracker.Screens().add("felicitations").setChapter1("saisie_annonce")
                    addCongratulationsVars(screen, event.classified)
                    screen.sendView()
                } else {
                    addDataAppVars(xitiScreen, event.xiti.data)
                    event.xiti.page?.let { addDataScreenVars(xitiScreen, it) }
                    xitiScreen.sendView()
                }
            }

            is AdOptionsDescriptionScreenEvent -> {
                val xiti = event.xiti
                // buildScreen is reached only when xiti is non-null, so a non-null xitiScreen
                // below implies a non-null xiti.
                val xitiScreen = if (xiti == null) null else buildScreen(xiti.header)
                if (xitiScreen == null) {
                    val screen = tracker.Screens().add("description").setChapter1("options_annonce")
                    addDescriptionVars(screen, event.classified, event.xiti?.data)
                    screen.sendView()
                } else {
                    // The !! cannot fail because xitiScreen is non-null only when xiti was
                    // non-null on the line that built it.
                    addDataAppVars(xitiScreen, xiti!!.data)
                    xiti.page?.let { addDataScreenVars(xitiScreen, it) }
                    xitiScreen.sendView()
                }
            }

            is AdOptionsContactScreenEvent -> {
                val screen = tracker.Screens().add("coordonnes").setChapter1("options_annonce")
                addContactVars(screen, event.classified, event.xiti?.data)
                event.xiti?.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is AdOptionsChoiceScreenEvent -> {
                val screen = tracker.Screens().add("options").setChapter1("options_annonce")
                addOptionsVars(screen, event.classified)
                screen.sendView()
            }

            is AdOptionsConfirmationScreenEvent -> {
                val screen = tracker.Screens().add("confirmation").setChapter1("options_annonce")
                addConfirmationVars(screen, event.classified)
                screen.sendView()
            }

            is AdOptionsCongratulationsScreenEvent -> {
                val xiti = event.xiti
                val xitiScreen = if (xiti == null) null else buildScreen(xiti.header)
                // Same header-or-fallback split as the post-ad congratulations branch, with the
                // two cases tested in reverse order.
                if (xitiScreen != null) {
                    addDataAppVars(xitiScreen, xiti!!.data)
                    xiti.page?.let { addDataScreenVars(xitiScreen, it) }
                    xitiScreen.sendView()
                } else {
                    val screen = tracker.Screens().add("felicitations").setChapter1("options_annonce")
                    addCongratulationsVars(screen, event.classified)
                    screen.sendView()
                }
            }

            is EditAdDescriptionScreenEvent -> {
                // Header-driven with a nullable payload: without a named header the fixed
                // description screen is used, and the ad supplies the catalog type slot either
                // way.
                val screen = buildScreen(event.xiti?.header)
                    ?: tracker.Screens().add("description").setChapter1("modif_annonce")
                addDescriptionVars(screen, event.classified, event.xiti?.data)
                screen.sendView()
            }

            is EditAdContactScreenEvent -> {
                val screen = tracker.Screens().add("coordonnes").setChapter1("modif_annonce")
                addContactVars(screen, event.classified, event.xiti?.data)
                event.xiti?.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is EditAdOptionsScreenEvent -> {
                val screen = tracker.Screens().add("options").setChapter1("modif_annonce")
                addOptionsVars(screen, event.classified)
                screen.sendView()
            }

            is EditAdConfirmationScreenEvent -> {
                val screen = tracker.Screens().add("confirmation").setChapter1("modif_annonce")
                addConfirmationVars(screen, event.classified)
                screen.sendView()
            }

            is EditAdCongratulationsScreenEvent -> {
                // The header may rename the screen, but the variables always come from the ad
                // through addCongratulationsVars, and no page variables are added here.
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("felicitations").setChapter1("modif_annonce")
                addCongratulationsVars(screen, event.classified)
                screen.sendView()
            }

            is AdReplyShowNumberScreenEvent -> {
                // Reply screens always use a fixed name and chapters and ignore the header, but
                // still take app and page variables from the event data.
                val screen = tracker.Screens().add("voir_le_numero").setChapter1("ad_reply").setChapter2("telephone")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is AdReplyEmailFormScreenEvent -> {
                val screen = tracker.Screens().add("formulaire").setChapter1("ad_reply").setChapter2("email")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is AdReplyShowAddressScreenEvent -> {
                val screen = tracker.Screens().add("voir_adresse").setChapter1("ad_reply")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is AdReplyEmailSendScreenEvent -> {
                val screen = tracker.Screens().add("valider").setChapter1("ad_reply").setChapter2("email")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is AdReplyEmailCancelScreenEvent -> {
                val screen = tracker.Screens().add("annuler").setChapter1("ad_reply").setChapter2("email")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is AdReplyCallScreenEvent -> {
                val screen = tracker.Screens().add("appeler").setChapter1("ad_reply").setChapter2("telephone")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is HomeTextSearchEvent ->
                tracker.Gestures().add("recherche_texte").setChapter1("home_accueil")
                    .setChapter2("recherche").sendNavigation()

            is ListTextSearchEvent ->
                tracker.Gestures().add("recherche_texte").setChapter1("home_liste")
                    .setChapter2("recherche").sendNavigation()

            is HomeAutocompleteSearchEvent ->
                tracker.Gestures().add("recherche_auto_texte").setChapter1("home_accueil")
                    .setChapter2("recherche").sendNavigation()

            is SelectionFavoritesNavEvent ->
                tracker.Gestures().add("favoris").setChapter1("selection_liste")
                    .setChapter2("nav").sendNavigation()

            is PostAnotherAdNavEvent ->
                tracker.Gestures().add("passer_annonce").setChapter1("saisie_annonce_felicitations")
                    .setChapter2("nav").sendNavigation()

            is AdminLoginNavEvent ->
                tracker.Gestures().add("se_connecter").setChapter1("bo_admin_app")
                    .setChapter2("nav").sendNavigation()

            is LoginActionEvent ->
                tracker.Gestures().add("connection").setChapter1("connection_login")
                    .setChapter2("action").sendNavigation()

            is CreateAccountActionEvent ->
                tracker.Gestures().add("creer_compte").setChapter1("connection_login")
                    .setChapter2("action").sendNavigation()

            is ForgotPasswordSendEvent ->
                tracker.Gestures().add("mdp_oublie_envoi").setChapter1("connection_login").sendNavigation()

            is RubricTop1Event ->
                tracker.Gestures().add("rub_1").setChapter1("home_accueil").setChapter2("rub_top").sendNavigation()

            is RubricTop2Event ->
                tracker.Gestures().add("rub_2").setChapter1("home_accueil").setChapter2("rub_top").sendNavigation()

            is RubricTop3Event ->
                tracker.Gestures().add("rub_3").setChapter1("home_accueil").setChapter2("rub_top").sendNavigation()

            is RubricTop4Event ->
                tracker.Gestures().add("rub_4").setChapter1("home_accueil").setChapter2("rub_top").sendNavigation()

            is RubricTop5Event ->
                tracker.Gestures().add("rub_5").setChapter1("home_accueil").setChapter2("rub_top").sendNavigation()

            is Rubric1Event ->
                tracker.Gestures().add("rub_1").setChapter1("home_accueil").setChapter2("rub_autres").sendNavigation()

            is Rubric2Event ->
                tracker.Gestures().add("rub_2").setChapter1("home_accueil").setChapter2("rub_autres").sendNavigation()

            is Rubric3Event ->
                tracker.Gestures().add("rub_3").setChapter1("home_accueil").setChapter2("rub_autres").sendNavigation()

            is Rubric4Event ->
                tracker.Gestures().add("rub_4").setChapter1("home_accueil").setChapter2("rub_autres").sendNavigation()

            is Rubric5Event ->
                tracker.Gestures().add("rub_5").setChapter1("home_accueil").setChapter2("rub_autres").sendNavigation()

            is HomeGeolocSearchEvent ->
                tracker.Gestures().add("recherche_geoloc").setChapter1("home_accueil")
                    .setChapter2("recherche").sendNavigation()

            is ClassifiedAddFavoriteEvent ->
                tracker.Gestures().add("ajout_favoris").setChapter1("ad_view_detail").sendNavigation()

            is SearchListAddFavoriteEvent ->
                tracker.Gestures().add("ajout_favoris").setChapter1("ad_search_liste").sendNavigation()

            is SelectionRemoveFavoriteEvent ->
                tracker.Gestures().add("enleve_favoris").setChapter1("ad_search_selection").sendNavigation()

            is SearchListRemoveFavoriteEvent ->
                tracker.Gestures().add("enleve_favoris").setChapter1("ad_search_liste").sendNavigation()

            is SearchListResetFiltersEvent ->
                tracker.Gestures().add("raz_filtres").setChapter1("ad_search_liste").sendNavigation()

            is SaveAlertEvent ->
                tracker.Gestures().add("enregistrement_alerte").setChapter1("ad_search_liste").sendNavigation()

            is SearchListFilterEvent ->
                tracker.Gestures().add("rechercher_filtres").setChapter1("ad_search_liste")
                    .setChapter2("recherche").sendNavigation()

            is SearchListGalleryViewEvent ->
                tracker.Gestures().add("vue_galerie").setChapter1("ad_search_liste").sendNavigation()

            is SearchListListingViewEvent ->
                tracker.Gestures().add("vue_listing").setChapter1("ad_search_liste").sendNavigation()

            is SearchListSortEvent ->
                tracker.Gestures().add("trier").setChapter1("ad_search_liste").sendNavigation()

            is SupportFormValidateEvent ->
                tracker.Gestures().add("validation").setChapter1("support_formulaire").sendNavigation()

            is AlertSearchResultsEvent ->
                tracker.Gestures().add("resultats_recherche").setChapter1("bo_alertes_recherche").sendNavigation()

            is AlertEditSearchEvent ->
                tracker.Gestures().add("modifier_recherche").setChapter1("bo_alertes_recherche").sendNavigation()

            is PostAdRubricAutocompleteEvent ->
                tracker.Gestures().add("rub_autocompvale").setChapter1("saisie_annonce_identification")
                    .sendNavigation()

            is PostAdRubricPopinEvent ->
                tracker.Gestures().add("rub_popin").setChapter1("saisie_annonce_identification").sendNavigation()

            is PostAdBrandChoiceEvent ->
                tracker.Gestures().add("choix_marque_existante").setChapter1("saisie_annonce_description")
                    .sendNavigation()

            is AdOptionsBrandChoiceEvent ->
                tracker.Gestures().add("choix_marque_existante").setChapter1("options_annonce_description")
                    .sendNavigation()

            is EditAdBrandChoiceEvent ->
                tracker.Gestures().add("choix_marque_existante").setChapter1("modif_annonce_description")
                    .sendNavigation()

            is DirectoryListScreenEvent -> {
                // Directory list screen: header-driven with the same fallback pattern as the
                // search list, under its own chapter.
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("liste").setChapter1("annuaire")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is HomeRentalLinkEvent ->
                tracker.Gestures().add("lien_location").setChapter1("home_accueil")
                    .setChapter2("nav").sendNavigation()

            is HomeSearchLinkEvent ->
                tracker.Gestures().add("lien_recherche").setChapter1("home_accueil")
                    .setChapter2("nav").sendNavigation()

            is HomeDirectoryLinkEvent ->
                tracker.Gestures().add("lien_annuaire").setChapter1("home_accueil")
                    .setChapter2("nav").sendNavigation()

            is DirectoryListResetFiltersEvent ->
                tracker.Gestures().add("raz_filtres").setChapter1("annuaire_liste").sendNavigation()

            is DirectoryListFilterEvent ->
                tracker.Gestures().add("rechercher_filtres").setChapter1("annuaire_liste")
                    .setChapter2("recherche").sendNavigation()

            is DirectoryListSortEvent ->
                tracker.Gestures().add("trier").setChapter1("annuaire_liste").sendNavigation()

            is DirectoryDetailResetFiltersEvent ->
                tracker.Gestures().add("raz_filtres").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryDetailFilterEvent ->
                tracker.Gestures().add("rechercher_filtres").setChapter1("annuaire_detail")
                    .setChapter2("recherche").sendNavigation()

            is DirectoryDetailSortEvent ->
                tracker.Gestures().add("trier").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryFollowProEvent ->
                tracker.Gestures().add("follow_pro").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryUnfollowProEvent ->
                tracker.Gestures().add("unfollow_pro").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryAddFavoriteEvent ->
                tracker.Gestures().add("ajout_favoris").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryRemoveFavoriteEvent ->
                tracker.Gestures().add("enleve_favoris").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryGalleryViewEvent ->
                tracker.Gestures().add("vue_galerie").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryListingViewEvent ->
                tracker.Gestures().add("vue_listing").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryMoreInfoEvent ->
                tracker.Gestures().add("more_info").setChapter1("annuaire_detail").sendNavigation()

            is DirectoryChangeAddressEvent ->
                tracker.Gestures().add("change_adresse").setChapter1("annuaire_detail").sendNavigation()

            is ProReplyShowNumberScreenEvent -> {
                // Professional reply screens mirror the ad reply screens above with a different
                // first chapter.
                val screen = tracker.Screens().add("voir_le_numero").setChapter1("pros_reply").setChapter2("telephone")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ProReplyEmailFormScreenEvent -> {
                val screen = tracker.Screens().add("formulaire").setChapter1("pros_reply").setChapter2("email")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ProReplyEmailSendScreenEvent -> {
                val screen = tracker.Screens().add("valider").setChapter1("pros_reply").setChapter2("email")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ProReplyEmailCancelScreenEvent -> {
                val screen = tracker.Screens().add("annuler").setChapter1("pros_reply").setChapter2("email")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ProReplyCallScreenEvent -> {
                val screen = tracker.Screens().add("appeler").setChapter1("pros_reply").setChapter2("telephone")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ProSellerSiteScreenEvent -> {
                val screen = tracker.Screens().add("site_vendeur").setChapter1("pros_clic")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ProShowcaseScreenEvent -> {
                val screen = tracker.Screens().add("vitrine").setChapter1("pros_clic")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is DirectoryDetailScreenEvent -> {
                // Directory detail screen, header-driven, with the same data and page handling as
                // the directory list.
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("detail").setChapter1("annuaire")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is ClassifiedShareAppEvent ->
                tracker.Gestures().add("partage_app").setChapter1("ad_view_detail")
                    .setChapter2("outils").sendNavigation()

            is ClassifiedToolsAddFavoriteEvent ->
                tracker.Gestures().add("ajout_favoris").setChapter1("ad_view_detail")
                    .setChapter2("outils").sendNavigation()

            is ClassifiedToolsRemoveFavoriteEvent ->
                tracker.Gestures().add("enleve_favoris").setChapter1("ad_view_detail")
                    .setChapter2("outils").sendNavigation()

            is ClassifiedFollowProEvent ->
                tracker.Gestures().add("follow_pro").setChapter1("ad_view_detail").sendNavigation()

            is ClassifiedUnfollowProEvent ->
                tracker.Gestures().add("unfollow_pro").setChapter1("ad_view_detail").sendNavigation()

            is ClassifiedTransportEvent ->
                tracker.Gestures().add("transport").setChapter1("ad_view_detail")
                    .setChapter2("partenaires").sendNavigation()

            is BackOfficeListScreenEvent -> {
                // A named header yields a data-driven screen. Otherwise the fixed list screen is
                // sent with only the base slots, and any event data is ignored.
                val xiti = event.xiti
                val xitiScreen = if (xiti == null) null else buildScreen(xiti.header)
                if (xitiScreen != null) {
                    addDataAppVars(xitiScreen, xiti!!.data)
                    xiti.page?.let { addDataScreenVars(xitiScreen, it) }
                    xitiScreen.sendView()
                } else {
                    val screen = tracker.Screens().add("liste").setChapter1("bo")
                    addBaseVars(screen)
                    screen.sendView()
                }
            }

            is BackOfficeSearchEvent ->
                tracker.Gestures().add("rechercher_bo").setChapter1("bo_liste").sendNavigation()

            is BackOfficeSortEvent ->
                tracker.Gestures().add("trier").setChapter1("bo_liste").sendNavigation()

            is BackOfficeListEditEvent ->
                tracker.Gestures().add("modifier").setChapter1("bo_liste").setChapter2("sticky").sendNavigation()

            is BackOfficeListPauseEvent ->
                tracker.Gestures().add("ajouter_pause").setChapter1("bo_liste").setChapter2("sticky").sendNavigation()

            is BackOfficeListResumeEvent ->
                tracker.Gestures().add("enlever_pause").setChapter1("bo_liste").setChapter2("sticky").sendNavigation()

            is BackOfficeListEditOptionsEvent ->
                tracker.Gestures().add("modif_options_unitaire").setChapter1("bo_liste")
                    .setChapter2("sticky").sendNavigation()

            is BackOfficeListDeleteEvent ->
                tracker.Gestures().add("supprimer").setChapter1("bo_liste").setChapter2("sticky").sendNavigation()

            is BackOfficeRepublishFreeEvent ->
                tracker.Gestures().add("republier_gratuite").setChapter1("bo_liste").sendNavigation()

            is BackOfficeContactEditEvent ->
                tracker.Gestures().add("modif_coordonnees_validation").setChapter1("bo_liste")
                    .setChapter2("sticky").sendNavigation()

            is BackOfficeBulkOptionsEvent ->
                tracker.Gestures().add("modif_options_lot").setChapter1("bo_liste")
                    .setChapter2("sticky").sendNavigation()

            is BackOfficeDetailScreenEvent -> {
                // Back-office detail screen: header-driven, with event data always applied.
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("detail").setChapter1("bo")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            is BackOfficeDetailAddPhotoEvent ->
                tracker.Gestures().add("ajouter_photo").setChapter1("bo_detail").sendNavigation()

            is BackOfficeDetailAddOptionEvent ->
                tracker.Gestures().add("ajouter_option").setChapter1("bo_detail").sendNavigation()

            is BackOfficeDetailEditEvent ->
                tracker.Gestures().add("modifier").setChapter1("bo_detail").setChapter2("sticky").sendNavigation()

            is BackOfficeDetailPauseEvent ->
                tracker.Gestures().add("ajouter_pause").setChapter1("bo_detail").setChapter2("sticky").sendNavigation()

            is BackOfficeDetailResumeEvent ->
                tracker.Gestures().add("enlever_pause").setChapter1("bo_detail").setChapter2("sticky").sendNavigation()

            is BackOfficeDetailEditOptionsEvent ->
                tracker.Gestures().add("modif_options_unitaire").setChapter1("bo_detail")
                    .setChapter2("sticky").sendNavigation()

            is BackOfficeDetailDeleteEvent ->
                tracker.Gestures().add("supprimer").setChapter1("bo_detail").setChapter2("sticky").sendNavigation()

            is TransportPresentationScreenEvent -> {
                // Transport screens are fixed and carry only the base slots.
                val screen = tracker.Screens().add("presentation").setChapter1("transport")
                addBaseVars(screen)
                screen.sendView()
            }

            is TransportQuoteEvent ->
                tracker.Gestures().add("devis_transport").setChapter1("transport_presentation").sendNavigation()

            is TransporterSignUpEvent ->
                tracker.Gestures().add("inscription_transporteur").setChapter1("transport_presentation")
                    .sendNavigation()

            is TransportersChoiceScreenEvent -> {
                val screen = tracker.Screens().add("choix_transporteurs").setChapter1("transport")
                addBaseVars(screen)
                screen.sendView()
            }

            is TransportersChoiceValidateEvent ->
                tracker.Gestures().add("validation").setChapter1("transport_choix_transporteurs").sendNavigation()

            is MessagesScreenEvent -> {
                val screen = tracker.Screens().add("messages").setChapter1("bo")
                addBaseVars(screen)
                screen.sendView()
            }

            // Branches written without is compare the event by equality, so they match a single
            // object instance rather than a type.
            ViewMessageEvent ->
                tracker.Gestures().add("voir_message").setChapter1("bo_messages").sendNavigation()

            MarkSpamEvent ->
                tracker.Gestures().add("ajouter_spam").setChapter1("bo_messages").setChapter2("sticky").sendNavigation()

            UnmarkSpamEvent ->
                tracker.Gestures().add("enlever_spam").setChapter1("bo_messages").setChapter2("sticky").sendNavigation()

            ResendMessageEvent ->
                tracker.Gestures().add("renvoyer_msg").setChapter1("bo_messages").setChapter2("sticky").sendNavigation()

            DeleteMessageEvent ->
                tracker.Gestures().add("supprimer_msg").setChapter1("bo_messages").setChapter2("sticky").sendNavigation()

            RestoreMessageEvent ->
                tracker.Gestures().add("restaurer_msg").setChapter1("bo_messages").setChapter2("sticky").sendNavigation()

            SearchMessagesEvent ->
                tracker.Gestures().add("rechercher_msg").setChapter1("bo_messages").sendNavigation()

            TranslateMessageEvent ->
                tracker.Gestures().add("traduire_message").setChapter1("bo_messages")
                    .setChapter2("detail").sendNavigation()

            // Comparator gestures on the ad detail screen share the tools chapter with the
            // favorite and share gestures.
            ClassifiedAddToComparatorEvent ->
                tracker.Gestures().add("ajout_comparateur").setChapter1("ad_view_detail")
                    .setChapter2("outils").sendNavigation()

            ClassifiedRemoveFromComparatorEvent ->
                tracker.Gestures().add("enleve_comparateur").setChapter1("ad_view_detail")
                    .setChapter2("outils").sendNavigation()

            ComparatorRemoveEvent ->
                tracker.Gestures().add("enleve_comparateur").setChapter1("comparateur_liste").sendNavigation()

            ComparatorHideCommonDetailsEvent ->
                tracker.Gestures().add("cacher_details_communs").setChapter1("comparateur_liste").sendNavigation()

            ComparatorAddFavoriteEvent ->
                tracker.Gestures().add("ajout_favoris").setChapter1("comparateur_liste").sendNavigation()

            ComparatorRemoveFavoriteEvent ->
                tracker.Gestures().add("enleve_favoris").setChapter1("comparateur_liste").sendNavigation()

            ComparatorContactEvent ->
                tracker.Gestures().add("contacter").setChapter1("comparateur_liste").sendNavigation()

            is ComparatorListScreenEvent -> {
                // Comparator list screen, header-driven like the other list screens.
                val screen = buildScreen(event.xiti.header)
                    ?: tracker.Screens().add("liste").setChapter1("comparateur")
                addDataAppVars(screen, event.xiti.data)
                event.xiti.page?.let { addDataScreenVars(screen, it) }
                screen.sendView()
            }

            // Some partner gestures are sent with sendExit instead of sendNavigation, so the
            // library records them as a different gesture kind.
            FinancingAaDePartnerEvent ->
                tracker.Gestures().add("financement_aa_de").setChapter1("ad_view_detail")
                    .setChapter2("partenaires").sendExit()

            // The only branch in this method that sends with sendTouch.
            FinancingAaDeColumnEvent ->
                tracker.Gestures().add("financement_aa_de").setChapter1("ad_view_detail")
                    .setChapter2("colonne").sendTouch()

            FinancingPartnerEvent ->
                tracker.Gestures().add("financement").setChapter1("ad_view_detail")
                    .setChapter2("partenaires").sendNavigation()

            FinancingColumnEvent ->
                tracker.Gestures().add("financement").setChapter1("ad_view_detail")
                    .setChapter2("colonne").sendNavigation()

            FinancingMzPartnerEvent ->
                tracker.Gestures().add("financement_mz").setChapter1("ad_view_detail")
                    .setChapter2("partenaires").sendExit()

            // Column and partner variants of this financing gesture both use sendExit, while the
            // plain financing pair above uses sendNavigation.
            FinancingMzColumnEvent ->
                tracker.Gestures().add("financement_mz").setChapter1("ad_view_detail")
                    .setChapter2("colonne").sendExit()

            FinancingTcPartnerEvent ->
                tracker.Gestures().add("financement_tc").setChapter1("ad_view_detail")
                    .setChapter2("partenaires").sendExit()

            FinancingTcColumnEvent ->
                tracker.Gestures().add("financement_tc").setChapter1("ad_view_detail")
                    .setChapter2("colonne").sendExit()

            InsurancePartnerEvent ->
                tracker.Gestures().add("assurance").setChapter1("ad_view_detail")
                    .setChapter2("partenaires").sendExit()

            // The last mapped gesture; any event type after this point reaches the else branch.
            ClassifiedLinksEvent ->
                tracker.Gestures().add("liens_annonces").setChapter1("ad_view_detail")
                    .setChapter2("detail").sendNavigation()

            else -> print("[Xiti] Event not handled")
        }
    }

    /**
     * Slot numbers for app-level custom variables; value is the index handed to setAppVar, and
     * each slot holds at most one value per screen.
     */
    enum class VarIndex(val value: Int) {
        Site(1),
        Platform(2),
        Extension(3),
        /**
         * Filled in addBaseVars only when the site string, with its dots removed, names a SiteHost
         * constant.
         */
        SiteId(4),
        /**
         * Written only from event data; no helper here derives it from an ad.
         */
        AdvertiserId(5),
        ClassifiedId(6),
        RubricFamily(7),
        RubricMother(8),
        Rubric(9),
        Brand(10),
        Currency(11),
        RubricId(12),
        Price(13),
        /**
         * Country and City come from the ad address in addAddressVars; Region comes only from
         * event data.
         */
        Country(14),
        Region(15),
        City(16),
        /**
         * addUrlVar can write this slot as an empty string, and addDataAppVars can overwrite it
         * with a data value.
         */
        Url(17),
        Model(18),
        AccountType(19),
        /**
         * Written from the ad's catalog type label or from event data, whichever is applied last.
         */
        ClassifiedType(20)
    }

    /**
     * Callback run by the logSSL setConfig call in initialize.
     */
    private fun logSslSet() {
        Log.d(TAG, "logSSL is now set")
    }

    /**
     * Callback run by the site setConfig call in initialize.
     */
    private fun logSiteSet() {
        Log.d(TAG, "Site Configuration is now set")
    }

    /**
     * Callback run by the secure setConfig call in initialize.
     */
    private fun logSecureSet() {
        Log.d(TAG, "Secure XitiConfiguration is now set")
    }

    // Any header with a name takes the first branch; the shorter overloads are never reached.
    private fun buildScreen(header: ModelXitiHeader?): Screen? = when {
        // The null-safe check covers both a null header and a null name. After it, the name is
        // read again with !! and the three chapters are passed as they stand, nullable.
        header?.name != null -> {
            tracker.Screens().add(
                header.name!!,
                header.chapter1,
                header.chapter2,
                header.chapter3
            )
        }
        header?.name != null -> {
            tracker.Screens().add(header.name!!, header.chapter1, header.chapter2)
        }
        header?.name != null -> tracker.Screens().add(
            header.name!!,
            header.chapter1
        )
        header?.name != null -> tracker.Screens().add(header.name!!)
        else -> null
    }

    /**
     * Adds a gesture named from the header and sets only the chapters that are non-null, so a
     * header with just a name and a chapter 2 gets only chapter 2. A missing header or name gives
     * null.
     */
    private fun buildGesture(header: ModelXitiHeader?): Gesture? = when {
        header?.name != null -> {
            val gesture = tracker.Gestures().add(header.name!!)
            header.chapter1?.let { gesture.setChapter1(it) }
            header.chapter2?.let { gesture.setChapter2(it) }
            header.chapter3?.let { gesture.setChapter3(it) }
            gesture
        }
        else -> null
    }

    /**
     * Removes the slot by its string key, then adds the value lowercased as an app-type variable.
     * Calling it twice for slot 13 with "1500.0" and then "900" leaves only "900", which is why
     * the repeated addBaseVars calls never duplicate slots.
     */
    private fun setAppVar(screen: Screen, index: Int, value: String) {
        screen.CustomVars().remove(index.toString())
        screen.CustomVars().add(index, value.lowercase(), CustomVar.CustomVarType.App)
    }

    /**
     * Same replace-then-add rule as setAppVar, but for screen-type variables, keyed by raw slot
     * numbers rather than VarIndex.
     */
    private fun setScreenVar(screen: Screen, index: Int, value: String) {
        screen.CustomVars().remove(index.toString())
        screen.CustomVars().add(index, value.lowercase(), CustomVar.CustomVarType.Screen)
    }

    /**
     * Writes slots 1 and 2 unconditionally. Slots 3 and 4 are written only when LanguageManager
     * returns a site string. Almost every screen path runs it, sometimes more than once per
     * screen.
     */
    private fun addBaseVars(screen: Screen) {
        setAppVar(screen, VarIndex.Site.value, appDomain)
        setAppVar(screen, VarIndex.Platform.value, "app android")
        LanguageManager.getInstance().getString(ApplicationLanguageKey.Site)?.let { site ->
            setAppVar(screen, VarIndex.Extension.value, site)
            // Dots are stripped before the enum lookup, so a site value "a.b" is looked up as the
            // constant "ab".
            val siteKey = site.replace(".", "")
            try {
                // Enum valueOf throws IllegalArgumentException for an unknown name. The catch logs
                // it and leaves slot 4 unset while keeping slot 3.
                val siteHost = SiteHost.valueOf(siteKey)
                setAppVar(screen, VarIndex.SiteId.value, siteHost.id.toString())
            } catch (e: IllegalArgumentException) {
                Log.d(TAG, "INVALID Site value: | $e")
            }
        }
    }

    /**
     * Follows session, selected account and activity domain id, converted to Int, to the stored
     * activity domain. Slot 19 takes that domain's x19 value, and any null along the chain writes
     * nothing.
     */
    private fun addAccountTypeVar(screen: Screen) {
        AppContainer.repositories().sessions().current()?.selectedAccount?.account
            ?.activityDomainID?.toInt()?.let { id ->
                AppContainer.repositories().activityDomains().findById(id)?.let {
                    it.x19?.let { v -> setAppVar(screen, VarIndex.AccountType.value, v) }
                }
            }
    }

    /**
     * Writes the ad's description into the Currency slot when it is non-null.
     */
    private fun addCurrencyVar(screen: Screen, classified: ClassifiedAd) {
        classified.description?.let { setAppVar(screen, VarIndex.Currency.value, it) }
    }

    /**
     * The amount goes through toFloat and toString, so an amount of 1500 is sent as "1500.0".
     */
    private fun addPriceVar(screen: Screen, classified: ClassifiedAd) {
        classified.amount?.let { setAppVar(screen, VarIndex.Price.value, it.toFloat().toString()) }
    }

    /**
     * Country and city are written independently; a missing address, or a missing field, leaves
     * that slot untouched.
     */
    private fun addAddressVars(screen: Screen, classified: ClassifiedAd) {
        classified.address?.country?.let { setAppVar(screen, VarIndex.Country.value, it) }
        classified.address?.city?.let { setAppVar(screen, VarIndex.City.value, it) }
    }

    /**
     * Writes only when the ad has a URL. Every caller in this class passes true, so in those calls
     * the slot receives an empty string; a false flag would send the URL's external form.
     */
    private fun addUrlVar(screen: Screen, classified: ClassifiedAd, isOnline: Boolean) {
        classified.url?.toExternalForm()?.let {
            setAppVar(screen, VarIndex.Url.value, (if (isOnline) null else it) ?: "")
        }
    }

    /**
     * Everything keys off the ad rubric's graphId. Without it, none of the rubric slots 7, 8, 9 or
     * 12 are written.
     */
    private fun addRubricVars(screen: Screen, classified: ClassifiedAd) {
        classified.rubric?.graphId?.let { rubricId ->
            setAppVar(screen, VarIndex.RubricId.value, rubricId.toString())
            AppContainer.repositories().rubrics().findRubric(rubricId)
                ?.let { setAppVar(screen, VarIndex.Rubric.value, it.title) }
            // The first element of the sub-rubric id list is the family and the second-to-last is
            // the mother. For ids [10, 42, 57] the family is 10 and the mother is 42.
            AppContainer.repositories().rubrics().getSubRubricIds(rubricId).let { list ->
                val family = list.firstOrNull()
                // With one id or none, the family and mother slots are skipped, while slots 12 and
                // 9 may already have been written.
                if (list.size > 1 && family != null) {
                    // For a two-element list the mother index is 0, so family and mother resolve
                    // to the same rubric.
                    val mother = list[list.size - 2]
                    AppContainer.repositories().rubrics().findRubric(family)?.title?.let {
                        setAppVar(
                            screen,
                            VarIndex.RubricFamily.value,
                            it
                        )
                    }
                    AppContainer.repositories().rubrics().findRubric(mother)?.title?.let {
                        setAppVar(
                            screen,
                            VarIndex.RubricMother.value,
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * Looks up the attribute by the code first and by numeric id 20 only if that fails. The value
     * counts only when it is an ObjectValue wrapping a ModelPropertyValue, and then its title
     * becomes slot 10.
     */
    private fun addBrandVar(screen: Screen, classified: ClassifiedAd) {
        val brand = classified.attributeValues
            ?.let { values ->
                // priorité code 'marque', fallback numeric id 20
                values.findByCode("marque") ?: values.findByNumericId(20)
            }
            ?.let { it as? FieldValue.ObjectValue }
            ?.let { it.value as? ModelPropertyValue }
            ?.title
        brand?.let { setAppVar(screen, VarIndex.Brand.value, it) }
    }

    /**
     * Same lookup as addBrandVar with the model code and numeric id 21. Here the attribute has to
     * be a TextValue, and its unit field is what is written to slot 18.
     */
    private fun addModelVar(screen: Screen, classified: ClassifiedAd) {
        val model = classified.attributeValues
            ?.let { values ->
                values.findByCode("modele") ?: values.findByNumericId(21)
            }
            ?.let { it as? FieldValue.TextValue }
            ?.unit
        model?.let { setAppVar(screen, VarIndex.Model.value, it) }
    }

    /**
     * Slot 20 takes the ad's catalog type label when both are present.
     */
    private fun addClassifiedTypeVar(screen: Screen, classified: ClassifiedAd) {
        classified.catalogType?.label?.let {
            setAppVar(
                screen,
                VarIndex.ClassifiedType.value,
                it
            )
        }
    }

    /**
     * Writes screen-type variables from the page payload. Slots 1 and 2 here carry the app domain
     * and the site string, which differ from the meanings VarIndex gives those slots for app
     * variables.
     */
    private fun addDataScreenVars(screen: Screen, data: ModelXitiData) {
        setScreenVar(screen, 1, appDomain)
        LanguageManager.getInstance().getString(ApplicationLanguageKey.Site)?.let { site ->
            setScreenVar(screen, 2, site)
        }
        // mapOf keeps insertion order, so slots are written from 3 to 20 in turn and null fields
        // are skipped. Unlike addDataAppVars, this also forwards the extension and siteId fields.
        mapOf(
            3 to data.extension,
            4 to data.siteId,
            5 to data.advertiserId,
            6 to data.classifiedId,
            7 to data.rubricFamily,
            8 to data.rubricMother,
            9 to data.rubric,
            10 to data.brand,
            11 to data.currency,
            12 to data.rubricId,
            13 to data.price,
            14 to data.country,
            15 to data.region,
            16 to data.city,
            17 to data.url,
            18 to data.model,
            19 to data.accountType,
            20 to data.classifiedType
        ).forEach { (slot, value) -> value?.let { setScreenVar(screen, slot, it) } }
    }

    /**
     * Base slots first, then values from the ad, then event data, so a data field wins over the
     * ad-derived value in the same slot. Address slots are not derived from the ad here.
     */
    private fun addContactVars(screen: Screen, classified: ClassifiedAd, data: ModelXitiData?) {
        addBaseVars(screen)
        addRubricVars(screen, classified)
        addBrandVar(screen, classified)
        addCurrencyVar(screen, classified)
        addPriceVar(screen, classified)
        addUrlVar(screen, classified, true)
        addModelVar(screen, classified)
        addClassifiedTypeVar(screen, classified)
        addDataAppVars(screen, data)
    }

    /**
     * Only the base slots and the URL slot; no rubric, brand or price values are sent at the
     * identification step.
     */
    private fun addIdentificationVars(screen: Screen, classified: ClassifiedAd) {
        addBaseVars(screen)
        addUrlVar(screen, classified, true)
    }

    /**
     * addDataAppVars already runs addBaseVars, so the base slots are written twice. The catalog
     * type label is written last and overrides a classifiedType data value.
     */
    private fun addDescriptionVars(screen: Screen, classified: ClassifiedAd, data: ModelXitiData?) {
        addBaseVars(screen)
        addDataAppVars(screen, data)
        addClassifiedTypeVar(screen, classified)
    }

    /**
     * The full ad-derived set, address included; this helper takes no event data.
     */
    private fun addOptionsVars(screen: Screen, classified: ClassifiedAd) {
        addBaseVars(screen)
        addRubricVars(screen, classified)
        addBrandVar(screen, classified)
        addCurrencyVar(screen, classified)
        addPriceVar(screen, classified)
        addAddressVars(screen, classified)
        addUrlVar(screen, classified, true)
        addModelVar(screen, classified)
        addClassifiedTypeVar(screen, classified)
    }

    /**
     * Writes the same slots in the same order as addOptionsVars.
     */
    private fun addConfirmationVars(screen: Screen, classified: ClassifiedAd) {
        addBaseVars(screen)
        addRubricVars(screen, classified)
        addBrandVar(screen, classified)
        addCurrencyVar(screen, classified)
        addPriceVar(screen, classified)
        addAddressVars(screen, classified)
        addUrlVar(screen, classified, true)
        addModelVar(screen, classified)
        addClassifiedTypeVar(screen, classified)
    }

    /**
     * Same ad-derived slots as the confirmation set but without addBaseVars, so when called on its
     * own the screen gets no site or platform slots.
     */
    private fun addCongratulationsVars(screen: Screen, classified: ClassifiedAd) {
        addRubricVars(screen, classified)
        addBrandVar(screen, classified)
        addCurrencyVar(screen, classified)
        addPriceVar(screen, classified)
        addAddressVars(screen, classified)
        addUrlVar(screen, classified, true)
        addModelVar(screen, classified)
        addClassifiedTypeVar(screen, classified)
    }

    /**
     * Only delegates to addBaseVars.
     */
    private fun addSiteVars(screen: Screen) {
        addBaseVars(screen)
    }

    // Helper: map customVar indices to ModelXitiData fields and apply setAppVar if present

    private fun addDataAppVars(screen: Screen, data: ModelXitiData?) {
        // Base slots are written even when data is null. The null check comes after them, so a
        // missing payload still yields a screen with slots 1 to 4 filled where available.
        addBaseVars(screen)
        if (data == null) return
        // Each non-null data field replaces its VarIndex slot. Extension and siteId are not
        // forwarded here, because addBaseVars fills slots 3 and 4.
        data.advertiserId?.let { setAppVar(screen, VarIndex.AdvertiserId.value, it) }
        data.classifiedId?.let { setAppVar(screen, VarIndex.ClassifiedId.value, it) }
        data.rubricFamily?.let { setAppVar(screen, VarIndex.RubricFamily.value, it) }
        data.rubricMother?.let { setAppVar(screen, VarIndex.RubricMother.value, it) }
        data.rubric?.let { setAppVar(screen, VarIndex.Rubric.value, it) }
        data.brand?.let { setAppVar(screen, VarIndex.Brand.value, it) }
        data.currency?.let { setAppVar(screen, VarIndex.Currency.value, it) }
        data.rubricId?.let { setAppVar(screen, VarIndex.RubricId.value, it) }
        data.price?.let { setAppVar(screen, VarIndex.Price.value, it) }
        data.country?.let { setAppVar(screen, VarIndex.Country.value, it) }
        data.region?.let { setAppVar(screen, VarIndex.Region.value, it) }
        data.city?.let { setAppVar(screen, VarIndex.City.value, it) }
        data.url?.let { setAppVar(screen, VarIndex.Url.value, it) }
        data.model?.let { setAppVar(screen, VarIndex.Model.value, it) }
        data.accountType?.let { setAppVar(screen, VarIndex.AccountType.value, it) }
        data.classifiedType?.let { setAppVar(screen, VarIndex.ClassifiedType.value, it) }
    }

    companion object {
        /**
         * Log tag used by the configuration callbacks and by the site lookup failure in
         * addBaseVars.
         */
        private const val TAG = "ContentValues"
    }
}
