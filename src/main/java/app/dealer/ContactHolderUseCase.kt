/*
 * Keeps a contact repository but offers no operations on it.
 */
package app.dealer

import app.contact.ContactRepository

class ContactHolderUseCase(private val contactRepository: ContactRepository) {}
