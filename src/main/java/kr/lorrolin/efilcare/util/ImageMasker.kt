// Stand-in for the masking of personal data in medical-record images before upload (the app's
// masker is not in the project). It decodes, scales and turns the image upright, and hides nothing:
// no detector for personal data runs here.
package kr.lorrolin.efilcare.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.media.ExifInterface

/**
 * Decodes in two passes, reading the bounds first and then the pixels at a power-of-two sample
 * size, and then rotates the image if EXIF asks for it. The result goes to onResult on the calling
 * thread.
 */
object ImageMasker {
    /**
     * The upper bound for the longer side, which the sampling loop below keeps halving toward.
     */
    private const val MAX_SIDE = 2400

    /**
     * Prepares a captured record image for upload: decoded from uri, scaled to at most 2400 px a side and
     * turned upright by its EXIF orientation (read from filePath). onResult gets null when it cannot be decoded.
     */
    @JvmStatic
    fun maskImage(context: Context, uri: Uri, filePath: String, onResult: (Bitmap?) -> Unit) {
        // The first pass reads only the width and height, and no pixels are allocated.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // inSampleSize doubles while the longer side divided by it is still above 2400. For
        // example, 5000x3000 tries 2 (2500, too big) and then 4 (1250), so it stops at 4. When the
        // size couldn't be read, the loop doesn't run and sample stays 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        // The URI is opened a second time because the first stream was used up by the bounds pass.
        // A null stream or a failed decode reports null.
        val bitmap = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: return onResult(null)
        // Orientation is read from filePath, not from uri, so the two must name the same image.
        // Flipped or transposed orientations fall to 0 and are left as they are.
        val degrees = when (ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        // An image that is already upright is passed on as decoded, without a copy.
        if (degrees == 0) return onResult(bitmap)
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // createBitmap with the rotation matrix builds a new, filtered bitmap, so a 3000x4000
        // image at 90 degrees comes out as 4000x3000.
        onResult(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true))
    }
}
