/*
 * Masks a batch of camera images on a background thread and saves each masked bitmap as a new
 * JPEG, then hands the saved images to the view; it also uploads a list of images as multipart
 * parts to the medical registration API. The view is cast to Context and Activity, so it has to be
 * an Activity or the casts throw. The masking callbacks share one result list and two counters,
 * and results go to the view once the count of finished images reaches the input size. Every
 * failure dialog retries the same call with the same inputs, and network subscriptions are
 * collected in disposables.
 */
package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import okhttp3.MultipartBody
import kr.lorrolin.efilcare.data.local.camera.CameraImage
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRegistResponse
import kr.lorrolin.efilcare.util.ImageFiles
import kr.lorrolin.efilcare.util.ImageMasker
import kr.lorrolin.efilcare.util.ToastUtils

class  MaskingImageListPresenter2(mView: MaskingImageListView):MaskingImageListPresenter {
    override var view: MaskingImageListView = mView
        set(value){field=value}
    override val disposables : CompositeDisposable= CompositeDisposable()

    /**
     * Each retry from the failure dialog calls this again with the original list, so it starts
     * with new counters and a new result list.
     */
    fun compressImages(cameraImages : ArrayList<CameraImage>){
            view.showProgress()

            var failCount = 0
            var doneCount = 0
            val resultImages: ArrayList<CameraImage> = ArrayList()
            // Masks each image off the main thread; results are published on the UI thread
            Thread {
                    for (image in cameraImages) {
                        val uri: Uri? = Uri.fromFile(File(image.filePath))

                        if (uri != null) {
                            ImageMasker.maskImage(
                                    view as Context,
                                    uri,
                                    image.filePath,
                                    { resultBitmap: Bitmap? ->
                                        if (resultBitmap != null) {
                                            // The masked bitmap is written under a new name from
                                            // ImageFiles.buildFileName; a null or empty path drops
                                            // that image without adding to failCount.
                                            val resultImagePath: String? =
                                                    ImageFiles.saveBitmap(
                                                            view as Context,
                                                            resultBitmap,
                                                            ImageFiles.buildFileName(".jpg")
                                                    )

                                            // The bitmap is recycled once it has been saved to
                                            // disk, so it must not be used after this line.
                                            resultBitmap.recycle()

                                            if (!resultImagePath.isNullOrEmpty()) {
                                                resultImages.add(CameraImage(resultImagePath))
                                            }
                                        } else {
                                            // A null bitmap counts as a failure but still advances
                                            // doneCount below, so publishing still happens.
                                            ++failCount
                                        }

                                        // Published once, when every image is done.
                                        if (++doneCount == cameraImages.size) (view as Activity).runOnUiThread({
                                            // The images that were masked are shown even when some
                                            // failed; with two inputs and one failure, one image
                                            // is shown and the retry dialog also appears.
                                            view.showImages(resultImages)
                                            if (failCount > 0) {
                                                ToastUtils.showToast(view as Activity, "이 기기는 지원하지 않습니다.")
                                                view.showContent()
                                                view.showLoadFailDialog{
                                                    compressImages(cameraImages)
                                                }
                                            }
                                        })
                                    }

                            )

                        } else {
                            ++failCount
                        }
                    }
            }.start()



    }

    /**
     * Builds one part per image from its file path, using the fixed arguments 2400f, 2400f and 90,
     * and sends them in one request.
     */
    fun registerMedicalRegist(contentType: String, files: ArrayList<CameraImage>) {
        val partList = ArrayList<MultipartBody.Part>()
        for (file in files) {

            val part =
                    ImageFiles.createImagePart(
                            view as Context,
                            file.filePath,
                            2400f,
                            2400f,
                            90
                    )

            partList.add(part)
        }

        val disposable = EfilCareAPI.requestMedicalRegist(
                contentType,
                partList,
                { medicapResponse: MedicalRegistResponse ->


                    view.showContent()
                    view.navigateToRegistrationCompleted()

                },
                { throwable: Throwable ->
                    view.showRegistrationFailDialog {
                        // The retry rebuilds every part from the same file paths before sending
                        // again.
                        registerMedicalRegist(contentType, files)
                    }
                }

        )

        // The subscription is kept so whoever owns disposables can cancel a pending upload.
        disposables.add(disposable)



    }
}
