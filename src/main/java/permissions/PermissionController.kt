/*
 * The asker gives its listener along with the request, and the screen passes its system result to
 * the second method.
 */
package permissions

/** Asks for permissions on a screen's behalf and hands the screen's results back to the asker. */
interface PermissionController {
    fun requestPermissions(permissions: Array<String>, listener: PermissionListener)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
