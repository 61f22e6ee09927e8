/*
 * Binds a list of steps to RecyclerView rows, each showing a caption and a thumbnail image loaded
 * from a URL with Glide. The list is replaced wholesale through setSteps, and each row's views are
 * found once when the row is inflated, then reused on every bind.
 */
package kr.lorrolin.efilcare.exercise;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.data.remote.model.response.Step;

public final class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any steps arrive.
     */
    private List<Step> steps = new ArrayList<>();

    /**
     * Keeps the passed list itself rather than a copy, then tells the RecyclerView every row may
     * have changed so all visible rows rebind.
     */
    public final void setSteps(@NotNull List<Step> value) {
        steps = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @NotNull
    @Override
    public StepViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_exercise_step_item, parent, false);
        return new StepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull StepViewHolder holder, int position) {
        holder.getContentView().setText(steps.get(position).getThumbnailText());
        Glide
                .with(holder.getThumbnailView().getContext())
                .load(steps.get(position).getThumbnailUrl())
                .into(holder.getThumbnailView());
    }

    /**
     * Holds the thumbnail and caption views of one row so binding avoids repeated findViewById
     * calls.
     */
    public static final class StepViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnailView;
        private final TextView contentView;

        public StepViewHolder(@NotNull View view) {
            super(view);
            this.thumbnailView = (ImageView) view.findViewById(R.id.iv_step_thumbnail);
            this.contentView = (TextView) view.findViewById(R.id.tv_step_content);
        }

        public final ImageView getThumbnailView() {
            return thumbnailView;
        }

        public final TextView getContentView() {
            return contentView;
        }
    }

    public StepAdapter(final ExerciseActivity exerciseActivity) {
        super();
    }
}
