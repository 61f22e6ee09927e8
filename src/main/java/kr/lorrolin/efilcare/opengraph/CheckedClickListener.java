/*
 * Reflects a checkable preview row's checked state in the surrounding card whenever the row is
 * clicked. On each click it reads the row's current checked state. When checked, it shows the
 * card's delete button and sets the write-image border; otherwise it hides the button and restores
 * the open-graph border.
 */
package kr.lorrolin.efilcare.opengraph;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.CheckableRelativeLayout;

final class CheckedClickListener implements View.OnClickListener {

    /**
     * The row whose checked state is read; the border image is looked up inside it.
     */
    final CheckableRelativeLayout checkableLayout;
    /**
     * The whole preview card; the delete button is found here, not inside the row.
     */
    final View root;
    final Context context;


    @Override
    public void onClick(@NotNull View v) {

        // The state is read fresh on every click, so the result follows whatever checked value the
        // layout holds when the listener runs.
        if (checkableLayout.isChecked()) {

            RelativeLayout deleteBtn = root.findViewById(ViewIds.btn_opengraph_delete);
            deleteBtn.setVisibility(View.VISIBLE);

            ImageView border = (ImageView) checkableLayout.findViewById(ViewIds.community_opengraph_border);
            border.setBackground(ContextCompat.getDrawable(context, R.drawable.style_write_image));

        } else {

            RelativeLayout deleteBtn = root.findViewById(ViewIds.btn_opengraph_delete);
            deleteBtn.setVisibility(View.GONE);

            ImageView border = (ImageView) checkableLayout.findViewById(ViewIds.community_opengraph_border);
            border.setBackground(ContextCompat.getDrawable(context, R.drawable.style_open_graph));

        }

    }

    CheckedClickListener(
            CheckableRelativeLayout checkableLayout,
            View root,
            Context context
    ){
        this.checkableLayout = checkableLayout;
        this.root = root;
        this.context = context;
    }

}
