package storage

/**
 * The consent SDK's store of its user (the device's user id and consent dates), read by the API
 * events repository. PreferencesStorage, kept in the app's shared preferences, is the one the SDK
 * builds (PreferencesProvider); LocalStorage and ConsentApi are the same thing under the names the
 * SDK's factories take it by.
 */
interface UserRepository
