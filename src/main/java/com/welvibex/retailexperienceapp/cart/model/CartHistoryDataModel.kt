/*
 * Pairs a count with a list of Data entries, and Data is Serializable too.
 */
package com.welvibex.retailexperienceapp.cart.model

import java.io.Serializable

data class CartHistoryDataModel(
    val count : Int,
    val data : List<Data>
):Serializable
