/*
 * Shows one ship-to point of a load and drives the delivery steps for its orders: arriving,
 * finishing and returning. Finishing or returning sets the finish type, takes a photo and then, in
 * onActivityResult, turns the photo into an attachment and calls submitFinish on the service.
 * Service callbacks in onResult then refresh the header, upload the image with progress shown in
 * uploadDialog, and ask to close once every order is delivered. An order's visible flag serves as
 * its selection mark, and an index of -1 means "all selected orders" throughout. selectedIndex,
 * photoPath, returnReason and lastAttachmentId carry state from one step to the next, so the order
 * of these calls matters.
 */
package com.solvatro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.df.adapter.OrderListAdapter;
import com.df.base.ServiceActivity;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Result;
import com.df.business.common.DebugLog;
import com.df.business.common.ImageUtils;
import com.df.controls.ChoiceListener;
import com.df.controls.ContactView;
import com.df.controls.LoadingDialog;
import com.df.controls.Marker;
import com.df.controls.TitleView;
import com.df.database.Value;
import com.df.solvatro.data.Attachment;
import com.df.solvatro.data.ContactList;
import com.df.solvatro.data.Load;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.Shipment;

import java.io.File;
import java.util.Locale;

public class AtyShipTo extends ServiceActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener,
		ChoiceListener, Marker {

	/**
	 * Both ids default to -1 in onCreate when the intent lacks them, and the ship point is loaded
	 * only when both are non-negative.
	 */
	private long shipPointId = 0, billNo = 0;
	private Load waybill = null;
	/**
	 * The four request codes are passed to takePicture and come back in onActivityResult, where
	 * they pick batch versus single order and finish versus return.
	 */
	static private int REQUEST_BATCH_FINISH = 1214;
	private OrderListAdapter orderAdapter = null;
	private ListView orderListView = null;
	private ContactView contactView = null;
	private TitleView shipIdView = null, totalNumView = null,
			addressView = null, finishTimeView = null;
	private Shipment shipPoint = null;
	private LoadingDialog uploadDialog = null;
	/**
	 * Written by confirmReturnOrder and onChoice and read later in onActivityResult for the
	 * single-order request codes, so it must still point at the same order when the photo returns.
	 */
	private int selectedIndex = 0;
	private String photoPath;
	/**
	 * Cleared for finish requests in onActivityResult and sent with submitFinish; for return
	 * requests whatever value it holds at that point is sent.
	 */
	String returnReason = "";
	static int REQUEST_BATCH_RETURN = 1215;
	private static int REQUEST_ITEM_FINISH = 1216;
	static int REQUEST_ITEM_RETURN = 1217;

	/**
	 * An index of -1 asks to return every selected order, and any other index asks about that one
	 * order. An order that is already finished needs a second confirmation first; an open one goes
	 * straight to the list of return reasons.
	 */
	private void confirmReturnOrder(int index) {
		if (!this.ensureArrived())
			return;
		// Stored before any dialog opens, so that the listeners and the later photo result can
		// refer to the same order.
		this.selectedIndex = index;

		if (index == -1) { // 批量退货
			if (this.countSelected() == 0) {
				this.showAlert(this.getString(R.string.Prompt_NotSelect));
			} else {
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(this.getString(R.string.Query))
						.setMessage(this.getString(R.string.Query_AllReturn))
						.setPositiveButton(R.string.Yes,
								new ShipToResetListener(this))
						.setNegativeButton(R.string.No, this).show();
			}
			return;
		}

		// For a single order, being finished decides the path: a finished order gets a redo prompt
		// whose Yes goes to ShipToIndexListener, and an open one gets the reason list.
		Order order = shipPoint.getOrders().get(this.selectedIndex);

		if (order.isFinished()) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(this.getString(R.string.Query))
					.setMessage(
							String.format(Locale.US,
									this.getString(R.string.Query_ReOrderFinish),
									shipPoint.getOrders().get(index).getCompanyCode()))
					.setPositiveButton(R.string.Yes,
							new ShipToIndexListener(this, index))
					.setNegativeButton(R.string.No, this).show();
		} else {
			this.showReturnReasons(index);
		}
	}

	/**
	 * 订单完成首先进行拍照环节，在回调中上传文字信息
	 * 
	 * @param index
	 */
	final void finishOrders(final int index, int reqCode, final int type,
			boolean confirm) {
		// Nothing can be finished before arrival; ensureArrived speaks and shows the prompt
		// itself.
		if (!this.ensureArrived())
			return;

		// With confirm set, an already finished target stops the flow here, and only the dialog's
		// Yes, through ReasonConfirmListener, can continue it. For a batch, one finished order
		// among the selected ones is enough to ask.
		if (confirm) { // 要求二次确认
			boolean normal = true;
			if (index == -1) { // 检查选中的订单中是否存在已完成的订单
				for (Order order : this.shipPoint.getOrders()) {
					if (order.isVisible() && order.isFinished()) {
						normal = false;
						break;
					}
				}
			} else { // 检查该订单是否已完成
				normal = !this.shipPoint.getOrders().get(index).isFinished();
			}

			if (!normal) {
				String prompt = this.getString(R.string.Query_ReOrderFinishAll);
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(this.getString(R.string.Query))
						.setMessage(prompt)
						.setPositiveButton(
								this.getString(R.string.Yes),
								new ReasonConfirmListener(this, index, reqCode,
										type))
						.setNegativeButton(this.getString(R.string.No), this)
						.show();
			}
			if (!normal)
				return;
		}

		// The finish type is saved before the camera opens, so the choice is already stored when
		// the photo result arrives. Type 1 and type 2 get different toasts, and other types get
		// none.
		this.applyFinishType(index, type);

		if (type == 1) {
			this.showToast(
					this.getString(R.string.Prompt_PhotoOrderNormalFinish),
					true);
		} else if (type == 2) {
			this.showToast(
					this.getString(R.string.Prompt_PhotoOrderAbnormalFinish),
					true);
		}

		// 设置订单完成状态后，启动拍照
		this.photoPath = MonitorManager.newPhotoPath(this);
		this.takePicture(photoPath, reqCode);
	}

	/**
	 * Sets and saves the finish type on one order, or on every selected order when the index is
	 * negative, and returns whether anything was written. For example, with three orders of which
	 * two are selected and an index of -1, two orders are saved and the result is true.
	 */
	private boolean applyFinishType(final int index, final int type) {
		int applied = 0;
		if (shipPoint.getOrders() != null) {
			if (index >= 0) {
				applied++;
				Order order = shipPoint.getOrders().get(index);
				order.setFinishType(type);
				order.save(true);
			} else {
				for (Order order : shipPoint.getOrders()) {
					if (order.isVisible()) {
						applied++;
						order.setFinishType(type);
						order.save(true);
					}
				}
			}
		}

		return applied > 0;
	}

	/**
	 * The positive button only dismisses the dialog, because onClick(DialogInterface, int) just
	 * calls dismiss; picking a reason is handled by ReturnReasonListener.
	 */
	void showReturnReasons(int index) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(this.getString(R.string.Prompt))
				.setItems(this.getResources().getStringArray(R.array.ReturnReason),
						new ReturnReasonListener(this, index))
				.setPositiveButton(this.getString(R.string.Cancel), this)
				.show();
	}

	/**
	 * Rebuilds every view from the ship point found in the waybill. When the id is not found, only
	 * a toast is shown and the previous views stay as they are.
	 */
	private void loadShipPoint(long id) {
		shipPointId = id;
		shipPoint = waybill.lookupShipTo(shipPointId);

		if (shipPoint == null) {
			this.showToast(("未找到订单" + shipPointId + ")"), false);
		} else {
			if (shipPoint.hasUrgentOrder()) {
				shipIdView.setWarningVisible(true);
			} else {
				shipIdView.setWarningVisible(false);
			}
			this.setTitle(R.string.ShipPoint);
			shipIdView.setOrderId(this.getString(R.string.Label_Shippoint));
			contactView = (ContactView) findViewById(R.id.cvContact);
			contactView.setContactName(this.shipPoint.getContact().name);
			contactView.setPhoneNumber(this.shipPoint.getContact().getCallNumber());

			this.refreshHeader();

			addressView = (TitleView) findViewById(R.id.tiAddress);
			addressView.setOrderId(this.getString(R.string.address));
			addressView.setOrderIdContent(this.shipPoint.getAddress().trim());

			this.findViewById(R.id.signIn).setOnClickListener(this);

			totalNumView.setOrderId(this.getString(R.string.Number_total));
			totalNumView.setOrderIdContent(this.shipPoint.getTotalQtyText());

			orderAdapter.setOrders(this.shipPoint.getOrders());
			this.refreshTimeRow();

			// Preselects the unfinished orders before the adapter is told to redraw, so the list
			// opens with every open order marked.
			this.toggleSelection();
			orderAdapter.setChoiceListener((ChoiceListener) this);
			orderAdapter.setMarkerListener((Marker) this);
			orderAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * 隐藏已完成的订单，显示未完成的订单
	 */
	private void toggleSelection() {
		for (Order order : shipPoint.getOrders()) {
			order.setVisible(!order.isFinished());
		}
	}

	/**
	 * 在列表抬头中显示订单处理结果标识
	 */
	private void refreshHeader() {
		TextView headerView = null;

		// Once all orders are finished, the header shows the ship point status. Status 3 gets the
		// blue normal-finish label, any other positive status the red abnormal label, and 0 or
		// below gets none.
		if (shipPoint.allOrdersFinished()) {
			shipIdView.setOrderIdContent(shipPoint.getDisplayName());

			int state = shipPoint.getStatus();

			if (state == 3) {
				shipIdView.showContentDesc(
						String.format(Locale.US, "【%s%s】",
								this.getString(R.string.normal_finish),
								this.getString(R.string.finish)), this
								.getResources().getColor(R.color.blue));
			} else if (state > 0) {
				shipIdView.showContentDesc(String.format(Locale.US, "【%s%s】",
						this.getString(R.string.abnormal_finish),
						this.getString(R.string.finish)), this.getResources()
						.getColor(R.color.red));
			}
		} else {
			headerView = (TextView) this.findViewById(R.id.lbOrderIDContent);
			headerView.setText(shipPoint.getDisplayName());
			shipIdView.hideContentDesc();
		}
	}

	/**
	 * @return count of the selected orders
	 */
	private int countSelected() {
		int selected = 0;
		if (shipPoint.getOrders() != null) {
			for (Order order : shipPoint.getOrders()) {
				if (order.isVisible()) {
					selected++;
				}
			}
		}
		return selected;
	}

	/**
	 * Nothing changes when there is no next ship point.
	 */
	final void loadNextShipPoint() {
		Shipment next = waybill.getNextShipTo(shipPointId);
		if (next != null) {
			this.loadShipPoint(next.getId());
		}
	}

	/**
	 * Arrival is checked first, so an arrived ship point shows its arrival time even when all its
	 * orders are finished. After that, all finished shows the finish time with a normal or
	 * abnormal prefix, and anything else shows only the sign-in button.
	 */
	private void refreshTimeRow() {
		DebugLog.logVerbose("LoadOrderInfo");
		TextView labView = (TextView) this.findViewById(R.id.lbAtt);
		TextView timeView = (TextView) this.findViewById(R.id.lbTime);
		TextView signIn = (TextView) this.findViewById(R.id.signIn);

		timeView.setVisibility(View.GONE);
		signIn.setVisibility(View.GONE);

		if (shipPoint.hasArrived()) {
			finishTimeView.setVisibility(View.GONE);
			timeView.setVisibility(View.VISIBLE);
			labView.setText(this.getString(R.string.arrive_time));
			timeView.setText(shipPoint.getValue("ArrivTime").asString());
		} else if (shipPoint.allOrdersFinished()) {
			timeView.setVisibility(View.VISIBLE);
			labView.setText(this.getString(R.string.finish_time));

			// FinishType 0 reads as a normal finish and any other value as abnormal.
			timeView.setText(String.format(Locale.getDefault(), "[%s] %s",
					shipPoint.getValue("FinishType").asLong() == 0
							? this.getString(R.string.normal_finish) : this
									.getString(R.string.abnormal_finish),
					shipPoint.getValue("FinishTime").asString()));

			finishTimeView.setVisibility(View.VISIBLE);
			finishTimeView.setOrderId(this.getString(R.string.finish_time));
			finishTimeView.setOrderIdContent(shipPoint.getValue("FinishTime")
					.asString());
		} else {
			signIn.setVisibility(View.VISIBLE);
			labView.setText(this.getString(R.string.arrive_time));
			finishTimeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the waybill has no customerService value.
	 */
	private void callCustomerService() {
		Value csValue = waybill.getValue("customerService");
		if (csValue != null) {
			new ContactList(csValue.asString())
					.showCallDialog(this);
		}
	}

	private boolean ensureArrived() {
		boolean result = true;
		if (!this.shipPoint.hasArrived()) {
			this.speak(this.getString(R.string.Prompt_Finish_NotArray));
			this.showAlert(this.getString(R.string.Prompt_Finish_NotArray));
			result = false;
		}
		return result;
	}

	/**
	 * Joins the Id of each selected order with a pipe after each one; ids 7 and 9 give "7|9|", and
	 * no selection gives an empty string.
	 */
	private String getSelectedIds() {
		String orderIDs = "";
		if (shipPoint.getOrders() != null) {
			for (Order order : shipPoint.getOrders()) {
				if (order.isVisible()) {
					orderIDs += order.getString("Id", "") + "|";
				}
			}
		}
		return orderIDs;
	}

	@Override
	public void onChoice(int index) {
		if (shipPoint.getOrders() != null) {
			Order order = shipPoint.getOrders().get(index);
			this.selectedIndex = index;
			if (order != null) {

				if (order.isFinished()
						&& order.getValue("FinishType").asInt() == 2) {
					this.finishOrders(index, REQUEST_ITEM_FINISH,
							1, true);
				} else {
					this.confirmReturnOrder(index);
				}
			}
		}
	}

	@Override
	public final void onResult(int operation, int requestType, Result result) {

		super.onResult(operation, requestType, result);
		this.hideWaitDialog();

		long preAttId;

		switch (operation) {
		// Operation 3 only redraws the time row.
		case 3:
			this.refreshTimeRow();
			break;
		// Operation 4 uses lastAttachmentId from the last submit to find the attachment and its
		// order. It clears that order's selection and starts the image upload, but only when the
		// file exists and PicId is not empty.
		case 4:
			this.refreshHeader();
			this.refreshTimeRow();
			preAttId = this.lastAttachmentId;
			Attachment attachment = this.shipPoint.findAttachmentById(preAttId);
			Order order = this.shipPoint.findOrderByAttachment(preAttId);
			if (order != null) {
				order.setVisible(false);
				orderAdapter.notifyDataSetChanged();
			}
			if (attachment != null) {
				File imageFile = new File(attachment.getValue("AttPath")
						.asString());
				String picId = attachment.getValue("PicId").asString();
				if (imageFile.exists() && picId != null && picId.length() > 0) {
					uploadDialog.setDefaultMax();
					uploadDialog.setCancelable(true);
					uploadDialog.setTitle(this.getString(R.string.Prompt));
					uploadDialog.setLabelText(this
							.getString(R.string.Prompt_WaitForUpload));
					uploadDialog.setImageFile(imageFile);
					uploadDialog.showLoader();
					uploadDialog.show();
					try {
						// A result of 0 means the upload was not taken; in that case the alert is
						// shown while uploadDialog stays open.
						if (getService().uploadAttachment(
								attachment.getId(),
								this.shipPoint.getId(),
								picId,
								imageFile.getAbsolutePath(),
								this.callbackId) == 0) {
							this.showAlert(this
									.getString(R.string.Error_RemoteCallError));
						}
					} catch (RemoteException e) {
						e.printStackTrace();
						uploadDialog.dismiss();
						this.showException(e);
					}
				}
			}
			orderAdapter.notifyDataSetChanged();
			break;
		// Operation 9 closes the upload dialog and, when every order is delivered, announces it
		// and shows a dialog whose Confirm goes to ShipToCancelListener.
		case 9:
			if (uploadDialog.isShowing()) {
				uploadDialog.dismiss();
			}
			if (this.shipPoint.allOrdersDelivered()) {
				this.speak(this.getString(R.string.Prompt_OrderFinish));
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(this.getString(R.string.Prompt))
						.setMessage(this.getString(R.string.Prompt_OrderFinish))
						.setPositiveButton(this.getString(R.string.Confirm),
								new ShipToCancelListener(this)).show();
			}
			break;
		}
	}

	@Override
	public final void onResultError(
			int operation, int requestType, String message) {
		// Closes the upload dialog before the base class handles the error, so a failed call does
		// not leave the progress showing.
		if (uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		super.onResultError(operation, requestType, message);
	}

	/**
	 * A non-negative index writes the note to that order only. Otherwise it is written to every
	 * order in the list, selected or not.
	 */
	protected final void setReturnNote(final int index, final String note) {

		if (shipPoint.getOrders() == null)
			return;
		if (index >= 0) {
			final Order order = shipPoint.getOrders().get(index);
			order.setValue("ReturnNote", (Object) note);
			order.save(true);
		} else {
			for (Order order : shipPoint.getOrders()) {
				order.setValue("ReturnNote", (Object) note);
				order.save(true);
			}
		}
	}

	/**
	 * 用于启动数据上传进度报告
	 */
	@Override
	public final void onNumeric(int process, int max, int id) {
		// The first report after the dialog was closed only shows the dialog again; its progress
		// value is not applied until the next report.
		super.onNumeric(process, max, id);
		if (uploadDialog.isShowing()) {
			uploadDialog.setProgress(process);
			DebugLog.logVerbose("OnProgress" + process);
		} else {
			uploadDialog.show();
		}
	}

	/**
	 * Set after each submitFinish so that the callback for operation 4 can find the attachment to
	 * upload.
	 */
	long lastAttachmentId = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String ids = null;
		Attachment attachment, preAttach = null;
		boolean isOrderAtt;
		Order order = null;

		// The batch codes use the pipe-joined selected ids and leave order null, so a
		// shipment-level attachment is used. The item codes use the order at selectedIndex and an
		// order-level attachment. Finish requests clear returnReason first; return requests keep
		// it.
		if (requestCode == REQUEST_BATCH_FINISH) {
			ids = this.getSelectedIds();
			isOrderAtt = true;
			this.returnReason = "";
		} else if (requestCode == REQUEST_BATCH_RETURN) {
			ids = this.getSelectedIds();
			isOrderAtt = false;
		} else if (requestCode == REQUEST_ITEM_RETURN) {
			order = this.shipPoint.getOrders().get(this.selectedIndex);
			ids = order.getValue("Id").asString();
			isOrderAtt = false;
		} else if (requestCode == REQUEST_ITEM_FINISH)
			{
				this.returnReason="";
				order = this.shipPoint.getOrders().get(this.selectedIndex);
				ids=order.getValue("Id").asString();
				isOrderAtt=true;
			}
		else
			return;

		// A cancelled camera or a missing photoPath stops here, and the finish type saved before
		// the photo stays in place.
		if (resultCode != RESULT_CANCELED && this.photoPath != null) {

			File file = new File(photoPath);
			// The photo is compressed before it is recorded, so the stored path points to the file
			// that will be uploaded.
			ImageUtils.compressIfLarge(file);

			if (order != null) {
				preAttach = this.shipPoint.findAttachment(Attachment.TYPE_ORDER_PHOTO, order.getId());
				// An existing attachment of the same type and owner is reused, so taking a new
				// photo replaces the earlier one instead of adding another.
				attachment = preAttach != null ? preAttach : this.shipPoint.mergeAttachment(new Attachment(Attachment.TYPE_ORDER_PHOTO, order.getId()));
			} else {
				preAttach = this.shipPoint.findAttachment(Attachment.TYPE_SHIPMENT_PHOTO, shipPoint.getId());
				attachment = preAttach != null ? preAttach : this.shipPoint.mergeAttachment(new Attachment(Attachment.TYPE_SHIPMENT_PHOTO, shipPoint.getId()));
			}
			// The state is reset to 0 on each new photo, a reused attachment included.
			attachment.getValue("State").setInt(0);

			attachment.getValue("AttName").setString(file.getName());
			if (file.exists()) {
				// 删除被替换的旧附件文件
				String path = attachment.getValue("AttPath").asString();
				// The previous photo file is deleted only when it is a real file and is not the
				// new file itself.
				if (path != null && path.length() > 0) {
					File oldFile = new File(path);
					if (oldFile.exists() && oldFile.isFile()
							&& !oldFile.equals(file)) {
						oldFile.delete();
					}
				}
				attachment.getValue("AttPath").setString(
						file.getAbsolutePath());
				if (file.exists())
					;
			}
			attachment.save(false);
			this.lastAttachmentId = attachment.getId();

			this.showWaitDialog();
			if (this.returnReason.length() == 0 && !isOrderAtt) {
				DebugLog.logVerbose("Find A Error");
			}
			try {
				// A call that is not taken (0, such as when logged out) hides the wait dialog and
				// says so.
				if (this.getService().submitFinish(
						isOrderAtt, this.shipPoint.getId(), attachment.getId(),
						ids, this.waybill.getValue("Warehouse")
								.asString(), this.returnReason,
						this.callbackId) == 0) {
					this.hideWaitDialog();
					this.showAlert(this.getString(R.string.Error_RemoteCallError));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				this.hideWaitDialog();
				this.showException(e);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		boolean result = true;
		Shipment shipTo;
		switch (view.getId()) {
		case R.id.signIn:
			// Arrival is allowed only while the waybill's scheduled state is 3 or 4. For example,
			// state 2 gives the not-load-confirmed prompt, and state 5 gives the load-finished
			// prompt.
			if (this.waybill.getScheduledState() < 3) {
				this.speak(this
						.getString(R.string.Prompt_Array_NotLoadConfirm));
				this.showAlert(this
						.getString(R.string.Prompt_Array_NotLoadConfirm));
				result = false;
			} else if (this.waybill.getScheduledState() > 4) {
				this.speak(this.getString(R.string.Prompt_Array_LoadFinished));
				this.showAlert(this
						.getString(R.string.Prompt_Array_LoadFinished));
				result = false;
			}

			try {
				// The service call runs only if the state check passed. The wait dialog appears
				// only when arrive returns a positive value.
				if (result
						&& this.getService()
								.arrive(
										shipPointId,
										this.shipPoint
												.getValue("ShipToCode")
												.asString(),
										this.waybill
												.getValue("Warehouse")
												.asString(),
										this.waybill.getLoadNum(),
										this.callbackId) > 0) {
					this.showWaitDialog();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		// Select-all marks every order as selected, finished ones included, unlike the
		// preselection made on load.
		case R.id.lbSelectAll:
			if (shipPoint.getOrders() != null) {
				for (Order order : shipPoint.getOrders()) {
					order.setVisible(true);
				}
				orderAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btnPrev:
			shipTo = this.waybill.getPreviousShipTo(shipPointId);
			if (shipTo != null) {
				this.loadShipPoint(shipTo.getId());
			}
			break;
		// Batch finish requires at least one selected order and always finishes as type 1 with
		// confirmation.
		case R.id.btnFinish:
			int selected = this.countSelected();
			if (selected == 0) {
				this.showAlert(this.getString(R.string.Prompt_NotSelect));
			} else {
				this.finishOrders(-1, REQUEST_BATCH_FINISH,
						1, true);
			}
			break;
		case R.id.btnCancel:
			this.confirmReturnOrder(-1);
			break;
		case R.id.btnNext:
			this.loadNextShipPoint();
			break;
		default:
		}
		// Runs for every view, including the ids handled above.
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the views below are looked up after both
		// calls.
		this.setContentView(R.layout.aty_ship_to);
		super.onCreate(savedInstanceState);

		this.shipPointId = this.getIntent().getExtras()
				.getLong("Input_Action_ShipPointId", -1);
		this.billNo = this.getIntent().getExtras()
				.getLong("Input_Action_BillNo", -1);
		// The waybill must be found before loadShipPoint runs, since the ship point is looked up
		// from it.
		this.waybill = this.getDataCache().findLoad(billNo);

		findViewById(R.id.btnPrev).setOnClickListener(this);
		findViewById(R.id.btnFinish).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
		findViewById(R.id.signIn).setOnClickListener(this);
		findViewById(R.id.lbSelectAll).setOnClickListener(this);

		totalNumView = (TitleView) this.findViewById(R.id.tvTotalNum);
		finishTimeView = (TitleView) this.findViewById(R.id.tvFinish);
		orderListView = (ListView) findViewById(R.id.lvOrderList);

		orderAdapter = new OrderListAdapter(this,
				LayoutInflater.from(this));
		orderListView.setAdapter(orderAdapter);
		shipIdView = (TitleView) findViewById(R.id.tvShipId);
		orderListView.setOnItemClickListener(this);
		this.setMenuRes(R.array.op_order_menu);

		if (shipPointId >= 0 && billNo >= 0) {
			this.loadShipPoint(shipPointId);
		} else {
			this.showToast("未找到数据", false);
		}
		// The upload dialog is created last, after the first load; every later path that uses it
		// runs from service callbacks or the camera result.
		this.uploadDialog = new LoadingDialog(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Opens the order detail screen for the tapped row, passing the ship point id and the
		// order id.
		Order order = shipPoint.getOrders().get(position);
		Intent intent = new Intent(this, AtyOrderInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("Input_Action_ShipPointId", shipPoint.getId());
		intent.putExtra("Input_Action_OrderNo", order.getId());
		this.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Either of these two key codes opens the customer service call dialog, and the key is
		// still passed on to the base class.
		if (keyCode == 251 || keyCode == 132) {
			this.callCustomerService();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Menu item 0 calls customer service; item 1 opens the attachment screen only when the
		// ship point has attachments.
		case 0:
			this.callCustomerService();
			break;
		case 1:
			if (shipPoint.hasAttachments()) {
				Intent i = new Intent(this, AtyShowAttachment.class);
				i.putExtra("Input_Action_ShipPointId", shipPoint.getId());
				this.startActivity(i);
			}
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is redrawn on return so that order changes made on other screens are shown.
		if (orderAdapter != null) {
			this.orderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Toggles the ship information area between visible and gone, for example to give the order
	 * list more room.
	 */
	public void onZoom(View view) {
		View infoArea = this.findViewById(R.id.ship_info);
		if (infoArea.getVisibility() == View.VISIBLE) {
			infoArea.setVisibility(View.GONE);
		} else {
			infoArea.setVisibility(View.VISIBLE);
		}

	}
}
