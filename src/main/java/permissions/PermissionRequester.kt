/*
 * Asks the hosting fragment for permissions under a random request code from 9000 to 9999 that is
 * not yet registered. It keeps a weak reference to the caller's listener under that code. When the
 * result arrives, the listener gets onGranted with the granted subset, or onDenied if nothing was
 * granted or the result was empty.
 */
package permissions

import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import kotlin.random.Random

// Routes permission request results back to the listener registered under each request code
internal class PermissionRequester(private val requester: Fragment) : PermissionController {

    /**
     * With weak references, a listener that nothing else references can be collected; its result
     * is then dropped without notice.
     */
    private val listeners = SparseArray<WeakReference<PermissionListener>>()

    override fun requestPermissions(permissions: Array<String>, listener: PermissionListener) {
        // Draws random codes until one not already registered appears; entries are not removed
        // after a result arrives.
        val requestCode =
            generateSequence { Random.nextInt(9000, 10000) }.first { listeners.indexOfKey(it) < 0 }
        listeners.put(requestCode, WeakReference(listener))
        requester.requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Codes that were not registered here are ignored.
        if (listeners.indexOfKey(requestCode) < 0) return
        listeners[requestCode].get()?.let { listener ->
            if (grantResults.isEmpty() || permissions.isEmpty()) {
                listener.onDenied()
            } else {
                // Pairs each permission with its grant result by index; for example, [CAMERA,
                // LOCATION] with [GRANTED, DENIED] yields [CAMERA].
                val grantedPermissions =
                    permissions.mapIndexed { index: Int, permission: String -> if (grantResults[index] == PackageManager.PERMISSION_GRANTED) permission else null }
                        .filterNotNull()
                if (grantedPermissions.isEmpty()) {
                    listener.onDenied()
                } else {
                    listener.onGranted(grantedPermissions.toTypedArray())
                }
            }
        }
    }
}
