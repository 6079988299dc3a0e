/*
 * Sends one classified-message contact request for each id in contactsIds as soon as the object is
 * constructed, queueing one task per id on a TaskExecutor. Each task chooses the backend call from
 * the kind of contactDescriptor, then blocks on a semaphore until the error handler's callback
 * fires, so a task ends only after its request has answered. A separate thread then calls
 * jobQueue.shutdownAndAwait() and passes the shared error field to completion.
 */
package app.messaging.contacts

import app.contact.ContactUsErrorHandler
import app.contacts.ContactDescriptor
import app.contacts.ContactDescriptor.ContactDescriptorPrimary
import app.contacts.ContactDescriptor.ContactDescriptorSecondary
import app.root.AppContainer
import app.task.ComputedTask
import app.task.TaskExecutor
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import java.util.concurrent.Semaphore
import kotlin.concurrent.thread

class ClassifiedMessageSender(
    private val contactsIds: List<Int>,
    val model: ModelClassifiedMessage,
    private val contactDescriptor: ContactDescriptor,
    val completion: (Error?) -> Unit
) {
    /**
     * Shared by all tasks. A non-null callback value overwrites it and a null one leaves it
     * unchanged, so completion receives the last failure seen, or null if no send failed.
     */
    private var error: Error? = null
    private val jobQueue = TaskExecutor()

    init {
        contactsIds.forEach { id ->
            jobQueue.execute(
                ComputedTask(
                    operation = {
                        val semaphore = Semaphore(0)
                        if (contactDescriptor is ContactDescriptorPrimary) {
                            val errorHandler = ContactUsErrorHandler().apply {
                                setErrorHandler {
                                    if (it != null)
                                        error = it
                                    // Released on success and failure alike, which lets the
                                    // acquire below return in either case.
                                    semaphore.release()
                                }
                            }
                            AppContainer.backend().classifiedMessages().sendClassifiedContact(contactDescriptor.index, id, model, errorHandler)
                        } else if (contactDescriptor is ContactDescriptorSecondary) {
                            val errorHandler = ContactUsErrorHandler().apply {
                                setErrorHandler {
                                    if (it != null)
                                        error = it
                                    semaphore.release()
                                }
                            }
                            AppContainer.backend().classifiedMessages().sendDealerContact(contactDescriptor.index, id, model, errorHandler)
                        }

                        // Block this task until the send callback has released the semaphore
                        semaphore.acquire()
                        error
                    }
                )
            )
        }

        // Runs on a new thread, so the constructor returns without waiting for the sends or for
        // completion.
        thread {
            jobQueue.shutdownAndAwait()
            completion(error)
        }
    }

}
