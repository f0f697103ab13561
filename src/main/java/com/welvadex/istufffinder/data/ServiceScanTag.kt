/*
 * Two scan modes, one returning a result and one not, stored as integers.
 */
package com.welvadex.istufffinder.data

enum class ServiceScanTag(val value: Int) {
    WITH_RETURN_RESULT(0), WITHOUT_RETURN_RESULT(1)
}
