/*
 * Fixed names for the notification channel and the Room database file.
 */
package com.welvadex.istufffinder.data

const val CHANNEL_ID: String = "istufffinder_notification"
const val CHANNEL_NAME: String = "iStuffFinder Notification"
const val DATABASE_NAME: String = "istufffinder-db"
