/*
 * Lets an index and image path pair travel in an Android Parcel, written by writeToParcel and
 * rebuilt by CREATOR.
 */
package kr.lorrolin.efilcare.data.record

import android.os.Parcel
import android.os.Parcelable

data class ContentImage(
    var idx: Int,
    var path: String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(idx)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentImage> {
        override fun createFromParcel(parcel: Parcel): ContentImage {
            // Reads the int before the string, the same order writeToParcel writes them. Changing
            // one order without the other would mix up the fields.
            return ContentImage(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ContentImage?> {
            return arrayOfNulls(size)
        }
    }

}
