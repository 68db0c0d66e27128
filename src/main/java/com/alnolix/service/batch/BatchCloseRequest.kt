/*
 * Carries a terminal id and a set of type strings through an Android Parcel; reading must follow
 * the write order, id string first, then types as a string list.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class BatchCloseRequest @JvmOverloads constructor(var tid:String = "",var types: Set<String> = emptySet()):Parcelable{
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    private fun readFromParcel(parcel: Parcel) {
        tid = parcel.readString()!!
        // A Parcel has no set type, so types travel as a list and become a set again; the list
        // came from a set, so no entries are lost.
        types = parcel.createStringArrayList()!!.toSet()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        parcel.writeStringList(types.toList())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<BatchCloseRequest> {
            override fun createFromParcel(parcel: Parcel): BatchCloseRequest {
                return BatchCloseRequest(parcel)
            }

            override fun newArray(size: Int): Array<BatchCloseRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
