package app.consent

import com.google.gson.annotations.SerializedName as c_2

data class DeviceStorageDisclosures(@c_2("disclosures") val disclosures: List<DeviceStorageDisclosure>? = null) {

    /**
     * True when every disclosure has an identifier and a type, or when there are none.
     */
    fun noIncompleteDisclosures(): Boolean {

        // Null and empty lists both count as having no incomplete entries.
        disclosures?.apply {
            if(isEmpty())
                return true
            // A single disclosure without identifier or type makes the result false.
            val incompleteDisclosures = filter { !it.isComplete }
            return incompleteDisclosures.isEmpty()
        }
        return true
    }
}
