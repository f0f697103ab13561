package com.welvadex.istufffinder.content

/**
 * A content helper class that keeps the scanned tag list and implements
 * basic update functions.
 */
object ScanContent {

    // This list is for tags
    val ITEMS: MutableList<TagItem> = ArrayList()

    /**
     * This is the method to be called to add a tag
     */
    fun addTagItem(identifier: String, tagName: String): Boolean {
        // A repeated identifier is refused with false and the stored name is kept, not replaced.
        if (!isDuplicateItemFound(identifier)) {
            addItem(createTagItem(identifier, tagName))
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
    private fun createTagItem(identifier: String, deviceName: String): TagItem {
        // The deviceName argument becomes the tag's tagName.
        return TagItem(identifier, deviceName)
    }

    data class TagItem(val identifier: String, val tagName: String) {
         /**
          * Text form shows only the name, so two tags with the same name look identical.
          */
         override fun toString(): String = tagName
    }

}
