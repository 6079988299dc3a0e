/*
 * Being a fun interface, it can be given as a lambda.
 */
package app.classified.network

/**
 * Gets an upload's progress, in percent.
 */
fun interface ProgressListener {
    fun onProgress(progress: Float)
}
