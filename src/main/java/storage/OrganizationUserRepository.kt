package storage

/**
 * The publisher's own user (organization user) the consent SDK reports its events for: the app
 * hands one to the SDK at start (SdkInitializer), and the API events repository holds it. The app
 * sets no organization user, so it holds none.
 */
open class OrganizationUserRepository
