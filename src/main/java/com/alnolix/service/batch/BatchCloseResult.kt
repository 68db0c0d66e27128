/*
 * Carries a terminal id and a map from string keys to integer results through a Parcel; the public
 * getters expose the private backing fields, which readFromParcel overwrites after the no-arg
 * constructor sets empty defaults.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class BatchCloseResult @JvmOverloads constructor(
    private var _tid: String = "",
    private var _results: Map<String, Int> = emptyMap()) : Parcelable {

    val tid: String
        get () = this._tid

    val results: Map<String, Int>
        get () = this._results

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    private fun readFromParcel(parcel: Parcel) {
        _tid = parcel.readString()!!
        // readMap fills an existing map rather than returning one, so a fresh mutable map replaces
        // the read-only empty default first.
        _results = mutableMapOf()
        parcel.readMap(_results, BatchCloseResult::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_tid)
        parcel.writeMap(_results)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<BatchCloseResult> {

            override fun createFromParcel(parcel: Parcel): BatchCloseResult {
                return BatchCloseResult(parcel)
            }

            override fun newArray(size: Int): Array<BatchCloseResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
