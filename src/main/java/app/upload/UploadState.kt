/*
 * An uploader's states, declared in their order; nothing here enforces the transitions.
 */
package app.upload

/**
 * Where an image uploader stands: not started, uploading, asked to stop while uploads finish, or
 * stopped.
 */
enum class UploadState {
    WaitingStart,
    Started,
    WaitingStop,
    Stopped
}
