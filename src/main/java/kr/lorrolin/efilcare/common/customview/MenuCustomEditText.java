/*
 * An EditText that reports paste actions from its text context menu to one optional listener,
 * after the paste has been carried out.
 */
package kr.lorrolin.efilcare.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;

public final class MenuCustomEditText extends EditText {
    public interface PasteListener {
        void onPaste();
    }

    public MenuCustomEditText(Context context) {
        super(context);
    }

    public MenuCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * At most one listener is held; a later setPasteListener call replaces it.
     */
    private PasteListener pasteListener;

    private void notifyPaste() {
        if (pasteListener != null) pasteListener.onPaste();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The paste runs in super first, so the listener sees the pasted text; the super result is
        // returned unchanged for every id.
        boolean consumed = super.onTextContextMenuItem(id);

        switch (id) {
            case android.R.id.paste:
                notifyPaste();
                break;
        }

        return consumed;
    }

    public void setPasteListener(@NonNull PasteListener listener) {
        pasteListener = listener;
    }
}
