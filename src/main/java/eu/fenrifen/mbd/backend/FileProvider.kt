/*
 * Subclasses the AndroidX FileProvider with no added or overridden behavior.
 */
package eu.fenrifen.mbd.backend

class FileProvider : androidx.core.content.FileProvider()
