/*
 * Closes the dialog it is attached to and does nothing else; the stored fragment is never read.
 */
package com.df.solvatro.fragment;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final WaybillDetailFragment fragment;

  DismissClickListener(WaybillDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
