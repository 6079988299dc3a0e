/*
 * Pairs each push platform with the string code used as the type segment of registry URLs.
 */
package pong.registration

enum class DeviceType(val code: String) {
    IOS("ios"),
    IOS_SANDBOX("ios-sandbox"),
    ANDROID("android");

    companion object {
        /**
         * Matching is exact and case-sensitive; any other code gives null.
         */
        fun fromCode(code: String) = when (code) {
            IOS.code -> IOS
            IOS_SANDBOX.code -> IOS_SANDBOX
            ANDROID.code -> ANDROID
            else -> null
        }
    }
}
