/*
 * Requires implementers, such as LeTag, to expose a string identifier.
 */
package com.welvadex.bletag.model

interface LeTagBase {
    val identifier: String
}
