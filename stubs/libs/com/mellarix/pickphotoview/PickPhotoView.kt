// Stand-in for PickPhotoView (com.werb.pickphotoview:pickphotoview, renamed com.mellarix.pickphotoview
// in this app; not served by any registry). The Builder keeps the library's calls; the picking itself
// goes through the system image picker (PickPhotoActivity, to be declared in the manifest), which
// returns the file paths under PickConfig.INTENT_IMG_LIST_SELECT with result code PICK_PHOTO_DATA.
// Colours, span count, camera, selectable and all-photo-size options drive the library's own grid
// and are not used: setPickPhotoSize alone caps the pick.
package com.mellarix.pickphotoview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import com.mellarix.pickphotoview.util.PickConfig

class PickPhotoView {
    class Builder(private val activity: Activity) {
        private var size = 1
        private var showGif = true

        fun setPickPhotoSize(size: Int) = apply { this.size = size }
        fun setAllPhotoSize(size: Int) = this
        fun setShowGif(showGif: Boolean) = apply { this.showGif = showGif }
        fun setClickSelectable(selectable: Boolean) = this
        fun setShowCamera(showCamera: Boolean) = this
        fun setSpanCount(count: Int) = this
        fun setLightStatusBar(light: Boolean) = this
        fun setStatusBarColor(color: Int) = this
        fun setToolbarColor(color: Int) = this
        fun setToolbarTextColor(color: Int) = this
        fun setSelectIconColor(color: Int) = this

        fun start() = activity.startActivityForResult(
            Intent(activity, PickPhotoActivity::class.java).putExtra("size", size).putExtra("showGif", showGif),
            PickConfig.PICK_PHOTO_DATA
        )
    }
}

class PickPhotoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra("size", 1) > 1), 1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val clip = data?.clipData
        val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
        val paths = uris.mapNotNull { uri ->
            contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
        }.filter { intent.getBooleanExtra("showGif", true) || !it.endsWith(".gif", true) }.take(intent.getIntExtra("size", 1))
        if (resultCode == RESULT_OK && paths.isNotEmpty()) {
            setResult(PickConfig.PICK_PHOTO_DATA, Intent().putExtra(PickConfig.INTENT_IMG_LIST_SELECT, ArrayList(paths)))
        }
        finish()
    }
}
