/*
 * Lists the ship-to points of one waybill and opens AtyShipTo for the tapped entry. onMessage
 * looks up the Load by id in AppContext. onCreateView builds a ShipPointListAdapter in check mode
 * only if that lookup already happened, so the message must arrive before the view is created.
 * onResume attaches the adapter and click listener once, and refreshes the data on every resume.
 */
package com.df.solvatro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.AppContext;
import com.df.adapter.ShipPointListAdapter;
import com.df.base.BaseFragment;
import com.solvatro.AtyShipTo;
import com.solvatro.R;
import com.df.solvatro.data.Load;

public final class OrderListFragment
  extends BaseFragment
  implements AdapterView.OnItemClickListener
{
  private ListView listView = null;
  private ShipPointListAdapter adapter = null;
  private Load waybill = null;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.frm_order_list, parent, false);

    this.listView = ((ListView)v.findViewById(R.id.lvOrderList));
    // With no waybill the adapter stays null, so the list stays empty and taps do nothing, since
    // the click listener is only set together with the adapter.
    if (this.waybill != null)
    {
      this.waybill.reloadShipTos(false);
      this.adapter = new ShipPointListAdapter(getActivity(), inflater, this.waybill);
      this.adapter.enableCheckMode();
    }
    return v;
  }

  @Override
  public final void onMessage(long id)
  {
    this.waybill = AppContext.getInstance().findLoad(id);
    super.onMessage(id);
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View currentView, final int position, long id)
  {
    Intent intent = new Intent(getActivity(), AtyShipTo.class);
    // The list position indexes straight into the waybill's ship-to points, so the adapter must
    // present them in the same order.
    intent.putExtra("Input_Action_ShipPointId", this.waybill.getShipTo(position).getId());
    intent.putExtra("Input_Action_BillNo", this.waybill.getId());
    startActivity(intent);
  }

  @Override
  public final void onResume()
  {
    // The adapter check stops a new adapter and listener from being attached on every resume.
    if ((this.listView.getAdapter() == null) && (this.adapter != null))
    {
      this.listView.setAdapter(this.adapter);
      this.listView.setOnItemClickListener(this);
    }
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
    super.onResume();
  }
}
