package adproperty

/** Told when a row of an ad's details section is tapped, with the row's id. */
interface ItemListener {
    /**
     * The only abstract method; implementers receive just the tapped row's id.
     */
    fun onItemClicked(id: Int)
}
