/*
 * LeScan reports a scanned device only if its name contains one of these.
 */
package com.welvadex.bletag.constant

object ScanList {

    val table = listOf("Ardi", "CHINON", "HiProx", "BTSL", "iRein", "RM", "_B", "_A", "PCT", "VB")

}
