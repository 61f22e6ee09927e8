/*
 * Modal dialog that puts a due date into a string resource and closes from its button; outside
 * touches are ignored, and constructing it also shows it.
 */
package kr.lorrolin.efilcare.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

public final class ServiceWithdrawDialog extends Dialog {


    public ServiceWithdrawDialog(Context context, String date) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_service_withdraw);

        // Clears the default window background so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        TextView due_date_text = (TextView)findViewById(ViewIds.due_date_text);
        String format = context.getString(R.string.login_failed_date2);
        Object[] args = new Object[]{date};
        // The date is the only format argument: a pattern with one %s yields that pattern with the
        // date in its place.
        String output = String.format(format, Arrays.copyOf(args, args.length));

        due_date_text.setText(output);

        Button btn = (Button)findViewById(ViewIds.close_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ServiceWithdrawDialog.this.dismiss();
            }
        });

        show();

    }
}
