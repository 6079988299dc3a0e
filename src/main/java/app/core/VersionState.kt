/*
 * Holds a version string, the only state kind declared here.
 */
package app.core

sealed class VersionState{
    class Version(val version: String): VersionState()
}
