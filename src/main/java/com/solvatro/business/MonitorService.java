/*
 * Long-running service that owns the network clients, location updates and a wake lock, and
 * reports business outcomes to the bound activity through activityCallback. Operation outcomes
 * arrive as message code 102 with the operation number in arg1 and the task id in arg2;
 * dispatchMessage updates the stored loads, delivery points and attachments for that operation,
 * then calls onResult, or onResultError through sendResultToActivity. Code 101 carries a text
 * notice that is stored and may be spoken, vibrated and passed on, and code 103 reports progress.
 * Location fixes go to the server and can raise 101 reminders.
 */
package com.solvatro.business;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;

import com.baidu.location.BDLocation;
import com.df.base.dfApplication;
import com.df.business.common.DebugLog;
import com.df.business.database.LoadTable;
import com.df.business.database.MessageBoxTable;
import com.df.business.net.ApiClient;
import com.df.dfautoupdate.NetWorkListener;
import com.solvatro.MainActivity;
import com.solvatro.R;
import com.df.solvatro.data.Attachment;
import com.df.solvatro.data.DFGeofence;
import com.df.solvatro.data.Load;
import com.df.solvatro.data.ReadRecord;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.Shipment;
import com.df.tcp.TcpClient;
import com.df.tcp.TmsClient;
import com.df.database.DbHelper;

import app.AppContext;

import java.util.List;
import java.util.Locale;

/**
 * 主要的应用服务，支持远程过程调用，业务控制，以及更新通知.
 */
public class MonitorService extends Service implements com.baidu.location.h {
	/**
	 * 启动时间
	 */
	protected long startTime;

	/**
	 * 消息队列
	 */
	protected ServiceHandler serviceHandler = new ServiceHandler(this);

	/**
	 * 更新监听器
	 */
	private NetWorkListener networkListener = new NetWorkListener(this);

	/**
	 * Created and acquired by handleLoad on the first successful, non-empty load list, and
	 * released in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock = null;

	KanbanTask kanbanTask;

	/**
	 * Activity的回调接口实现
	 */
	RemoteResultCallback activityCallback = null;
	/**
	 * 服务端连接
	 */
	protected ApiClient apiClient = null;

	/**
	 * 服务端TCP连接
	 */
	protected TcpClient gpsClient = null;

	/**
	 * TCP连接
	 */
	protected TmsClient tmsClient = null;

	/**
	 * 接收服务端回调
	 */
	private ResultListener resultListener = new MonitorCallbackImpl(this);

	/**
	 * 远程连接stub
	 */
	private final MonitorBusinessStub binder	= new MonitorBinderImpl(this);

	/**
	 * 时间延时回调函数
	 */
	Runnable reminderTask			= new ReminderTask(this);

	/**
	 * 发送订单执行结果给Activity
	 * @param serial
	 * @param taskId
	 * @param result
	 * @throws RemoteException
	 */
	final void sendResultToActivity(int serial, int taskId, Result result)
					throws RemoteException {
		// Reports a failed outcome: onResultError gets the Message extra when it is a String,
		// otherwise null, along with the whole Result.
		Object obj = result.getExtra("Message");
		String message = null;
		// 检查处理结果包含的消息
		if (obj != null && obj instanceof String) {
			message = (String) obj;
		}
		// 执行错误消息反馈
		this.activityCallback.onResultError(serial, taskId, message, result);
	}

	/**
	 * 更新运单状态
	 * @param taskId
	 * @param result
	 * @throws RemoteException
	 */
	final void handleCheckOut(int taskId, Result result) throws RemoteException {
		// On success every load in state 3 moves to 4 and takes a String Timestamp extra as
		// GoOutTime; loads in other states are untouched. Both branches report under operation
		// number 10.
		if (result.ok) {
			// 设置运单为送货中状态
			if(AppContext.getInstance().getLoads(false) != null)
				for (Load load : AppContext.getInstance().getLoads(false)) {
					if (load.getScheduledState() == 3) {
						load.setScheduledState(4);
						Object obj = result.getExtra("Timestamp");
						// 原来时间检查
						if (obj != null && obj instanceof String) {
							load.setValue("GoOutTime", obj);
						}
						load.save(true);
					}
				}

			// Callback
			this.activityCallback.onResult(10, taskId,
				result);
		} else {
			this.sendResultToActivity(10, taskId,
				result);
		}

	}

