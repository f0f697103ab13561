/*
 * Reports test results and updates; neither method has a default body.
 */
package com.welvadex.bletag

import com.welvadex.bletag.model.LeTestResult
import com.welvadex.bletag.model.LeTestUpdate

interface BleLockTestDelegate {
    fun testResult(result: LeTestResult)
    fun testUpdate(update: LeTestUpdate)
}
