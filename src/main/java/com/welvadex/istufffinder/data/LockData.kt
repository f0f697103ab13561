/*
 * Process-wide mutable holder for a list of locks, starting empty.
 */
package com.welvadex.istufffinder.data

object LockData {
    var locks: List<Lock> = ArrayList()
}
