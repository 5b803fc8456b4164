/*
 * Handles the Confirm button of the order-count dialog for a waybill. It reads the order and box
 * counts back from the dialog builder. It stores them on the waybill as CheckedContainers and
 * CheckedOrders, then asks the fragment's service to confirm the waybill with those counts. The
 * activity title is refreshed only when the service reports exactly one update.
 */
package com.df.solvatro.fragment;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.df.controls.OrderDialogBuilder;

final class ConfirmFinishClickListener
  implements DialogInterface.OnClickListener
{
  private final OrderDialogBuilder dialog;

  ConfirmFinishClickListener(WaybillDetailFragment fragment, OrderDialogBuilder dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // this.dialog is the builder passed in at construction and holds the counts, while the
    // parameter is the shown dialog that gets dismissed.
    double orderCount = this.dialog.getOrderCount();
    double boxCount = this.dialog.getBoxCount();
    try {
      dialog.dismiss();
      this.fragment.waybill.setValue("CheckedContainers", Double.valueOf(boxCount));
      this.fragment.waybill.setValue("CheckedOrders", Double.valueOf(orderCount));
      // If a RemoteException is thrown here, the values already set on the waybill stay in place
      // and the title is not refreshed.
      int updated = this.fragment.getService().confirmWaybill(this.fragment.waybill.getId(), this.fragment.waybill.getLoadNum(), this.fragment.waybill.getWarehouse(), this.fragment.getCallbackId(), orderCount, boxCount);
      if (updated == 1)
        this.fragment.showActivityTitle();
    }
    catch (RemoteException e) {
    }
  }

  final WaybillDetailFragment fragment;
}
