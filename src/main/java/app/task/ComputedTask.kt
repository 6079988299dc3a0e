/*
 * Runs a synchronous operation as a Task and passes its returned error, null on success, straight
 * to completion.
 */
package app.task

internal class ComputedTask(
    private val operation: () -> Error?,
    onComplete: ((Task) -> Unit)? = null
) : Task(onComplete) {

    @Override
    override fun execute(completion: (error: Error?) -> Unit) {
        completion(operation())
    }

}
