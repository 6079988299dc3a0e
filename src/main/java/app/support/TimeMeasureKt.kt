package app.support

import io.didomi.sdk.r0_2

/**
 * Logs elapsed wall-clock time between checkpoints, using two timestamps shared across the whole
 * process.
 */
object TimeMeasure {

    /**
     * Both stay 0 until startNamedMeasure runs, so earlier logs report time since the epoch.
     */
    private var startTimeMs = 0L
    private var lastTime = 0L

    @JvmStatic
    fun logElapsed(message: String) {
        val now = System.currentTimeMillis()
        r0_2.k("TIME MEASUREMENT - ${now - lastTime}ms since last measure - ${now - startTimeMs}ms since start -- Log : $message")
        // Each call moves the checkpoint, so the next log measures from here.
        lastTime = now
    }

    @JvmStatic
    @JvmOverloads
    fun startNamedMeasure(message: String = "Starting time measure") {
        val now = System.currentTimeMillis()
        lastTime = now
        startTimeMs = now
        r0_2.k("TIME MEASUREMENT - $message")
    }
}
