// Stand-in for Firebase Cloud Messaging's message (see FirebaseMessaging.kt): the data it carries.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
