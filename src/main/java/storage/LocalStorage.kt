package storage

/** The consent SDK's user store under the name its API events factory takes it by ([PreferencesStorage]). */
interface LocalStorage : UserRepository
