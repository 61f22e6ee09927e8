/*
 * Prepares images for multipart upload: each path is either sent unchanged (GIF) or shrunk with
 * CompressHelper into a JPEG or WebP copy in the cache directory, whose bytes become the request
 * body. resizeImage does the shrinking and is called by both part builders. buildFileName names
 * each copy from DeviceUtils.generateUuid. saveBitmap and createTempImageFile also write into the
 * same cache directory.
 */
package kr.lorrolin.efilcare.util

import android.content.Context
import android.graphics.Bitmap
import com.orhanobut.logger.Logger
import com.nanchen.compresshelper.CompressHelper
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object ImageFiles {
    // 이미지 파일을 로컬에 저장하고 Full Path 를 리턴한다.
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String): String {
        // An existing file with this name in the cache directory is overwritten. The bitmap is
        // written as JPEG at quality 100, and the returned path is the cache file's path.
        val file = File(context.cacheDir, fileName)
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.close()
        return file.path
    }

    fun baseFileName(): String {
        return "efil-care_" + DeviceUtils.generateUuid() + "_data"
    }

    fun buildFileName(ext: String): String {
        return String.format("%s%s", baseFileName(), ext)
    }

    // 임시 파일 생성
    fun createTempImageFile(context: Context): File {
        val timeStamp = SimpleDateFormat("HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "efil-care_" + timeStamp + "_data"
        // createTempFile inserts a generated string between the prefix and ".jpg", so two calls
        // within the same HHmmss second still get distinct files.
        val file = File.createTempFile(imageFileName, ".jpg", context.cacheDir)
        return file
    }

    // 입력한 이미지(fullPath)를 특정 사이즈로 리사이즈 하고 ByteArray 를 리턴한다.
    fun resizeImage(context: Context, fullPath: String, newFileName: String, maxWidth: Float, maxHeight: Float, quality: Int): ByteArray {
         // Only a .webp extension selects WEBP output; .jpg, .jpeg, .png and any other extension
         // all produce JPEG.
         val compressFormat = if (fullPath.endsWith(".jpg", true) || fullPath.endsWith(".jpeg", true)) {
             Bitmap.CompressFormat.JPEG
         } else if (fullPath.endsWith(".png", true)) {
             Bitmap.CompressFormat.JPEG
         } else if (fullPath.endsWith(".webp", true)) {
             Bitmap.CompressFormat.WEBP
         } else {
             Bitmap.CompressFormat.JPEG
         }
        val actualImage = File(fullPath)
        val compressor = CompressHelper.Builder(context)
        compressor.setMaxWidth(maxWidth)
        compressor.setMaxHeight(maxHeight)
        compressor.setQuality(quality)
        compressor.setFileName(newFileName)
        compressor.setCompressFormat(compressFormat)
        compressor.setDestinationDirectoryPath(context.cacheDir.toString())
        // The compressed copy is written to the cache directory under newFileName and stays there
        // after its bytes are read.
        val compressedImage = compressor.build().compressToFile(actualImage)

        val imageByteArray = compressedImage.readBytes()
        Logger.i("original fullPath: %s\nresized byteArray.size: %d", fullPath, imageByteArray.size)

        return imageByteArray
    }

    // 파일 Path 에 해당하는 파일을 사이즈를 줄여서 스트림을 만들어 리턴
    fun createImagePart(context: Context, fullPath: String, maxWidth: Float, maxHeight: Float, quality: Int): MultipartBody.Part {
        // GIFs skip resizing and stream straight from disk, with the original path as the part's
        // file name. Every other image is resized into memory and reported under its new cache
        // path.
        val filePart = if (fullPath.endsWith(".gif", true)) {
            val requestBody = File(fullPath).asRequestBody("image/*".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("file", fullPath, requestBody)
        } else {
            val imageFileName = buildFileName(".jpg")
            val imagePartBuffer = resizeImage(context, fullPath, imageFileName, maxWidth, maxHeight, quality)
            val requestBody = imagePartBuffer.toRequestBody("image/*".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("file", context.cacheDir.toString() + "/" + imageFileName, requestBody)
        }

        return filePart
    }

    // 이미지 Full Path 목록을 받아서 MultipartBody.Part 목록을 리턴한다.
    fun createImageParts(context: Context, pathList: List<String>, maxWidth: Float, maxHeight: Float, quality: Int): ArrayList<MultipartBody.Part> {
        val imagePartList = ArrayList<MultipartBody.Part>()

        pathList.forEach {
            // Same branching as createImagePart, but under the form field "image" instead of
            // "file". Parts keep pathList order, and an empty list yields an empty list.
            val filePart = if (it.endsWith(".gif", true)) {
                val requestBody = File(it).asRequestBody("image/*".toMediaTypeOrNull())
                MultipartBody.Part.createFormData("image", it, requestBody)
            } else {
                val imageFileName = buildFileName(".jpg")
                val imagePartBuffer = resizeImage(context, it, imageFileName, maxWidth, maxHeight, quality)
                val requestBody = imagePartBuffer.toRequestBody("image/*".toMediaTypeOrNull())
                MultipartBody.Part.createFormData("image", context.cacheDir.toString() + "/" + imageFileName, requestBody)
            }

            imagePartList.add(filePart)
        }
        return imagePartList
    }

}
