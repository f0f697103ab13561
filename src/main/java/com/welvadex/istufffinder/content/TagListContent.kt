package com.welvadex.istufffinder.content

/**
 * A content helper class that keeps the tag list and implements
 * basic update functions.
 */
object TagListContent {

    // This list is for tags
    val ITEMS: MutableList<TagItem> = ArrayList()

    /**
     * This is the method to be called to add a tag
     */
    fun addTagItem(identifier: String, deviceName: String, rssi: Int, battery: Int,
                   isConnected: Boolean, symbol: Int): Boolean {
        // Duplicate identifiers are refused; use updateTagItem to refresh rssi, battery,
        // connection and symbol of a known tag.
        if (!isDuplicateItemFound(identifier)) {
            addItem(createTagItem(identifier, deviceName, rssi, battery, isConnected, symbol))
            return true
        }
        return false
    }

    /**
     * This is the method to be called to remove a tag
     */
    fun removeTagItem(identifier: String): Boolean {
        for ((index, element) in ITEMS.withIndex()) {
            if(identifier == element.identifier) {
                // Only the first match is removed; returning here keeps the loop off the shortened
                // list.
                ITEMS.removeAt(index)
                return true
            }
        }
        return false
    }

    /**
     * Updates the properties of an already added tag.
     * Returns the index of the tag, or -1 if it is not in the list.
     */
    fun updateTagItem(identifier: String, rssi: Int, battery: Int,
                      isConnected: Boolean, symbol: Int): Int {
        // Maps every identifier before searching, so the lookup is linear and finds the first
        // match; -1 when the identifier is absent.
        val index = ITEMS.map { it.identifier }.indexOf(identifier)
        // The item is changed in place; identifier and deviceName stay as first added. Since the
        // fields are vars in a data class, its equals and hashCode change too.
        if (index > -1) {
            ITEMS[index].rssi = rssi
            ITEMS[index].battery = battery
            ITEMS[index].isConnected = isConnected
            ITEMS[index].symbol = symbol
        }

        return index
    }

    /**
     * This is the method to clear list.
     */
    fun clearTagItem() {
        ITEMS.clear()
    }

    /**
     * This is the function to check if the tag identifier already exists.
     */
    private fun isDuplicateItemFound(identifier: String): Boolean {
        return ITEMS.any { it.identifier == identifier }
    }


    /**
     * This is the method to get the number of rows in list
     */
    fun itemCount():Int {
        return ITEMS.size
    }

    /**
     * This is the private function invoked by addTagItem
     */
    private fun addItem(item: TagItem) {
        ITEMS.add(item)
    }

    /**
     * This is the private function invoked by addTagItem
     */
    private fun createTagItem(identifier: String, deviceName: String, rssi: Int,
                              battery: Int, isConnected: Boolean, symbol: Int): TagItem {
        return TagItem(identifier, deviceName, rssi, battery, isConnected, symbol)
    }

    /**
     * This is the data class to represent the item in list
     */
    data class TagItem(
        val identifier: String,
        val deviceName: String,
        var rssi: Int,
        var battery : Int,
        var isConnected: Boolean,
        var symbol: Int)
    {
        override fun toString(): String = deviceName
    }
}