	/**
	 * 服务消息分发处理
	 * @param service
	 * @param message
	 * @return 是否已处理
	 * @throws RemoteException
	 */
	static boolean dispatchMessage(MonitorService service, Message message) throws RemoteException {
		// Returns true for codes 101, 102 and 103 and false for any other code, leaving that one
		// to the caller.
		DebugLog.logVerbose("OnService despatch");
		boolean handled;
		switch (message.what) {
		// A 101 message carries the notice text in obj and flags in arg1: 0x10 asks for speech and
		// 0x20 for vibration. checkPickingProgress posts 48, which is 0x30, so both happen, while
		// the location reminders post 1, which sets neither bit.
		case 101:
			if (message.obj != null && message.obj instanceof String) {
				String text = (String) message.obj;
				// 保存到消息箱
				ReadRecord record = new ReadRecord();
				record.getValue("Content").setString(text);
				record.setRead(false);
				Time time = new Time();
				time.setToNow();
				record.getValue("RevTime").setTime(time);
				// Stays 0 when there is no database or message box table, and the activity is then
				// not told of the notice.
				long messageId = 0L;
				DbHelper database = AppContext.getInstance().getDbHelper();
				if (database != null) {
					MessageBoxTable messageBox = (MessageBoxTable) database.getTable("MessageBox");
					if (messageBox != null) {
						messageBox.addMessage(record);
						messageId = record.getId();
					}
				}
				// 语音播报
				if ((message.arg1 & 0x10) != 0) {
					((dfApplication) service.getApplication()).speak(text);
				}
				// 振动提醒
				if ((message.arg1 & 0x20) != 0) {
					Vibrator vibrator = (Vibrator) service.getSystemService(VIBRATOR_SERVICE);
					if (vibrator != null && vibrator.hasVibrator()) {
						// The pattern alternates pauses and vibrations in milliseconds: wait 100,
						// buzz 400, wait 100, buzz 400; -1 means no repeat.
						vibrator.vibrate(new long[]{100L, 400L, 100L, 400L}, -1);
					}
				}
				// Package of the top task, used to tell whether this app is in the foreground.
				String packageName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) service.getSystemService(ACTIVITY_SERVICE))
						.getRunningTasks(1).get(0)).topActivity.getPackageName();
				DebugLog.logVerbose(text);
				// 本应用在前台时通知Activity
				if (packageName != null && packageName.equals(service.getApplication().getPackageName())
						&& service.activityCallback != null && messageId > 0L) {
					service.activityCallback.onNewMessage(messageId);
				}
			}
			handled = true;
			break;
		case 102: {
			// arg1 is the operation number and arg2 the task id, reused as the serial and task id
			// of the activity callback; every branch reads result.ok, so obj must be a Result.
			int arg1 = message.arg1;
			int arg2 = message.arg2;
			Object obj = message.obj;
			Result result = null;
			if (obj != null && obj instanceof Result) {
				result = (Result) obj;
			}
			switch (arg1) {
			case 0:
				if (result.ok) {
					// A successful operation 0 starts the GPS connection; a failure leaves it
					// alone.
					service.gpsClient.startConnectThread();
					service.activityCallback.onResult(0, arg2, result);
					break;
				}
				service.sendResultToActivity(0, arg2, result);
				break;
			case 1:
				service.handleLoad(arg2, result);
				break;
			case 2:
				if (result.ok) {
					service.gpsClient.startConnectThread();
					// The record id is the load's for this operation; a missing load is skipped but
					// success is still reported, as in case 5.
					Load load = AppContext.getInstance().findLoad(result.recordId);
					if (load != null) {
						load.setScheduledState(2);
						Object timestamp = result.getExtra("Timestamp");
						if (timestamp != null && timestamp instanceof String) {
							load.setValue("CheckInTime", timestamp);
						}
						Object fence = result.getExtra("DFGeofence");
						DFGeofence geofence;
						if (fence != null && fence instanceof DFGeofence) {
							geofence = (DFGeofence) fence;
							// LocationType is 33 when the result supplied the fence and 32 when it
							// was built from the last known location.
							load.setValue("LocationType", Integer.valueOf(33));
						} else {
							geofence = new DFGeofence(LocationHelper.getLastLocation());
							load.setValue("LocationType", Integer.valueOf(32));
						}
						load.setValue("Latitude", Double.valueOf(geofence.latitude));
						load.setValue("Longitude", Double.valueOf(geofence.longitude));
						load.setValue("Radius", Double.valueOf(geofence.radius));
						load.save(true);
					}
					service.activityCallback.onResult(2, arg2, result);
					break;
				}
				service.sendResultToActivity(2, arg2, result);
				break;
			case 3: {
				// Here the record id names a delivery point, found through the Load table; the
				// arrival time is the Timestamp extra if it is a String, else the current time.
				long shipToId = result.recordId;
				if (result.ok) {
					Time time = new Time();
					Object timestamp = result.getExtra("Timestamp");
					if (timestamp != null && timestamp instanceof String) {
						time.parse((String) timestamp);
					} else {
						time.setToNow();
					}
					LoadTable loadTable = (LoadTable) AppContext.getInstance().getTable("Load");
					if (loadTable != null) {
						Shipment shipment = loadTable.findShipTo(shipToId);
						if (shipment != null) {
							shipment.setValue("ArrivTime", time);
							shipment.save(false);
						}
					}
					service.activityCallback.onResult(3, arg2, result);
					break;
				}
				// Only this failure path checks activityCallback for null; the other result paths
				// assume it is set.
				if (service.activityCallback != null) {
					service.sendResultToActivity(3, arg2, result);
				}
				break;
			}
			case 4:
				service.handlePicture(arg2, result);
				break;
			case 5:
				if (result.ok) {
					Load load = AppContext.getInstance().findLoad(result.recordId);
					if (load != null) {
						// Operation 5 moves the load to state 3 and keeps the Timestamp as
						// LoadTime.
						load.setScheduledState(3);
						Object timestamp = result.getExtra("Timestamp");
						if (timestamp != null && timestamp instanceof String) {
							load.getValue("LoadTime").setString((String) timestamp);
						}
						load.save(true);
					}
					service.activityCallback.onResult(5, arg2, result);
					break;
				}
				service.sendResultToActivity(5, arg2, result);
				break;
			case 6:
				if (result.ok) {
					service.activityCallback.onResult(6, arg2, result);
					break;
				}
				service.sendResultToActivity(6, arg2, result);
				break;
			case 7:
				if (result.ok) {
					// The owner is the load and the record the attachment here.
					Load load = AppContext.getInstance().findLoad(result.ownerId);
					if (load != null) {
						Attachment attachment = load.findAttachment(result.recordId);
						if (attachment != null) {
							attachment.markCompleted();
							attachment.save(false);
						}
					}
					service.activityCallback.onResult(7, arg2, result);
					break;
				}
				service.sendResultToActivity(7, arg2, result);
				break;
			case 8:
				if (result.ok) {
					// Like operation 5 this sets state 3, but it stores the DriverCode and
					// PlateCode extras without any type check.
					Load load = AppContext.getInstance().findLoad(result.recordId);
					if (load != null) {
						load.setScheduledState(3);
						load.setValue("Driver_Code", result.getExtra("DriverCode"));
						load.setValue("ACTUAL_TRAILER_ID", result.getExtra("PlateCode"));
						load.save(true);
					}
					service.activityCallback.onResult(8, arg2, result);
					break;
				}
				service.sendResultToActivity(8, arg2, result);
				break;
			case 9:
				if (result.ok) {
					LoadTable loadTable = (LoadTable) AppContext.getInstance().getTable("Load");
					if (loadTable != null) {
						// For operation 9 the owner id is a delivery point and the record id its
						// attachment, unlike operation 7, where the owner is a load.
						Shipment shipment = loadTable.findShipTo(result.ownerId);
						if (shipment != null) {
							Attachment attachment = shipment.findAttachmentById(result.recordId);
							if (attachment != null) {
								attachment.markCompleted();
								attachment.save(false);
							}
						}
					}
					service.activityCallback.onResult(9, arg2, result);
					break;
				}
				service.sendResultToActivity(9, arg2, result);
				break;
			case 10:
				service.handleCheckOut(arg2, result);
				break;
			case 11:
				if (result.ok) {
					Load load = AppContext.getInstance().findLoad(result.recordId);
					if (load != null) {
						// State 6 is the first state outside the 2 to 5 range for which handleLoad
						// starts the GPS connection.
						load.setScheduledState(6);
						Object timestamp = result.getExtra("Timestamp");
						if (timestamp != null && timestamp instanceof String) {
							load.getValue("FinishTime").setString((String) timestamp);
						}
						load.save(true);
					}
					service.activityCallback.onResult(11, arg2, result);
					break;
				}
				service.sendResultToActivity(11, arg2, result);
				break;
			default:
				// Any other operation number needs no local update and goes straight to the
				// activity.
				if (result.ok) {
					service.activityCallback.onResult(arg1, arg2, result);
					break;
				}
				service.sendResultToActivity(arg1, arg2, result);
				break;
			}
			handled = true;
			break;
		}
		case 103: {
			int arg1 = message.arg1;
			int arg2 = message.arg2;
			// Progress is always reported as 0 percent; only the serial and task id come from the
			// message.
			service.activityCallback.onProgress(arg1, arg2, 0);
			handled = true;
			break;
		}
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * 更新订单状态
	 * @param taskId
	 * @param result
	 * @throws RemoteException
	 */
	final void handleLoad(int taskId, Result result) throws RemoteException {
		if (result.ok) {
			List<Load> loads = AppContext.getInstance()
					.getLoads(false);
			if (loads != null) {
				//定位信息上传
				for (Load load : AppContext.getInstance().getLoads(false)) {
					//有待运输的运单状态，需要进行上报
					if (load.getScheduledState() >= 2
							&& load.getScheduledState() < 6) {
						// Called once for each load in states 2 to 5.
						gpsClient.startConnectThread();
					}
				}

				// 存在运单时保持CPU唤醒
				if (loads.size() > 0) {
					String WAKELOCK_KEY = "monitorservice";
					PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
					// The null check means one acquisition, held until onDestroy releases it.
					if(this.wakeLock == null){
						this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
						this.wakeLock.acquire();  //防止休眠，可能会耗电
					}
				}
			}
			this.activityCallback.onResult(1,
					taskId, result);

		} else {
			this.sendResultToActivity(1, taskId,
				result);
		}

	}

	/**
	 * 检查未装货运单的捡货进度，并发送通知
	 * @param service
	 */
	static void checkPickingProgress(MonitorService service) {
		// Only logged below; it does not change which notifications are sent.
		String className = ((ActivityManager.RunningTaskInfo) ((ActivityManager) service.getSystemService(ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0)).topActivity.getClassName();
		for (Load load : AppContext.getInstance().getLoads(false)) {
			// A load still before state 2 notifies once per picking-progress bucket: the bucket is
			// filled with the current time at once, so later calls at the same progress find it
			// non-empty and skip.
			if (load.getScheduledState() < 2 && load.getPickingReminder().isBucketEmpty(load.getPickingProgress())) {
				load.getPickingReminder().addToBucket(load.getPickingProgress(), System.currentTimeMillis());
				DebugLog.logVerbose(className);
				NotificationManager notificationManager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
				NotificationCompat.Builder chained = builder.setContentTitle("\u6361\u8d27\u72b6\u6001\u66f4\u65b0")
						.setContentText(new StringBuilder(String.valueOf(load.getLoadNum()))
						.append("\u6361\u8d27\u72b6\u6001\u5df2\u66f4\u65b0\uff0c\u8bf7\u53ca\u65f6\u62b5\u8fbe\u4ed3\u5e93\u8fdb\u884c\u88c5\u8d27")
						.toString())
						.setContentIntent(PendingIntent.getActivity(service, 1, new Intent(service, MainActivity.class), 16))
						.setTicker("\u6361\u8d27\u72b6\u6001\u66f4\u65b0").setWhen(System.currentTimeMillis());
				long[] pattern = new long[]{0L, 300L, 500L, 700L};
				chained.setVibrate(pattern).setSmallIcon(R.drawable.ic_launcher);
				// 以运单号作为通知ID，非数字时使用递增ID
				int id;
				// Load number 10025 gives id 10025, while a non-numeric number such as A7 takes
				// the shared counter, 12121 first, then 12122.
				try {
					id = Integer.parseInt(load.getLoadNum());
				} catch (Exception e) {
					id = notificationId++;
				}
				// Also posts a 101 notice with arg1 48, so it is spoken and vibrated; Locale.US
				// keeps the decimal point, and %.2f%% renders 85.5 as 85.50%.
				service.serviceHandler.obtainMessage(101, 48, 1,
						String.format(Locale.US,
						"\u8def\u5355[%s]\u7684\u6361\u8d27\u8fdb\u5ea6\u5df2\u8fbe%.2f%%,\u8bf7\u5c3d\u5feb\u524d\u5f80\u4ed3\u5e93",
						load.getLoadNum(), Double.valueOf(load.getPickingProgress()))).sendToTarget();
				notificationManager.notify(id, builder.getNotification());
			}
		}
	}

	/**
	 * 图像上传处理
	 * @param taskId
	 * @param result
	 * @throws RemoteException 
	 */
	final void handlePicture(int taskId, Result result) throws RemoteException {
		// Updates happen only when the Load table and the delivery point are found; the success
		// callback under operation 4 is sent either way.
		if (result.ok) {
			LoadTable loadTable = (LoadTable) AppContext.getInstance().getTable("Load");
			if (loadTable != null) {
				// 查找运单
				Shipment shipment = loadTable.findShipTo(result.ownerId);
				if (shipment != null) {
					// The owner is the delivery point, the record the attachment.
					Attachment attachment = shipment.findAttachmentById(result.recordId);
					// 检查上传图片的Id
					Object obj = result.getExtra("PicId");
					// A missing attachment is skipped; the orders are still updated.
					if (attachment != null && obj != null && obj instanceof String) {
						// 更新图片信息
						attachment.getValue("PicId").setString((String) obj);
						attachment.save(false);
					}
					// 检查订单号
					obj = result.getExtra("OrderNums");
					if (obj != null && obj instanceof String) {
						String ids = (String) obj;
						// OrderNums is split on the pipe, so 7|8 gives 7 and 8; empty pieces, as
						// in 7||8, are skipped.
						String[] strs = ids.split("\\|");

						if (strs == null) {
							throw new RemoteException("未提交订单ID");
						} else {
							// 检查时间戳
							obj = result.getExtra("Timestamp");
							// An unparsable id, or any exception while updating its orders, ends
							// the loop and is rethrown as RemoteException naming that piece, so
							// later ids and the activity callback are skipped.
							for (String str : strs) {
								try {
									if (str != null && str.length() > 0) {
										long orderId = Long.parseLong(str);
										for (Order order : shipment.getOrders()) {
											// 匹配订单
											if (order.getLong("Id") == orderId
													&& obj != null && obj instanceof String) {
												// 设置回单拍照时间
												order.getValue("FinishTime").setString((String) obj);
												// For an attachment of type TYPE_SHIPMENT_PHOTO, the
												// delivery point also drops the attachments of each
												// updated order.
												if (attachment != null && (int) attachment
														.getLong("Type") == Attachment.TYPE_SHIPMENT_PHOTO) {
													shipment.removeOrderAttachments(order);
												}
												order.save(false);
											}
										}
									}
								} catch (Exception err) {
									throw new RemoteException("错误的订单ID:"
											+ str);
								}
							}
						}
					}
					// Type 3 triggers completeAttachment on the delivery point.
					if (attachment != null && (int) attachment.getLong("Type") == Attachment.TYPE_ORDER_PHOTO) {
						shipment.completeAttachment();
					}
				}
			}

			this.activityCallback.onResult(
					4, taskId, result);

		} else {
			this.sendResultToActivity(4,
					taskId, result);
		}

	}

	/**
	 * 定位处理程序.
	 * 当位置发生变化时，上报当前坐标并检查运单提醒
	 * @param location
	 */
	@Override
	public final void a(BDLocation location) {
		if (AppContext.getInstance() != null) {
			// 服务端通信状态下，发送当前坐标
			if (AppContext.getInstance().isLoggedIn()) {
				gpsClient.sendLocation(location);
			}
			synchronized (AppContext.getInstance()) {
				if(AppContext.getInstance().getLoads(false) != null)
				// 确认当前定位信息是否需要上报
				for (Load load : AppContext.getInstance()
						.getLoads(false)) {
					// shouldReport gives 2 for the not-checked-out prompt and 1 for the
					// load-confirm prompt; any other value yields no message.
					int state = load.shouldReport(location);
					String message = null;
					switch (state) {
					case 2:
						message = String.format(Locale.US, getString(R.string.Prompt_NotCheckOut),
							load.getLoadNum());
						break;
					case 1:
						message = String.format(Locale.US, getString(R.string.Prompt_NotLoadComfirm),
							load.getLoadNum());
						break;
					}

					if (message != null && message.length() > 0) {
						// arg1 1 sets neither the speech nor the vibration bit, so these reminders
						// are only stored and passed to a foreground activity.
						Message msg = this.serviceHandler.obtainMessage(
								101, 1, 1,
								message);

						this.serviceHandler.sendMessage(msg);
					}
				}

			}
		}

	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same binder instance.
		return this.binder;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// startTime holds the next value from MonitorManager.nextSequence, not a clock reading.
		this.startTime = MonitorManager.nextSequence();

		DebugLog.logVerbose("Bussiness OnCreate");

		this.apiClient = new ApiClient();
		if(this.resultListener != null)
			this.apiClient.setResultListener(this.resultListener);

		this.networkListener.setListener(new UpdateListenerImpl(this));
		this.networkListener.start();

		this.gpsClient = new TcpClient();
		this.gpsClient.setListener(new TcpListenerImpl(this));

		// 启动定位
		LocationHelper.getInstance(this).start();
		// Registers the service as a listener; its method a handles each location.
		LocationHelper.getInstance(this).addListener(this);

		// The reminder task first runs 30000 ms, that is 30 seconds, after creation; onDestroy
		// removes it.
		this.serviceHandler.postDelayed(this.reminderTask,
				30000L);

		//初始化TCP连接对象
		this.tmsClient = new TmsClient();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		//移除定位监听
		LocationHelper.getInstance(this).removeListener(this);
		this.serviceHandler.removeCallbacks(this.reminderTask);
		// 关闭自动升级检查
		this.networkListener.stop();

		//关闭服务端通信连接
		this.gpsClient.disconnect();

		// Releases the lock handleLoad acquired and clears the field, so handleLoad could acquire
		// a new one.
		if(this.wakeLock != null){
			this.wakeLock.release();
			this.wakeLock = null;
		}
		//停止本地定位服务
		LocationHelper.getInstance(this).stop();

		try{
			// Failures while closing the TMS client are ignored, so super.onDestroy still runs.
			this.tmsClient.disconnect();
		} catch (Exception e){
			
		}
		super.onDestroy();
	}

	/**
	 * Static, so shared by all instances of the service.
	 */
	static long reminderRuns = 0L;
	/**
	 * Fallback notification id for loads whose number is not an int; incremented after each use.
	 */
	static int notificationId = 12121;
}
