/*
 * Shows one waybill's details and drives its single action button through scheduled states 0 to 6.
 * onMessage fetches the Load from AppContext, and almost every other method uses it without a null
 * check, so it must run before the view is created. onRefresh and onResume set rows, contact and
 * button from the state. While resumed, the fragment is registered with LocationHelper, and
 * a(BDLocation) decides whether the button is shown. Button clicks call the service for sign-in or
 * finish, or open dialogs whose listeners call back into this fragment.
 */
package com.df.solvatro.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.h;
import com.df.base.BaseFragment;
import com.df.base.dfSystemActivity;
import com.solvatro.business.LocationHelper;
import com.solvatro.business.MonitorManager;
import com.df.business.common.AppConfig;
import com.df.business.common.DebugLog;
import com.df.controls.OrderDialogBuilder;
import com.df.controls.TitleView;
import com.df.database.Value;
import com.solvatro.R;
import app.AppContext;
import com.df.solvatro.data.Contact;
import com.df.solvatro.data.ContactList;
import com.df.solvatro.data.Load;

import java.util.Locale;

public final class WaybillDetailFragment
  extends BaseFragment
  implements h
{
  private Button operationButton = null;

  private TitleView totalNumView;
  private TitleView unitView;
  private View rootView;
  Load waybill;

  /**
   * A return of 0 from finishWaybill shows the remote-call error. This is reached directly for
   * states 3 and 4, and through SubmitClickListener after the query dialog.
   */
  final void submitStatusUpdate()
  {
    try {
      int updated = getService().finishWaybill(this.waybill.getId(), this.waybill.getLoadNum(), this.waybill.getWarehouse(), getCallbackId());
      if (updated == 0) {
        showErrorRes(R.string.Error_RemoteCallError);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
      showError(e.getMessage());
    }
  }

  /**
   * If the key has no value or the list has no first contact, the contact text keeps whatever an
   * earlier refresh put there.
   */
  private void showContact(String label, String key) {
    TextView tvTypeName = (TextView)this.rootView.findViewById(R.id.contact_label);
    tvTypeName.setText(label);
    TextView tvContact = (TextView)this.rootView.findViewById(R.id.contact_value);
    Value contact = this.waybill.getValue(key);
    if (contact != null) {
      ContactList list = new ContactList(contact.asString());
      Contact value = list.first();
      if (value != null)
        tvContact.setText(value.toString());
    }
  }

  @Override
  public final void onRefresh()
  {
    // All optional rows are hidden first, so each refresh shows only what the current state
    // allows.
    findViewInHost(R.id.lbArrivedTime).setVisibility(View.GONE);
    findViewInHost(R.id.lbLoadTime).setVisibility(View.GONE);
    findViewInHost(R.id.lbFinishTime).setVisibility(View.GONE);
    findViewInHost(R.id.storemaster).setVisibility(View.GONE);
    // A completed waybill in state 0 is saved as state 3, but this pass still labels the button
    // AcceptBill because case 0 was already chosen. The state-3 layout appears on the next
    // refresh. State 5 changes neither the button text nor its visibility.
    switch (this.waybill.getScheduledState()) {
    case 2:
      this.operationButton.setText(R.string.confirm_waybill);
      findViewInHost(R.id.storemaster).setVisibility(View.VISIBLE);
      break;
    case 0:
      if (this.waybill.isCompleted())
      {
        this.waybill.setScheduledState(3);
        this.waybill.save(true);
      }
      this.operationButton.setText(R.string.AcceptBill);
      break;
    case 1:
      this.operationButton.setText(R.string.SignIn);
      break;
    case 3:
    case 4:
      findViewInHost(R.id.storemaster).setVisibility(View.VISIBLE);
      this.operationButton.setVisibility(View.GONE);
      if (this.waybill.isCompleted()) {
        this.operationButton.setText(getString(R.string.finish_waybill));
        this.operationButton.setVisibility(View.VISIBLE);
      }
      break;
    case 6:
      this.operationButton.setVisibility(View.GONE);
      break;
    case 5:
    }if (this.waybill.getScheduledState() >= 2) {
      TextView time = (TextView)findViewInHost(R.id.lbArrivedTime);
      time.setVisibility(View.VISIBLE);
      time.setText(String.format(Locale.US, getString(R.string.arriveTime_value), new Object[] { this.waybill.getValue("CheckInTime").asString() }));
    }
    if (this.waybill.getScheduledState() >= 3) {
      TextView time = (TextView)findViewInHost(R.id.lbLoadTime);
      time.setVisibility(View.VISIBLE);
      time.setText(String.format(Locale.US, getString(R.string.loadTime_value), new Object[] { this.waybill.getValue("LoadTime").asString() }));
    }
    if (this.waybill.getScheduledState() >= 6) {
      TextView time = (TextView)findViewInHost(R.id.lbFinishTime);
      time.setVisibility(View.VISIBLE);
      time.setText(String.format(Locale.US, getString(R.string.FinishTime_value), new Object[] { this.waybill.getValue("FinishTime").asString() }));
    }

    // onClick uses the same threshold of 3, so the number offered for calling matches the contact
    // shown here.
    if (this.waybill.getScheduledState() >= 3)
      showContact(getString(R.string.ESQ), "customerService");
    else {
      showContact(getString(R.string.store_master), "keeperMobile");
    }

    super.onRefresh();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // showContact and a() look views up in this stored root, while onRefresh uses findViewInHost
    // instead.
    this.rootView = inflater.inflate(R.layout.frm_waybill_detail, parent, false);
    View rootView = this.rootView;

    TextView tContact = (TextView)rootView.findViewById(R.id.contact_value);
    tContact.setOnClickListener(this);

    this.operationButton = ((Button)rootView.findViewById(R.id.btnOperation));
    this.operationButton.setOnClickListener(this);
    this.operationButton.getPaint().setFakeBoldText(true);

    this.totalNumView = ((TitleView)rootView.findViewById(R.id.tvTotalNum));
    this.unitView = ((TitleView)rootView.findViewById(R.id.tvUnit));

    this.totalNumView.setOrderId(getString(R.string.Number_quality));
    this.unitView.setOrderId(getString(R.string.Number_volume));

    // This reads the waybill, so onMessage must already have run.
    this.totalNumView.setOrderIdContent(this.waybill.getTotalWeightText());
    this.unitView.setOrderIdContent("");

    View plate = rootView.findViewById(R.id.plate);
    plate.setOnClickListener(this);

    // The same plate view is the click target set above, and a click sends checkVehicle with this
    // plate code.
    TextView tvPlate = (TextView)rootView.findViewById(R.id.plate);
    tvPlate.setText(this.waybill.getPlateCode());

    return this.rootView;
  }

  @Override
  public final void onMessage(long id)
  {
    // The contact branch of onClick is the only place that checks this field for null.
    this.waybill = AppContext.getInstance().findLoad(id);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void a(BDLocation location)
  {
    // The button is shown below state 2 only inside the warehouse fence, always at 2, never at 6
    // or above, and from 3 to 5 only when the waybill is completed. For example, an incomplete
    // waybill in state 4 hides it.
    boolean enabled = false;
    int state = this.waybill.getScheduledState();
    if (state < 2) {
      enabled = MonitorManager.isWithinFence(location.b(), location.c(), this.waybill.getWarehouse());
    }
    else if (state == 2)
      enabled = true;
    else if (state >= 6)
      enabled = false;
    else {
      enabled = this.waybill.isCompleted();
    }
    // The assign label shows only while the state is below 3.
    this.rootView.findViewById(R.id.lbAssign).setVisibility(state < 3 ? View.VISIBLE : View.GONE);
    this.rootView.findViewById(R.id.btnOperation).setVisibility(enabled ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.contact_value:
      if (this.waybill != null) {
        Value value = null;
        if (this.waybill.getScheduledState() < 3)
          value = this.waybill.getValue("keeperMobile");
        else
          value = this.waybill.getValue("customerService");
        if (value != null) {
          ContactList contact = new ContactList(value.asString());
          contact.showCallDialog(getActivity());
        }
      }
      break;
    case R.id.plate:
      if ((this.waybill.getScheduledState() < 3) || (this.waybill.getScheduledState() > 1))
        try {
          // The waybill id is passed twice, along with the configured user code. A failure is only
          // printed.
          getService().checkVehicle(this.waybill.getId(), this.waybill.getId(), this.waybill.getLoadNum(), this.waybill.getWarehouse(), MonitorManager.getConfig().userCode, this.waybill.getPlateCode(), true, 0);
        }
        catch (RemoteException e) {
          e.printStackTrace();
        }
      break;
    case R.id.btnOperation:
      boolean isAllowed = true;

      switch (this.waybill.getScheduledState()) {
      case 1:
        try {
          // The title is refreshed whatever signIn returns, unless it throws.
          getService().signIn(this.waybill.getId(), getCallbackId());
          showActivityTitle();
        }
        catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
      case 2:
        if (this.waybill == null) {
          ((dfSystemActivity)getActivity()).showToast("空的路单", false);
          return;
        }

        // A zero CheckInTime means no check-in is recorded, so confirmation stops with a prompt.
        if (this.waybill.getLong("CheckInTime") == 0L) {
          showToast(getString(R.string.Prompt_Finish_NotArray));
          showErrorRes(R.string.Prompt_Finish_NotArray);
          return;
        }

        // confirming is only allowed once the configured number of minutes after check-in has passed
        int delayMinutes = AppConfig.getOperDelay();
        long checkInTime = this.waybill.getLong("CheckInTime");
        long currentTimeMillis = System.currentTimeMillis();
        // With a delay of 10 minutes and a check-in 4 minutes ago, 600000 + checkIn is greater
        // than now, so confirmation is refused.
        if (60000 * delayMinutes + checkInTime > currentTimeMillis) {
          DebugLog.writeToFile("m:" + (long) delayMinutes + " cur:" + currentTimeMillis + " checkTime:" + checkInTime);
          // Integer division truncates. At 4.5 minutes after check-in, 270000 / 60000 is 4, so the
          // message reports 10 - 4 = 6 minutes.
          long delay = delayMinutes - (currentTimeMillis - checkInTime) / 60000L;
          String msg = String.format(getString(R.string.Error_NotAllowComfirm), new Object[] { Long.valueOf(delay) });
          showToast(msg);
          showError(msg);
          isAllowed = false;
        }

        if (isAllowed) {
          // The builder is preset with total quantity and total weight. It is passed to
          // ConfirmFinishClickListener so the counts can be read back from it on Confirm.
          final OrderDialogBuilder dialog = new OrderDialogBuilder(getActivity());

          dialog.setOrderCount(this.waybill.getTotalQuantity());
          dialog.setBoxCount(this.waybill.getTotalWeight());
          dialog.setPositiveButton(getString(R.string.Confirm), new ConfirmFinishClickListener(this, dialog));
          dialog.setNegativeButton(getString(R.string.Cancel), new CancelClickListener(this));
          dialog.create().show(); } break;
      case 3:
      case 4:
        submitStatusUpdate();
        break;
      case 0:
      case 5:
      case 6:
      default:
        // States 0, 5, 6 and any other value open the finish query only for a completed waybill.
        // Yes leads to submitStatusUpdate.
        if (this.waybill.isCompleted())
          new AlertDialog.Builder(getActivity())
          .setTitle(getString(R.string.Query))
          .setIcon(android.R.drawable.ic_dialog_info)
          .setMessage(getString(R.string.Query_QueryFinish))
          .setPositiveButton(getString(R.string.Yes), new SubmitClickListener(this))
          .setNegativeButton(getString(R.string.Cancel), new DismissClickListener(this))
          .show(); break; 
      }
      break;
    default:
      super.onClick(v);
    }
  }

  @Override
  public final void onResume()
  {
    // After the refresh, the button is forced visible for every state from 2 up, even where
    // onRefresh hid it, such as state 6. It stays that way until a() recomputes it from a
    // location.
    onRefresh();
    int state = this.waybill.getScheduledState();
    this.rootView.findViewById(R.id.btnOperation).setVisibility(state < 2 ? View.GONE : View.VISIBLE);
    // The registration is paired with the removal in onPause, so locations are only handled while
    // resumed.
    LocationHelper.getInstance(getActivity()).addListener(this);
    super.onResume();
  }

  @Override
  public final void onPause()
  {
    LocationHelper.getInstance(getActivity()).removeListener(this);
    super.onPause();
  }
}
