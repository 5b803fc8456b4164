/*
 * Builds a StyledDialog with numeric inputs for an order count and a box count, plus optional
 * positive and negative buttons. Callers set the button texts, the listeners and the starting
 * values, then call create. create inflates the layout, fills the inputs and wires each button
 * through a click listener that calls back into this builder's listener field and dialog.
 * getOrderCount and getBoxCount read the live inputs from the built dialog, so they require create
 * to have run.
 */
package com.df.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solvatro.R;

/**
 * 输入订单数和箱数的对话框 <br>
 * 使用Builder模式，dialog布局在（dialog_comfirm.xml）中描述 <br>
 */
public final class OrderDialogBuilder {

    private String positiveText;

    /**
     * Package-visible so PositiveClickListener can invoke it with the built dialog.
     */
    DialogInterface.OnClickListener positiveListener;

    private String negativeText;

    DialogInterface.OnClickListener negativeListener;

    private Context context;

    /**
     * Set by create and read by the click listeners and the count getters.
     */
    StyledDialog dialog;

    /**
     * Prefilled into the input by create, and returned by getOrderCount when the typed text does
     * not parse.
     */
    private double orderCount = 0.0;

    private double boxCount = 0.0;

    public OrderDialogBuilder(Context context) {
        this.context = context;
    }

    public final double getOrderCount() {
        EditText control = (EditText) dialog.findViewById(R.id.orderCount);
        String text = control.getText().toString();
        try {
            // Example: "12" gives 12.0 and becomes the new fallback, while "" or "abc" throws and
            // the previous value is returned.
            orderCount = Double.parseDouble(text);
        } catch (Exception e) {
            // 输入无效时沿用原值
        }
        return orderCount;
    }

    public final OrderDialogBuilder setPositiveButton(String positiveText,
                                                      final DialogInterface.OnClickListener positiveListener) {
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        return this;
    }

    /**
     * Changes the input only if called before create, because create copies the value into it.
     */
    public final void setOrderCount(double value) {
        this.orderCount = value;
    }

    public final double getBoxCount() {
        EditText control = (EditText) dialog.findViewById(R.id.boxCount);
        String text = control.getText().toString();
        try {
            boxCount = Double.parseDouble(text);
        } catch (Exception e) {
            // 输入无效时沿用原值
        }
        return boxCount;
    }

    public final OrderDialogBuilder setNegativeButton(String negativeText,
                                                      DialogInterface.OnClickListener negativeListener) {
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        return this;
    }

    public final void setBoxCount(double value) {
        this.boxCount = value;
    }

    public final StyledDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new StyledDialog(context);
        // Inflated without a parent, so the MATCH_PARENT by WRAP_CONTENT params given to
        // addContentView are the ones applied.
        View layout = inflater.inflate(R.layout.dialog_comfirm, null, false);// 这里root传入null
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText orderView = (EditText) layout.findViewById(R.id.orderCount);
        // Double.toString writes whole numbers with a decimal, for example 3 shows as 3.0.
        orderView.setText(Double.toString(orderCount));

        EditText boxView = (EditText) layout.findViewById(R.id.boxCount);
        boxView.setText(Double.toString(boxCount));

        // get buttons of dialog
        if (positiveText != null) {
            Button positiveButton = (Button) layout
                    .findViewById(R.id.positiveButton);
            positiveButton.setText(positiveText);
            if (positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickListener(this));

            }
        }
        // Without a text, the button keeps its layout default and gets no listener; a text without
        // a listener gives a button that does nothing.
        if (negativeText != null) {
            Button negativeButton = (Button) layout
                    .findViewById(R.id.negativeButton);
            negativeButton.setText(negativeText);
            if (negativeListener != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NegativeClickListener(this));
            }
        }

        dialog.setContentView(layout);
        return dialog;
    }
}
