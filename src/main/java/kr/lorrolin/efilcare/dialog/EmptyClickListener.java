/*
 * A shared click listener that does nothing, so a view takes taps without any effect.
 */
package kr.lorrolin.efilcare.dialog;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    public final static EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }

}
