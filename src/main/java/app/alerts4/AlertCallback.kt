package app.alerts4

/**
 * What an AlertController reports to about the alert it shows; AlertController keeps it
 * (setCallback / getCallback). No member of it is called in the app.
 */
interface AlertCallback
