/*
 * Groups the BatchInfo entries of one terminal id and sends them through a Parcel, nesting each
 * BatchInfo's own parceling inside this one; the id string is written before the array and read
 * back in that order.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class TerminalBatchInfo @JvmOverloads constructor(
    private var _tid: String = "",
    private var _batchTypes: List<BatchInfo> = emptyList()
) :
    Parcelable {

    val tid: String
        get() {
            return this._tid
        }

    val batchTypes: List<BatchInfo>
        get() {
            return this._batchTypes
        }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    private fun readFromParcel(parcel: Parcel) {
        _tid = parcel.readString()!!
        // Each element is read with BatchInfo's class loader so its CREATOR can be found, then
        // cast back from Parcelable; a missing array makes !! throw.
        _batchTypes = parcel.readParcelableArray(BatchInfo::class.java.classLoader)!!.map { it as BatchInfo }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_tid)
        parcel.writeParcelableArray(_batchTypes.toTypedArray(), 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TerminalBatchInfo> {

            override fun createFromParcel(parcel: Parcel): TerminalBatchInfo {
                return TerminalBatchInfo(parcel)
            }

            override fun newArray(size: Int): Array<TerminalBatchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
