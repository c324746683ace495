/*
 * Plain value holder for one user level: an id, icon, name and numeric order.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models

data class Userlevel(
    val _id: String,
    val icon: String,
    val name: String,
    val order: Int
)
