/*
 * Plain value holder for one card: a visibility flag, title, status and view type.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models

data class UserCardsData(
    val showCard: Boolean,
    val title: String,
    val status: String,
    val viewType: String
)
