// Stand-in for Firebase Cloud Messaging (Google's push service, which needs the app's Firebase
// project and Google's servers): only the members the app calls. It issues the device token
// itself, as the push service would: a random id made once and kept for the install (this
// process), handed to getToken()'s listeners. No push message ever arrives.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    fun getToken(): Task<String> = Tasks.forResult(installToken)

    companion object {
        private val installToken: String by lazy { UUID.randomUUID().toString().replace("-", "") }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging()
    }
}
