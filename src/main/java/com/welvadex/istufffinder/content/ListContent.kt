package com.welvadex.istufffinder.content

/**
 * A content helper class that keeps the device item list and implements
 * basic update functions.
 */
object ListContent {

    // This list is for devices
    val ITEMS: MutableList<DeviceItem> = ArrayList()

    /**
     * This is the method to be called to add a device
     */
    fun addDeviceItem(identifier: String, deviceName: String): Boolean {
        // Identifiers act as the key: a second add with an existing identifier leaves the list
        // unchanged and returns false, even if the name differs.
        if (!isDuplicateItemFound(identifier)) {
            addItem(createDeviceItem(identifier, deviceName))
            return true
        }
        return false
    }

    /**
     * This is the method to be called to remove a device
     */
    fun removeDeviceItem(identifier: String): Boolean {
        for ((index, element) in ITEMS.withIndex()) {
            if(identifier == element.identifier) {
                // Only the first match is removed; returning at once means the loop never steps
                // past the shortened list.
                ITEMS.removeAt(index)
                return true
            }
        }

        return false
    }

    /**
     * This is the method to clear list.
     */
    fun clearDeviceItem() {
        ITEMS.clear()
    }

    /**
     * This is the function to check if the device identifier already exists.
     */
    private fun isDuplicateItemFound(identifier: String): Boolean {
        // Exact, case-sensitive comparison over the whole list, so each add costs one linear scan.
        return ITEMS.any { it.identifier == identifier }
    }


    /**
     * This is the method to get the number of rows in list
     */
    fun itemCount():Int {
        return ITEMS.size
    }

    /**
     * This is the private function invoked by addDeviceItem
     */
    private fun addItem(item: DeviceItem) {
        ITEMS.add(item)
    }

    /**
     * This is the private function invoked by addDeviceItem
     */
    private fun createDeviceItem(identifier: String, deviceName: String): DeviceItem {
        return DeviceItem(identifier, deviceName)
    }

    /**
     * This is just a Kotlin data class that provides the device properties
     */
    data class DeviceItem(val identifier: String, val deviceName: String) {
         override fun toString(): String = deviceName
    }

}
