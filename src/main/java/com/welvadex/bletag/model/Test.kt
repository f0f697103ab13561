/*
 * Abstract base giving each test an identifier, a jammed value and a count.
 */
package com.welvadex.bletag.model

abstract class Test {
    abstract val identifier: String
    abstract val jammed: Int
    abstract val count: Int
}
