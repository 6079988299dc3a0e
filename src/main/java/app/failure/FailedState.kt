/*
 * Holds a failed state's name and error code, and either of them may be null.
 */
package app.failure

class FailedState(
    val stateName: String?,
    val errorCode: Int?
) {

    companion object {}

}
