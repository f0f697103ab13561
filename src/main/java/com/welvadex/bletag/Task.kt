/*
 * Enumerates tasks; requiredRegistration is true only for CONNECT, LOCK, UNLOCK, KEYPAD and TEST.
 */
package com.welvadex.bletag

enum class Task(val requiredRegistration: Boolean) {
    CONNECT(true),
    SCAN(false),
    REGISTER(false),
    LOCK(true),
    UNLOCK(true),
    PASSCODE(false),
    FIRMWARE(false),
    KEYPAD(true),
    TEST(true),
    NONE(false)
}
