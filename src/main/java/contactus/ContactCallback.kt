/*
 * One optional hook; its empty default body lets implementers ignore it.
 */
package contactus

/**
 * Told by a contact-us screen (ContactInfo) when the user asks to contact the site.
 */
interface ContactCallback {
    fun onContactUsRequested() {}
}
