/*
 * Wraps a UUID so it can cross Android Parcel boundaries as its string form, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.alnolix.service.transactions

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class ParcelableUUID(var uuid: UUID = UUID.randomUUID()) : Parcelable {

    /**
     * The delegated constructor first assigns a random UUID, which readFromParcel then overwrites,
     * so the read must match writeToParcel's single string.
     */
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid.toString())
    }

    private fun readFromParcel(parcel: Parcel) {
        uuid = UUID.fromString(parcel.readString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableUUID> = object : Parcelable.Creator<ParcelableUUID> {
            override fun createFromParcel(parcel: Parcel): ParcelableUUID {
                return ParcelableUUID(parcel)
            }

            override fun newArray(size: Int): Array<ParcelableUUID?> {
                return arrayOfNulls(size)
            }
        }
    }
}
