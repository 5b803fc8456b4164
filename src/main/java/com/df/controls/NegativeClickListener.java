/*
 * Forwards a click on the negative button to the builder's negative listener, passing the built
 * dialog and BUTTON_NEGATIVE as a DialogInterface callback would.
 */
package com.df.controls;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

    final OrderDialogBuilder builder;

    NegativeClickListener(OrderDialogBuilder orderDialogBuilder) {
        builder = orderDialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        builder.negativeListener.onClick(builder.dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
