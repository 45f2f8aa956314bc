/*
 * Adds the registration date and description setters to the inherited title-row methods, used to
 * fill a notification row.
 */
package com.bririlor.v2.ui.main

interface MainNotificationRow : MainContentTitleRow  {
    fun setRegistrationDate(text: String)
    fun setDescription(text: String)
}
