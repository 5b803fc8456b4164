/*
 * Dialog that always applies the application's Dialog style resource.
 */
package com.df.controls;

import android.app.Dialog;
import android.content.Context;

import com.solvatro.R;

public final class StyledDialog extends Dialog {

    public StyledDialog(Context context) {
        super(context, R.style.Dialog);

    }

}
