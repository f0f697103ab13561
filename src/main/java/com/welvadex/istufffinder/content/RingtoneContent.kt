package com.welvadex.istufffinder.content

/**
 * A content helper class that keeps the ringtone item list and implements
 * basic update functions.
 */
object RingtoneContent {

    // This list is for ringtones
    val ITEMS: MutableList<RingtoneItem> = ArrayList()

    /**
     * This is the method to be called to add a ringtone
     */
    fun addRingtoneItem(title: String, uri: String, selected: Boolean): Boolean {
        // Titles are the key, not the URI: two titles pointing to the same URI are both kept,
        // while a repeated title is refused with false.
        if (!isDuplicateItemFound(title)) {
            addItem(createRingtoneItem(title, uri, selected))
            return true
        }
        return false
    }

    /**
     * This is the method to be called to remove a ringtone
     */
    fun removeRingtoneItem(title: String): Boolean {
        for ((index, element) in ITEMS.withIndex()) {
            if(title == element.title) {
                // Stops at the first matching title, so the loop never continues over the
                // shortened list.
                ITEMS.removeAt(index)
                return true
            }
        }

        return false
    }

    /**
     * This is the method to clear list.
     */
    fun clearRingtoneItem() {
        ITEMS.clear()
    }

    /**
     * This is the function to check if the title already exists.
     */
    private fun isDuplicateItemFound(title : String): Boolean {
        return ITEMS.any { it.title == title }
    }

    /**
     * This is the method to get the number of rows in list
     */
    fun itemCount():Int {
        return ITEMS.size
    }

    /**
     * This is the private function invoked by addRingtoneItem
     */
    private fun addItem(item: RingtoneItem) {
        ITEMS.add(item)
    }

    /**
     * This is the private function invoked by addRingtoneItem
     */
    private fun createRingtoneItem(title: String, uri: String, selected: Boolean): RingtoneItem {
        return RingtoneItem(title, uri, selected)
    }

    /**
     * This is the data class to represent the item in list
     */
    data class RingtoneItem(val title: String, val uri: String, var selected: Boolean) {
        /**
         * Renders the URI rather than the title. Because selected is a var, flipping it changes
         * equals and hashCode of the item.
         */
        override fun toString(): String = uri
    }

}
