/*
 * Names two actions: calling a tag and navigating to a setting.
 */
package com.welvadex.istufffinder

enum class TagListAction {
    CALL_TAG,
    NAV_TO_SETTING
}
