/*
 * Decides whether a user's status needs refreshing, posts the local state to the "sync" endpoint
 * and hands any newer status from the server to a listener. syncBlocking and syncInBackground both
 * lead into performSync, which checks SyncEligibility, suspends in fetchUserStatus until the HTTP
 * callback resumes it, then calls v with the current time and t on consentRepository. Every call,
 * eligible or not, ends by tracking a UserSyncEvent. A listener set before the sync is the only
 * way fetched updates are passed on.
 */
package app.sync3

import app.network.DownloadListener
import app.network.HttpRequestHelper
import app.support.TimeMeasure.logElapsed
import app.time.TimeFormat
import io.didomi.sdk.r0_2
import io.didomi.sdk.w_2
import json.SyncQueue
import sync.model.ConsentData
import sync.model.RequestSource
import sync.model.ResponseConsents
import sync.model.SyncRequest
import sync.model.SyncResponse
import sync.model.SyncUser
import app.bus.EventsRepository
import app.bus.UserSyncEvent
import concurrency.CoroutineLauncher
import concurrency.DispatchersHolder
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UserStatusSyncer(
    val httpRequestHelper: HttpRequestHelper,
    val consentRepository: w_2,
    val eventsRepository: EventsRepository
) {
    internal interface SyncListener {
        fun onStatusUpdated(consents: ResponseConsents)
    }

    companion object SyncEligibility {
        /**
         * All three must hold. Example: enabled, id "u1", maxAgeSeconds 3600, last sync 4000 s ago
         * gives true; an empty id gives false whatever the date.
         */
        fun shouldSync(
            enabled: Boolean,
            organizationUserId: String?,
            maxAgeSeconds: Int,
            lastSyncDate: Date?
        ): Boolean =
            enabled
                && !organizationUserId.isNullOrEmpty()
                && isStale(maxAgeSeconds, lastSyncDate)

        /**
         * A null date always counts as stale. Example: maxAgeSeconds 86400 and a last sync 100 s
         * ago gives false, so no request is sent.
         */
        fun isStale(maxAgeSeconds: Int, lastSyncDate: Date?): Boolean =
            lastSyncDate == null || TimeFormat.secondsSince(lastSyncDate) >= maxAgeSeconds
    }

    /**
     * When null, a newer status is still fetched but is dropped.
     */
    internal var listener: SyncListener? = null

    private val queue = json.SyncQueue()

    fun syncBlocking(params: SyncParams) {
        // Holds the calling thread until the whole sync, network call included, has finished.
        CoroutineLauncher.runBlocking {
            performSync(params)
        }
    }

    fun syncInBackground(params: SyncParams) {
        // Returns at once; the sync runs on the IO dispatcher.
        CoroutineLauncher.launch(DispatchersHolder.IO) {
            performSync(params)
        }
    }

    suspend fun performSync(params: SyncParams) {
        if (SyncEligibility.shouldSync(
                params.config.enabled,
                params.organizationUserId,
                params.config.maxAgeSeconds,
                params.lastSyncDate
            )
        ) {
            logElapsed("Syncing user status from server")

            val consents = fetchUserStatus(params)

            logElapsed("Received updated user status from server: $consents")

            // Null covers three cases: the server reports the user as synced, the response cannot
            // be parsed, or the request fails.
            when (consents) {
                null -> logElapsed("User status is already up to date from server. Doing nothing.")
                else -> {
                    listener?.onStatusUpdated(consents)

                    logElapsed("Local user status was updated.")
                }
            }

            // This runs whether or not consents were returned, so the sync time is stamped even
            // when nothing changed.
            val syncInfo = consentRepository
            syncInfo.v(TimeFormat.now())

            // We've updated the last sync date -> Save
            consentRepository.t()

            logElapsed("Syncing done")
        }

        // This sits outside the eligibility check, so the event is tracked even when the sync is
        // skipped.
        eventsRepository.track(UserSyncEvent(params.organizationUserId))
    }

    /**
     * Each callback path resumes the continuation exactly once; if neither callback fires, the
     * coroutine stays suspended.
     */
    internal suspend fun fetchUserStatus(params: SyncParams) : ResponseConsents? =
        suspendCoroutine { cont ->
            val consentData = ConsentData(
                params.created,
                params.updated,
                params.consentPurposes,
                params.liPurposes,
                params.consentVendors,
                params.liVendors
            )

            val syncUser = SyncUser(
                params.userId,
                params.organizationUserId ?: "",
                params.agent,
                consentData,
                params.tcfcs,
                params.tcfv,
                params.lastSyncDate
            )

            val source = RequestSource(
                params.domain,
                params.apiKey,
                params.sdkVersion,
                params.sourceType
            )

            val requestBody = queue.toJson(SyncRequest(source, syncUser))
            httpRequestHelper.post(
                params.apiBaseURL + "sync", requestBody,
                object : DownloadListener {
                    override fun onSuccess(response: String) {
                        try {
                            val syncResponse =
                                queue.fromJson(response, SyncResponse::class.java)
                            // Only an explicit false means the server holds a newer status; true
                            // or a missing flag yields null.
                            if (syncResponse != null && syncResponse.synced == false) {
                                cont.resume(syncResponse.user?.token?.consents)
                            } else {
                                cont.resume(null)
                            }
                        } catch (exception: Exception) {
                            r0_2.e("Error parsing sync response from server", exception)
                            cont.resume(null)
                        }
                    }

                    override fun onFailure(response: String) {
                        r0_2.e("Error syncing data from server. Request: $requestBody / Response: $response")
                        cont.resume(null)
                    }
                },
                params.config.timeoutSeconds
            )
        }
}
