/*
 * onAddressSaved passes its three arguments in order to onAddressChosen, so the address id arrives
 * as next and the contact ids arrive as accountUserIds.
 */
package listeners

/**
 * The screen that opened the address picker for some of the user's ads: the address and contacts
 * chosen for them (the picker calls it onAddressSaved), and the picker taken away.
 */
interface EditAddressListener {
    fun onAddressChosen(classifiedIds: List<Int>, next: Int, accountUserIds: List<Int>)
    fun dismissAddressFragment()

    fun onAddressSaved(classifiedIds: List<Int>, addressId: Int, contactIds: List<Int>) =
        onAddressChosen(classifiedIds, addressId, contactIds)
}
