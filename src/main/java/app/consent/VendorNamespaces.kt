/*
 * Holds one optional, mutable namespace string under the JSON key iab2.
 */
package app.consent

import com.google.gson.annotations.SerializedName as c_2

data class VendorNamespaces(@c_2("iab2") var iab2: String? = null)
