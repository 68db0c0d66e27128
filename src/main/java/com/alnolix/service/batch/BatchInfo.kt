/*
 * Describes one batch by a type string, defaulting to a fixed batch type constant, and an optional
 * number; writeToParcel and readFromParcel handle the fields in the same order, type then number.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class BatchInfo @JvmOverloads constructor(
    private var _type: String = "com.alnolix.payment.batch.type.BATCH",
    private var _number: String? = null
) : Parcelable {

    val type: String
        get() {
            return _type
        }

    val number: String?
        get() {
            return _number
        }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_type)
        parcel.writeString(_number)
    }

    private fun readFromParcel(parcel: Parcel) {
        // Only the type is forced non-null with !!; the number is read as-is, so a null number
        // written round-trips as null.
        _type = parcel.readString()!!
        _number = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BatchInfo> {

            override fun createFromParcel(parcel: Parcel): BatchInfo {
                return BatchInfo(parcel)
            }

            override fun newArray(size: Int): Array<BatchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
