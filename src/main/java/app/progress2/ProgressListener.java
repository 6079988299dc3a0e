/*
 * Receives progress as a percentage while running and on completion.
 */
package app.progress2;

public interface ProgressListener {
    void onProgressChanged(int percentage);

    void onProgressComplete(int percentage);
}
