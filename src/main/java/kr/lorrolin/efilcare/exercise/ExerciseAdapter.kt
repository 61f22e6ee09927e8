/*
 * Shows exercises in a RecyclerView, each row with a title, a status icon, a duration and a
 * YouTube thumbnail, and cues the row's video in ExerciseActivity when the row is tapped. A
 * thumbnail view is created once per position and kept in thumbnailViews. Rebinding moves that
 * same view into whichever holder shows the position, so the thumbnail is not loaded again. Each
 * view initializes asynchronously through ThumbnailInitListener, which stores the loader it
 * receives in thumbnailLoaders, and the owner calls releaseLoaders to free those loaders.
 * Replacing exercises drops the cached views and redraws every row.
 */
package kr.lorrolin.efilcare.exercise

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import java.util.Locale
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.constant.ExerciseStatus.EXERCISE_COMPLETE
import kr.lorrolin.efilcare.constant.ExerciseStatus.EXERCISE_PROGRESS
import kr.lorrolin.efilcare.constant.ExerciseStatus.EXERCISE_READY
import kr.lorrolin.efilcare.data.remote.model.response.Exercise

class ExerciseAdapter(val exerciseActivity: ExerciseActivity) : RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder>() {
    var exercises: List<Exercise> = ArrayList()
        set(value) {
            field = value
            // The cached views belong to old positions, and their listeners hold the old videos,
            // so they are dropped before the redraw.
            thumbnailViews.clear()
            notifyDataSetChanged()
        }
    // Thumbnail views cached by item position
    private val thumbnailViews: MutableMap<Int, YouTubeThumbnailView> = LinkedHashMap()
    /**
     * Filled only when an initialization succeeds, in the order the initializations finish. An
     * entry is null when the callback gave no loader.
     */
    val thumbnailLoaders: MutableList<YouTubeThumbnailLoader?> = ArrayList()

    fun releaseLoaders() {
        for (loader in thumbnailLoaders) {
            // A null entry is skipped.
            loader?.release()
        }
    }

    override fun getItemCount(): Int {
        return exercises.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ExerciseViewHolder {
        return ExerciseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_exercise_vertical_item, parent, false))
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, i: Int) {
        holder.titleView.text = String.format(Locale.getDefault(), exerciseActivity.getString(R.string.exercise_empty_space), exercises[i].title)
        // A view is created only the first time a position is bound, and later binds reuse it. If
        // the key is null or empty the view is never initialized and shows no thumbnail.
        if (!thumbnailViews.containsKey(i)) {
            var youTubeThumbnailView = LayoutInflater.from(exerciseActivity).inflate(R.layout.item_thumbnailview, null) as YouTubeThumbnailView
            thumbnailViews[i] = youTubeThumbnailView
            if (!EfilcareApplication.youtubeKey.isNullOrEmpty())
                thumbnailViews[i]?.initialize(EfilcareApplication.youtubeKey, ThumbnailInitListener(i))
        }
        // A cached thumbnail may still be attached to a recycled row
        if (thumbnailViews[i]?.parent != null) {
            (thumbnailViews[i]?.parent as LinearLayout).removeView(thumbnailViews[i])
        }
        // A recycled holder may still hold another position's thumbnail, so the layout is emptied
        // first.
        holder.thumbnailLayout.removeAllViews()
        // The view was detached from any earlier parent above, because adding a view that still
        // has a parent throws.
        holder.thumbnailLayout.addView(thumbnailViews[i])
        holder.itemLayout.setOnClickListener {
            // Reads exercises at tap time, so the URL comes from whatever list is current at this
            // position.
            exerciseActivity.cueVideoAt(exercises[i].url, i)
        }
        // The icon follows the status code, and any status other than ready, progress or complete
        // gets the ready icon.
        val drawable: Drawable?
        when {
            exercises[i].status == EXERCISE_READY.code -> {
                drawable = getDrawable(exerciseActivity,R.drawable.exercise_state_before)
            }
            exercises[i].status == EXERCISE_PROGRESS.code -> {
                drawable = getDrawable(exerciseActivity,R.drawable.exercise_state_ing)
            }
            exercises[i].status == EXERCISE_COMPLETE.code -> {
                drawable = getDrawable(exerciseActivity,R.drawable.exercise_state_com)
            }
            else -> {
                drawable = getDrawable(exerciseActivity,R.drawable.exercise_state_before)
            }
        }
        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)

        // totalTime is split into whole minutes and leftover seconds. For example, 45 uses the
        // seconds format with 45, 120 uses the minutes format with 2, and 135 uses the combined
        // format with 2 and 15.
        if ((exercises[i].totalTime / 60) == 0) {
            holder.timeView.text =
                String.format(exerciseActivity.getString(R.string.exercise_finish_val_sec), (exercises[i].totalTime % 60))
        } else if ((exercises[i].totalTime % 60) == 0) {
            holder.timeView.text =
                String.format(exerciseActivity.getString(R.string.exercise_finish_val_min), (exercises[i].totalTime / 60))
        } else {
            holder.timeView.text =
                String.format(
                    exerciseActivity.getString(R.string.exercise_finish_val_time),
                    (exercises[i].totalTime / 60),
                    (exercises[i].totalTime % 60)
                )
        }
    }


    class ExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The child views are looked up once per holder, so binding only sets their contents.
         */
        val thumbnailLayout = view.findViewById<View>(R.id.ll_thumbnail_layout) as LinearLayout
        val itemLayout = view.findViewById<View>(R.id.ll_exercise_item) as LinearLayout
        val titleView = view.findViewById<View>(R.id.tv_title) as TextView
        val timeView = view.findViewById<View>(R.id.tv_exercise_time) as TextView
    }

    /**
     * Loads the thumbnail for one position once the player view initializes; the video is taken at
     * creation, so a later change to exercises does not affect what this listener loads.
     */
    inner class ThumbnailInitListener(private val position: Int) :
        YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {

        /**
         * Passed to the error dialog as its request code.
         */
        private val requestCode: Int = 1
        private val videoUrl = exercises[position].url
        override fun onInitializationSuccess(view: YouTubeThumbnailView?, loader: YouTubeThumbnailLoader?) {
            // Registered before setVideo so the loaded and error callbacks reach this listener.
            loader?.setOnThumbnailLoadedListener(this)
            // Kept so releaseLoaders can free the loader later.
            thumbnailLoaders.add(loader)
            loader?.setVideo(videoUrl)
        }

        override fun onInitializationFailure(view: YouTubeThumbnailView?, loader: YouTubeInitializationResult) {
            // Only errors the user can resolve get a dialog. Any other failure leaves the
            // thumbnail blank.
            if (loader.isUserRecoverableError) {
                loader.getErrorDialog(exerciseActivity, requestCode).show()
            }
        }

        override fun onThumbnailError(view: YouTubeThumbnailView?, errorReason: YouTubeThumbnailLoader.ErrorReason) {
        }

        override fun onThumbnailLoaded(view: YouTubeThumbnailView, videoId: String) {
        }
    }

}
