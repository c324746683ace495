/*
 * Holds three optional counts and a list of SESellerModel entries, with Gson mapping each property
 * to its JSON key, and flattens them into an Android Parcel and back. writeToParcel and the
 * CREATOR's createFromParcel share one fixed order: onCount, offCount, count, then the list size
 * and its elements. Changing the order on one side only makes the other side read values into the
 * wrong fields.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.repository.model

import android.os.Parcel
import android.os.Parcelable

import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel

import com.google.gson.annotations.SerializedName

data class ResponseRetailerDistributor(
    @SerializedName("onCount")
    var onCount: Int? = null,

    @SerializedName("offCount")
    var offCount: Int? = null,

    @SerializedName("count")
    var count: Int? = null,

    @SerializedName("data")
    var data: ArrayList<SESellerModel> = ArrayList(),


    ) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseRetailerDistributor> =
            object : Parcelable.Creator<ResponseRetailerDistributor> {
                override fun createFromParcel(source: Parcel): ResponseRetailerDistributor {
                    // Each count is stored as a flag then a value, and a 0 flag means null with no
                    // value after it. For onCount = 5 the parcel holds 1, 5, and for null it holds
                    // only 0.
                    val onCount: Int? = if (source.readInt() == 0) null else source.readInt()
                    val offCount: Int? = if (source.readInt() == 0) null else source.readInt()
                    val count: Int? = if (source.readInt() == 0) null else source.readInt()
                    // the element count is written once, ahead of the elements
                    val size = source.readInt()
                    // Elements are read back with readSerializable and cast, so they must have
                    // been written by writeSerializable in the same order.
                    val data = ArrayList<SESellerModel>(size).apply {
                        for (i in 0 until size) {
                            this.add(source.readSerializable() as SESellerModel)
                        }
                    }

                    return ResponseRetailerDistributor(onCount, offCount, count, data)
                }

                override fun newArray(size: Int): Array<ResponseRetailerDistributor?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // writeInt returns Unit, so the ?.run result is never null and the ?: branch runs only
            // when the count itself is null. The !! is reached only after that null check.
            onCount?.run {
                writeInt(1)
                writeInt(onCount!!)
            } ?: run {
                writeInt(0)
            }

            offCount?.run {
                writeInt(1)
                writeInt(offCount!!)
            } ?: run {
                writeInt(0)
            }

            count?.run {
                writeInt(1)
                writeInt(count!!)
            } ?: run {
                writeInt(0)
            }

            // The size goes first so that createFromParcel knows how many elements to read. An
            // empty list writes only 0.
            writeInt(data.size)
            data.forEach {
                writeSerializable(it)
            }
        }
    }
}
