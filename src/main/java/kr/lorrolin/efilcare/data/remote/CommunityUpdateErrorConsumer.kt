/*
 * Handles a failed community post update: EfilCareAPI.tokenExpiredCheck sees the throwable first,
 * and onError is called here only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import okhttp3.MultipartBody
import java.util.ArrayList
import kr.lorrolin.efilcare.data.remote.model.response.CommunityUpdateResponse

/**
 * Keeps all arguments of the update call, nullable oldImage, file, url and oldUrl included, so the
 * retry sends the same values.
 */
class CommunityUpdateErrorConsumer(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val idx: Int,
        private val title: String,
        private val content: String,
        private val oldImage: String?,
        private val freenote: Boolean,
        private val file: ArrayList<MultipartBody.Part>?,
        private val url: String?,
        private val oldUrl: String?,
        private val onResponse: (CommunityUpdateResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry lambda passes them in the original order with a final true.
        if (EfilCareAPI.tokenExpiredCheck(
                        throwable,
                        isAlreadyRefreshTokenTry,
                        { EfilCareAPI.requestCommunityUpdate(idx,title,content,oldImage,freenote, file, url, oldUrl,onResponse, onError, true) },
                        { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
