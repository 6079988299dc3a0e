// Stand-in for Firebase Cloud Messaging (Google's push service, which needs the app's Firebase
// project and Google's servers): only the members the app calls. No push service is reached
// from here, so a token is never issued: getToken() answers a failed task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    fun getToken(): Task<String> = Tasks.forException(IllegalStateException("No push service is reached from this build"))

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging()
    }
}
