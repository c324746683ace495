package com.welvibex.retailexperienceapp.components.userlevels.models2

/**
 * Only period, dateSlabs and the last four fields have defaults, so every other field must be
 * passed. The four nullable String fields default to an empty string, not null, so callers may see
 * either value.
 */
data class UserCardCustomData(
    val isEnabled: Boolean,
    val title: String,
    val description: String?,
    val status: String,
    val field: String,
    val quantity: Int,
    val quantityAchieved: Int,
    val endDate: String,
    val amount: Long,
    val actionText:String,
    val targetType: String,
    val imageSrcId: Int,
    val viewType: String,
    val subType: String,
    val subTitle: String,
    val selectType: String,
    val period: String = "",
    val dateSlabs: List<DateSlab>? = null,
    val id: String,
    var certificateStatus:String?="",
    var certificateFile: String? = "",
    var referenceId:String?="",
    var certificateId:String?="",

)
