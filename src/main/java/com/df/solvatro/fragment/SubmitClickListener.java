/*
 * Dismisses the query dialog and then asks the fragment to submit the waybill's finish request.
 */
package com.df.solvatro.fragment;

import android.content.DialogInterface;

final class SubmitClickListener
  implements DialogInterface.OnClickListener
{
  final WaybillDetailFragment fragment;

  SubmitClickListener(WaybillDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.fragment.submitStatusUpdate();
  }
}
