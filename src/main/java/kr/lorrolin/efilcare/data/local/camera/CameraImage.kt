/*
 * Lets one image file path travel in an Android Parcel: writeToParcel writes the single string,
 * and the CREATOR companion rebuilds a CameraImage by reading it back.
 */
package kr.lorrolin.efilcare.data.local.camera

import android.os.Parcel
import android.os.Parcelable

data class CameraImage(
        var filePath: String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CameraImage> {
        override fun createFromParcel(parcel: Parcel): CameraImage {
            // Reads the one string that writeToParcel wrote; if that read yields null, the !!
            // throws.
            return CameraImage(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CameraImage?> {
            return arrayOfNulls(size)
        }
    }
}
