/*
 * All four methods have bodies, so an implementer may override any of them or none; overriding
 * nothing makes both outcomes do nothing.
 */
package permissions

/**
 * Told the outcome of a permission request: the permissions granted, or that none was. A caller
 * overrides one name of each pair; the first falls through to the second.
 */
interface PermissionListener {
    fun onGranted(permissions: Array<String>) = onPermissionGranted(permissions)

    fun onDenied() = onPermissionDenied()

    fun onPermissionGranted(permissions: Array<String>) {}

    fun onPermissionDenied() {}
}
