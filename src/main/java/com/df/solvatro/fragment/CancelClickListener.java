/*
 * Dismisses the dialog without any other action; the fragment reference it keeps is never read
 * here.
 */
package com.df.solvatro.fragment;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final WaybillDetailFragment fragment;

  CancelClickListener(WaybillDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
