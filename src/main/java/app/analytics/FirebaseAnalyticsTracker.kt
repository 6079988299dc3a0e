/*
 * Maps the app's analytics events onto Firebase Analytics calls. initialize must run first,
 * because it fills the lateinit FirebaseAnalytics handle that updateConsent and trackEvent both
 * use, and calling either one earlier throws. updateConsent turns Firebase collection on or off
 * from the consent manager's answer for the Firebase vendor. trackEvent picks a branch by the
 * event's runtime type and ends in one of three calls: setCurrentScreen with the event's Activity
 * and a fixed screen name, a SCREEN_VIEW log event carrying only a screen name, or a custom
 * "event" log carrying category, action and label strings.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import eu.fenrifen.core.models.ModelMainUser
import events.AnalyticsTracker
import events.Event
import params.ParamsBundleBuilder
import consent.ServiceLocator

class FirebaseAnalyticsTracker: AnalyticsTracker {
    /**
     * Holds the instance returned by FirebaseAnalytics.getInstance, which is a process-wide
     * singleton, so a second initialize call only stores the same object again.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Firebase keeps this setting across app launches until it is changed again.
     */
    private fun setCollectionEnabled(flag: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(flag)
    }
    override fun updateConsent() {
        // Denied or withdrawn consent yields false, which stops Firebase from collecting; nothing
        // in this class listens for consent changes, so this must be called again whenever consent
        // changes.
        val isConsentGranted = ServiceLocator.consentManager.isGranted(ServiceLocator.Vendor.GoogleFirebase)
        setCollectionEnabled(isConsentGranted)
    }

    /**
     * Does not apply consent itself, so collection stays at Firebase's current setting until
     * updateConsent runs.
     */
    override fun initialize(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun trackEvent(event: Event) {

        // name is a val assigned once, only in branches that return early; activity and nameKey
        // must both be assigned by every branch that falls through to the final setCurrentScreen,
        // or the compiler's definite-assignment check rejects the code.
        val name: String?
        var nameKey: String?
        var activity: Activity

        // Branches are tested top to bottom and the first matching type wins, so a subtype listed
        // after its supertype would never be reached. Most branches only choose a screen name and
        // fall through to the end; the others log on their own and return.
        when (event) {

            is ActivityCancelEvent -> {
                // Example: an ActivityCancelEvent sets nameKey to connection_login and falls to
                // the end, which calls setCurrentScreen(activity, "connection_login", null).
                activity = event.activity
                nameKey = "connection_login"
            }

            is ActivityXitiCancelEvent -> {
                activity = event.activity
                nameKey = "ad_search_liste"
            }

            is ActivityDismissEvent -> {
                activity = event.activity
                nameKey = "home_accueil"
            }

            is ActivityDetailEvent -> {
                // Unlike the other screen branches, this one calls setCurrentScreen itself and
                // returns, so the shared call at the end is skipped. activity is a non-null
                // Activity, so the let block always runs, and the result is the same call with
                // ad_view_detail.
                name = "ad_view_detail"
                activity = event.activity
                activity.let {
                    firebaseAnalytics.setCurrentScreen(activity,name,null)
                }
                return
            }

            is SelectionListEvent -> {
                activity = event.activity
                // Only the activity is read; the event's xitiParams are not sent to Firebase.
                nameKey = "selection_liste"
            }

            is ActivityOnlyEvent -> {
                activity = event.activity
                nameKey = "support_formulaire"
            }

            is AdminAppEvent -> {
                activity = event.activity
                nameKey = "bo_admin_app"
            }

            is ActivityXitiEvent -> {
                activity = event.activity
                nameKey = "bo_alertes_recherche"
            }


            /***************************************************************************************
             *
             * TUNNEL SAISIE ANNONCE - IDENTIFICATION
             *
             ***************************************************************************************/

            is ActivityClassifiedScrollEvent -> {
                activity = event.activity
                nameKey = "saisie_annonce_identification"
            }


            /***************************************************************************************
             *
             * TUNNEL SAISIE ANNONCE - DESCRIPTION
             *
             ***************************************************************************************/

            is ActivityClassifiedXitiSwipeEvent -> {
                activity = event.activity
                nameKey = "saisie_annonce_description"
            }


            /***************************************************************************************
             *
             * TUNNEL SAISIE ANNONCE - COORDONéES
             *
             ***************************************************************************************/

            is ActivityClassifiedXitiTapEvent -> {
                activity = event.activity
                nameKey = "saisie_annonce_coordonnes"
            }


            /***************************************************************************************
             *
             * TUNNEL SAISIE ANNONCE - OPTIONS
             *
             ***************************************************************************************/

            is AdOptionsEvent -> {
                activity = event.activity
                nameKey = "saisie_annonce_options"
            }


            /***************************************************************************************
             *
             * TUNNEL SAISIE ANNONCE - CONFIRMATION
             *
             ***************************************************************************************/

            is ActivityClassifiedOpenEvent -> {
                name = "saisie_annonce_confirmation"
                // Needs no Activity: it logs a SCREEN_VIEW event whose only parameter is
                // SCREEN_NAME, then returns before the final setCurrentScreen.
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, ParamsBundleBuilder()
                    .put(FirebaseAnalytics.Param.SCREEN_NAME, name)
                    .build())
                return
            }
            /***************************************************************************************
             *
             * TUNNEL SAISIE ANNONCE - FELICITATIONS
             *
             ***************************************************************************************/

            is ClassifiedXitiTapEvent -> {
                // Same SCREEN_VIEW-only logging as the confirmation branch above, with a different
                // screen name; the later felicitations branches repeat it.
                name = "saisie_annonce_felicitations"
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, ParamsBundleBuilder()
                    .put(FirebaseAnalytics.Param.SCREEN_NAME, name)
                    .build())
                return
            }

            /***************************************************************************************
             *
             * TUNNEL OPTIONS ANNONCE - DESCRIPTION
             *
             ***************************************************************************************/

            is ActivityClassifiedXitiResumeEvent -> {
                activity = event.activity
                nameKey = "options_annonce_description"
            }

            /***************************************************************************************
             *
             * TUNNEL OPTIONS ANNONCE - COORDONéES
             *
             ***************************************************************************************/

            is ActivityClassifiedXitiShowEvent -> {
                activity = event.activity
                nameKey = "options_annonce_coordonnes"
            }


            /***************************************************************************************
             *
             * TUNNEL OPTIONS ANNONCE - OPTIONS
             *
             ***************************************************************************************/

            is OptionsEvent -> {
                activity = event.activity
                nameKey = "options_annonce_options"
            }


            /***************************************************************************************
             *
             * TUNNEL OPTIONS ANNONCE - CONFIRMATION
             *
             ***************************************************************************************/

            is ActivityClassifiedViewEvent -> {
                activity = event.activity
                nameKey = "options_annonce_confirmation"
            }

            /***************************************************************************************
             *
             * TUNNEL OPTIONS ANNONCE - FELICITATIONS
             *
             ***************************************************************************************/

            is ClassifiedXitiViewEvent -> {
                name = "options_annonce_felicitations"
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, ParamsBundleBuilder()
                    .put(FirebaseAnalytics.Param.SCREEN_NAME, name)
                    .build())
                return
            }


            /***************************************************************************************
             *
             * TUNNEL MODIF ANNONCE - DESCRIPTION
             *
             ***************************************************************************************/

            is ActivityClassifiedXitiReloadEvent -> {
                activity = event.activity
                nameKey = "modif_annonce_description"
            }

            /***************************************************************************************
             *
             * TUNNEL MODIF ANNONCE - COORDONéES
             *
             ***************************************************************************************/

            is ActivityClassifiedXitiEvent -> {
                activity = event.activity
                nameKey = "modif_annonce_coordonnes"
            }


            /***************************************************************************************
             *
             * TUNNEL MODIF ANNONCE - OPTIONS
             *
             ***************************************************************************************/

            is EditOptionsEvent -> {
                activity = event.activity
                nameKey = "modif_annonce_options"
            }


            /***************************************************************************************
             *
             * TUNNEL MODIF ANNONCE - CONFIRMATION
             *
             ***************************************************************************************/

            is ActivityClassifiedEvent -> {
                activity = event.activity
                nameKey = "modif_annonce_confirmation"
            }

            /***************************************************************************************
             *
             * TUNNEL MODIF ANNONCE - FELICITATIONS
             *
             ***************************************************************************************/

            is ClassifiedXitiEvent -> {
                name = "modif_annonce_felicitations"
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, ParamsBundleBuilder()
                    .put(FirebaseAnalytics.Param.SCREEN_NAME, name)
                    .build())
                return
            }

            /***************************************************************************************
             *
             * CONTACTER ANNONCEUR - AFFICHER LE NUMERO
             *
             ***************************************************************************************/

            is XitiSubmitEvent -> {
                // Logs a custom event named "event" rather than a screen. The label is always
                // ad_view_detail, so only the action string tells the contact actions apart.
                name = "ad_view_detail"
                var params = Bundle()
                params.putString("eventCategory", "Contacter annonceur" )
                // The accented é is written as a Unicode escape.
                params.putString("eventAction", "Afficher le num\u00e9ro")
                params.putString("eventLabel", name)
                firebaseAnalytics.logEvent("event", params)
                return
            }

            /***************************************************************************************
             *
             * CONTACTER ANNONCEUR - CONTACTER PAR EMAIL
             *
             ***************************************************************************************/

            is XitiOpenEvent -> {
                // Identical to the branch above except for the action string.
                name = "ad_view_detail"
                var params = Bundle()
                params.putString("eventCategory", "Contacter annonceur" )
                params.putString("eventAction", "Contacter par email")
                params.putString("eventLabel", name)
                firebaseAnalytics.logEvent("event", params)
                return
            }

            /***************************************************************************************
             *
             * CONTACTER ANNONCEUR - VOIR ADRESSE
             *
             ***************************************************************************************/

            is XitiRefreshEvent -> {
                name = "ad_view_detail"
                var params = Bundle()
                params.putString("eventCategory", "Contacter annonceur" )
                params.putString("eventAction", "Voir adresse")
                params.putString("eventLabel", name)
                firebaseAnalytics.logEvent("event", params)
                return
            }

            is ActivityXitiShowEvent -> {
                activity = event.activity
                nameKey = "annuaire_liste"
            }

            is BackOfficeListEvent -> {
                // As with SelectionListEvent, the event's xitiParams are ignored and only the
                // activity is used.
                activity = event.activity
                nameKey = "bo_liste"
            }

            is BackOfficeDetailEvent -> {
                activity = event.activity
                nameKey = "bo_detail"
            }

            else -> {
                // print writes to standard output; the event is dropped and Firebase receives
                // nothing.
                print("[Google Analitics] Event not handled: $event")
                return
            }
        }

        // Reached only from branches that assigned both activity and nameKey; a null screen class
        // override lets Firebase use the activity's class name as the screen class.
        firebaseAnalytics.setCurrentScreen(activity, nameKey, null)
    }

    /**
     * Empty: logout does not reset any Firebase state, such as a user ID or collected data.
     */
    override fun onLogout() {

    }

    /**
     * Also empty: no user ID or user property is sent to Firebase when the user changes, and
     * previousUserId is ignored.
     */
    override fun onUserChanged(
        user: ModelMainUser,
        previousUserId: Int?
    ) {

    }
}
