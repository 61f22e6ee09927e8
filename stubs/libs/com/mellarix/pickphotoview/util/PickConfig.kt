// Stand-in for PickPhotoView's PickConfig (com.werb.pickphotoview:pickphotoview, renamed
// com.mellarix.pickphotoview in this app; not served by any registry): the request/result code and
// the result extra that carries the picked paths.
package com.mellarix.pickphotoview.util

object PickConfig {
    const val PICK_PHOTO_DATA = 0x5521
    const val INTENT_IMG_LIST_SELECT = "intent_img_list_select"
}
