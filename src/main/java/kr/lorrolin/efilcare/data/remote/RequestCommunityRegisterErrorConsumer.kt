/*
 * Handles a failed community register request by holding every field of the post, including the
 * nullable file parts and url, so that a retry can send it again. The error, the
 * isAlreadyRefreshTokenTry flag, the retry and onError all go to tokenExpiredCheck.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import okhttp3.MultipartBody
import kr.lorrolin.efilcare.data.remote.model.response.CommunityRegisterResponse

internal class RequestCommunityRegisterErrorConsumer(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val title: String,
	private val content: String,
	private val file: ArrayList<MultipartBody.Part>?,
	private val url: String?,
	private val freenote: Boolean,
	private val onResponse: (CommunityRegisterResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		// The retry hands over the same title, content, file list, url and freenote values, with
		// true as its final argument; a null file or url is passed on as null.
		if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestCommunityRegister(
                    title,
                    content,
                    file,
                    url,
                    freenote,
                    onResponse,
                    onError,
                    true
                )
			},onError)
		) {
			// Reached only when tokenExpiredCheck returns false, so the caller sees the original
			// throwable.
			onError(t)
		}
	}
}
