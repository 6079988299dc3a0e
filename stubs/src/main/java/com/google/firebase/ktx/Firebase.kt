// Stand-in for the Firebase Kotlin entry point (firebase-common-ktx is not served): only the
// object the remote config extension hangs on.
package com.google.firebase.ktx

object Firebase
