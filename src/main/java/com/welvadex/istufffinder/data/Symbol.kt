/*
 * Icon choices, each pairing an integer value with a drawable resource id.
 */
package com.welvadex.istufffinder.data

import com.welvadex.istufffinder.R

/**
 * Values run 0 to 8 in declaration order, so each value equals its entry's ordinal.
 */
enum class Symbol(val value: Int, val imageId: Int) {
    KEY(0, R.drawable.ic_s_key),
    PHONE(1, R.drawable.ic_s_smartphone),
    BACKPACK(2, R.drawable.ic_s_backpack),
    MALE(3, R.drawable.ic_s_man),
    FEMALE(4, R.drawable.ic_s_woman),
    PURSE(5, R.drawable.ic_s_wallet),
    DOG(6, R.drawable.ic_s_dog),
    CAT(7, R.drawable.ic_s_cat),
    OTHER(8, R.drawable.ic_s_question)
}
