/*
 * Forwards a click on the positive button to the builder's positive listener, passing the built
 * dialog and BUTTON_POSITIVE as a DialogInterface callback would.
 */
package com.df.controls;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

    final OrderDialogBuilder builder;

    PositiveClickListener(OrderDialogBuilder orderDialogBuilder) {
        builder = orderDialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        builder.positiveListener.onClick(builder.dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
