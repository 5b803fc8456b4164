/*
 * Sends the app's load-tracking requests as form-encoded POSTs to an HTTPS server whose host and
 * port come from AppConfig, nearly always with the current session id, and turns each reply into a
 * Result through one shared ResponseParser. Most MonitorApi methods return at once: they check
 * login first, then start a worker thread that calls back into the request helpers here, and
 * return 1 when it started or 0 when not logged in. Workers and picture uploads report through the
 * listener field, so setResultListener must be called before any request. Text requests all go
 * through post, which rethrows socket timeouts and turns other failures into an empty reply. Files
 * go through postFile, which also reports upload progress.
 */
package com.df.business.net;

import com.baidu.location.BDLocation;
import com.solvatro.business.GeoPoint;
import com.solvatro.business.Geofence;
import com.solvatro.business.LocationHelper;
import com.solvatro.business.MonitorApi;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Result;
import com.solvatro.business.ResultListener;
import com.df.business.common.AppConfig;
import com.df.business.common.DebugLog;
import com.df.business.database.LoadTable;
import com.df.solvatro.data.Load;

import app.AppContext;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient implements MonitorApi {
	/**
	 * Takes host then port and is filled by loginRequest; the login body is the only one in this
	 * class sent without a SessionId.
	 */
	private static String loginUrlFormat = "https://%s:%d/cbt/api/loadTracking/login";

	/**
	 * The listener stays null until setResultListener is called, and reportError, postFile
	 * progress and the worker threads call it directly, so it must be set before any request
	 * starts.
	 */
	public ApiClient()
	{
		listener = null;
		parser = new ResponseParser();
	}

	// Typed values are sent URL-encoded, so a '&', '=' or '%' in them stays inside its field.
	private static String encode(String value) {
		// String.valueOf turns a null value into the text "null" before encoding; for example "a&b
		// c" goes out as "a%26b+c".
		try {
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so in practice this branch is not reached.
			return value;
		}
	}

	/**
	 * Builds a failed Result with the message under "Message", reports it to the client's listener
	 * under requestId and also returns it to the caller.
	 */
	static Result reportError(ApiClient client, String message, int requestId) {
		Result r = new Result();
		r.ok = false;
		r.putStringExtra("Message", message);
		client.listener.onResult(4, requestId, r);
		return r;
	}

	static Result checkLoad(ApiClient client, String loadNum, String warehouse) throws SocketTimeoutException {
		String url = String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/checkLoad",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		// Values from the last known location fill the three %f fields of the body.
		BDLocation location = LocationHelper.getLastLocation();
		String result = post(url, String.format(Locale.US,
				"SessionId=%s&LoadNum=%s&Warehouse=%s&Lat=%f&Lng=%f&Alt=%f",
				MonitorManager.getConfig().getSessionId(), loadNum, warehouse,
				location.b(), location.c(), location.d()));

		// The reply goes to the geofence parser rather than parseResult.
		return client.parser.parseGeofenceResult(result);
	}

	static Result updateStatus(ApiClient client, String loadNum, String warehouse, double checkedOrders,
			double checkedContainers) throws SocketTimeoutException {
		// %f with Locale.US always prints a dot and six decimals, so 3 checked orders go out as
		// CheckedOrders=3.000000 whatever the device locale.
		String result = post(String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/updateStatus",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort()),
				String.format(Locale.US,
				"SessionId=%s&LoadNum=%s&Warehouse=%s&CheckedOrders=%f&CheckedContainers=%f",
				MonitorManager.getConfig().getSessionId(), loadNum, warehouse,
				checkedOrders, checkedContainers));

		return client.parser.parseResult(result);
	}

	// urlFormat takes host, port, session id and picture id
	static Result uploadPicture(ApiClient client, String urlFormat, String filePath, String picId) {
		// CheckPicThread passes a format ending in /checkPic/%s/%s, giving a URL that ends in the
		// session id and then picId. postFile returns "{}" for a missing file and null when the
		// upload throws, and either value is passed to parseResult as is.
		String result = client.postFile(String.format(Locale.US, urlFormat,
				AppConfig.getHttpAddress(), AppConfig.getHttpPort(),
				MonitorManager.getConfig().getSessionId(), picId), filePath);

		return client.parser.parseResult(result);
	}

	static Result loadConfirm(ApiClient client, String loadNum, String warehouse, String userCode,
			String plateCode) throws SocketTimeoutException {
		String result = post(String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/loadConfirm",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort()),
				String.format(Locale.US,
				"SessionId=%s&PlateCode=%s&LoadNum=%s&UserCode=%s&Warehouse=%s",
				MonitorManager.getConfig().getSessionId(), plateCode, loadNum, encode(userCode), warehouse));

		return client.parser.parseResult(result);
	}

	static Result batchPod(ApiClient client, boolean normal, String orderId, String warehouse,
			String returnNote) throws SocketTimeoutException {
		String url = String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/batchPOD",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		// PODType is "normal" or "abnormal" depending on the flag, and ReturnNote is URL-encoded.
		String body = String.format(Locale.US,
				"SessionId=%s&OrderId=%s&PODType=%s&Warehouse=%s&ReturnNote=%s",
				MonitorManager.getConfig().getSessionId(), orderId,
				normal ? "normal" : "abnormal", warehouse, encode(returnNote));
		DebugLog.logVerbose(normal ? "normal" : "abnormal" + returnNote);

		String result = post(url, body);

		// Uses the upload-result parser rather than parseResult.
		return client.parser.parseUploadResult(result);
	}

	/**
	 * Takes no client because it parses the reply itself, storing each Load in the "Load" table
	 * before refreshing the warehouse geofences.
	 */
	static Result loadDetails() throws SocketTimeoutException {

		Result r = new Result();
		String url = String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/listLoadDetail",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		String body = String.format(Locale.US, "SessionId=%s",
				MonitorManager.getConfig().getSessionId());

		String result = post(url, body);
		try {
			JSONArray ja = new JSONArray(result);

			// The batch is added while holding the AppContext instance's monitor, so any other
			// code that locks the same object never sees it half added.
			synchronized (AppContext.getInstance()) {			
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Load l = new Load();

					l.loadFromJson(jo);

					LoadTable lt = (LoadTable) AppContext.getInstance()
							.getTable("Load");
					lt.addLoad(l);
				}
			}
			r.ok = true;
		} catch (JSONException e) {
			e.printStackTrace();
			r.ok = false;
		}

		// Runs whatever the load parse gave. A timeout here propagates to the caller even though
		// the loads were already stored.
		loadWarehouseGps();

		return r;
	}

	static Result check(ApiClient client, String loadNum, String warehouse, String userCode,
			String plateCode) throws SocketTimeoutException {
		String result = post(String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/check",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort()),
				String.format(Locale.US,
				"SessionId=%s&PlateCode=%s&LoadNum=%s&UserCode=%s&Warehouse=%s",
				MonitorManager.getConfig().getSessionId(), plateCode, loadNum, encode(userCode), warehouse));

		return client.parser.parsePicResult(result);
	}

	/**
	 * Each object with a WarehouseCode becomes a fence registered under that code through
	 * MonitorManager.addFence, even when it ends up with no points.
	 */
	private static void loadWarehouseGps() throws SocketTimeoutException {
		String url = String.format(Locale.US, "https://%s:%d/cbt/api/loadTracking/getWarehouseGps", 
			AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		String body = String.format(Locale.US, "SessionId=%s", MonitorManager.getConfig().getSessionId());
		
		String result = post(url, body);	
		try {
			
		JSONArray ja = new JSONArray(result);
		for (int i=0; i<ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			if(jo.has("WarehouseCode")) {
				Geofence f = new Geofence();
				f.setName(jo.getString("WarehouseCode"));
				if (jo.has("Radius")) {
					String radius = jo.getString("Radius");
					try {
						// A Radius that is not a number is ignored, leaving whatever radius the
						// new Geofence already has.
						f.setRadius(Double.parseDouble(radius));
					} catch(Exception e) {
					}		
				}	
			
				String lon = "";
				String lat = ""; 
				if (jo.has("Longitude")) {
					lon = jo.getString("Longitude");	
				}
				if (jo.has("Latitude")) {
					lat = jo.getString("Latitude");	
				}
				// coordinates come as ';'-separated lists; pair them up to the shorter length
				if (lon.length() > 0 && lat.length() > 0) {
					String[] lons = lon.split("\\;");
					String[] lats = lat.split("\\;");
					// For example, Longitude "1;2;3" and Latitude "4;5" give two points, (4,1) and
					// (5,2), and the third longitude is dropped.
					int count = lats.length > lons.length ? lons.length : lats.length;
					for (int j=0; j < count; j++) {
						// A pair where either part fails to parse is skipped without affecting the
						// other pairs.
						try {
							double latitude = Double.parseDouble(lats[j]);
							double longitude = Double.parseDouble(lons[j]);
							GeoPoint pt = new GeoPoint(latitude, longitude);
							f.addPoint(pt);
						} catch(Exception e) {
						}
					}
                     
				}
				
				MonitorManager.addFence(f.getName(), f);
			
			}
		}
		
		} catch (JSONException e) {		
			e.printStackTrace();	
		}
	}

	/**
	 * Sends data as the form body and returns the reply with its line breaks removed. Any failure
	 * other than a socket timeout yields "", which JSON callers then fail to parse.
	 */
	public static String post(String url, String data) throws SocketTimeoutException {
		PrintWriter out = null;
		BufferedReader in = null;

		// Password and SessionId values are masked before logging, so "UserCode=a&Password=b" is
		// logged as "UserCode=a&Password=***".
		DebugLog.logVerbose(new StringBuilder(String.valueOf(url)).append("?")
				.append(data == null ? null : data.replaceAll("(Password|SessionId)=[^&]*", "$1=***"))
				.toString());
		String result = "";

		try {
			URL request = new URL(url);
			URLConnection conn = request.openConnection();
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("POST");
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");

			// Both connecting and each read give up after 15 seconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);

			conn.setDoOutput(true);
			conn.setDoInput(true);

			out = new PrintWriter(conn.getOutputStream());
			out.print(data);
			out.flush();

			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			String line;
			StringBuilder s = new StringBuilder();
			// SocketTimeoutException is an IOException, so a timeout while reading lines is caught
			// here and yields "". Only timeouts earlier in the exchange reach the rethrow below.
			try {
				while ((line = in.readLine()) != null) {
					s.append(line);
				}
				result = s.toString();
			} catch (IOException e) {
				e.printStackTrace();
				result = "";
			}
		} catch (Exception exception) {
			System.out.println("发送 POST 请求出现异常！" + exception);
			exception.printStackTrace();
			// Timeouts go back to the caller, as LoginThread needs them to report no network.
			// Everything else becomes "", including HTTP error statuses, which make getInputStream
			// throw.
			if (exception instanceof SocketTimeoutException) {
				throw (SocketTimeoutException) exception;
			}
			result = "";
		} finally {
			// Closing in finally releases both streams on every path, including the rethrow.
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final int uploadAttachment(long attachmentId, long shipPointId, String picId, String filePath, int callbackId) {
		// Returns 0 without starting anything when not logged in; otherwise LoadPodPicTask runs
		// the upload in the background and 1 is returned.
		if (!MonitorManager.getConfig().isLoggedIn()) {
			return 0;
		}
		
		LoadPodPicTask task = new LoadPodPicTask(this, callbackId, filePath, picId, attachmentId, shipPointId);
		task.start();

		return 1;
	}

	@Override
	public final int loadConfirm(long loadId, long ownerId, String loadNum, String warehouse,
			String userCode, String plateCode, int callbackId) {
		// Starts without a login check and always returns 1.
		new SubmitPickupTask(this, callbackId, loadNum, warehouse,
				userCode, plateCode, loadId, ownerId, callbackId).start();
		return 1;
	}

	@Override
	public final int checkVehicle(long loadId, long ownerId, String loadNum, String warehouse, String userCode, String plateCode, boolean signed, int callbackId){    
		if (MonitorManager.getConfig().isLoggedIn()) {
			SubmitDeliveryTask task = new SubmitDeliveryTask(this, callbackId,                     
					loadId, loadNum, warehouse, userCode, plateCode, signed, ownerId, callbackId);
			task.start();
			return 1;
		}
		return 0;	
	} 

	@Override
	public final int goOut(long loadId, String gateCode, int callbackId) {
		if (!MonitorManager.getConfig().isLoggedIn()) {
			return 0;
		}

		new QueryTrackingTask(this, callbackId, gateCode, loadId, callbackId).start();

		return 1;
	}

	@Override
	public final int signIn(long loadId, String loadNum, String warehouse, int callbackId) {
		// Like loadConfirm, this starts without a login check and always returns 1.
		new QueryStatusTask(this, callbackId, loadId, loadNum, warehouse, callbackId).start();
		return 1;
	}

	@Override
	public final int confirmWaybill(long loadId, String loadNum, String warehouse, int callbackId, double checkedOrders, double checkedContainers) {
		if (!MonitorManager.getConfig().isLoggedIn()) {
			return 0;
		}

		new ReportLocationTask(this, callbackId, loadNum, warehouse, checkedOrders, checkedContainers, loadId, callbackId).start();
		return 1;
	}

	@Override
	public final int arrive(long shipPointId, String shipToCode, String warehouse, String loadNum, int callbackId) {
		if (!MonitorManager.getConfig().isLoggedIn()) {
			return 0;
		}

		new SubmitSignTask(this, callbackId, shipToCode, warehouse, loadNum, callbackId, shipPointId).start();

		return 1;
	}

	@Override
	public final int changePassword(String oldPassword, String newPassword) {
		// LoginTask gets the old and new passwords but no callback id, and 1 is returned without a
		// login check.
		new LoginTask(this, oldPassword, newPassword).start();
		return 1;
	}

	@Override
	public final int login(String userCode, String password, int callbackId) {
		// Login needs no session, so there is no login check here.
		new LoginThread(this, callbackId, userCode, password, callbackId).start();
		return 1;
	}

	@Override
	public final int submitFinish(boolean normal, long shipPointId, long attachmentId, String orderIds, String warehouse, String returnNote, int callbackId) {	    
		if (!MonitorManager.getConfig().isLoggedIn()) {
			return 0;
		}

		new UploadOrderNumsTask(this, callbackId, normal, orderIds, warehouse, returnNote, callbackId, attachmentId, shipPointId).start();
		return 1;
	}

	public final Result dispatch(String qrCode) throws SocketTimeoutException {
		String url = String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/dispatch",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		String body = String.format(Locale.US,
				"SessionId=%s&QRCode=%s", MonitorManager.getConfig()
						.getSessionId(), qrCode);

		String result = post(url, body);

		return parser.parseResult(result);
	}

	public final Result arrive(String shipToCode, String warehouse, String loadNum) throws SocketTimeoutException {
		// As in checkLoad, the last known location fills the Lat, Lng and Alt fields.
		BDLocation location = LocationHelper.getLastLocation();
		
		String url = String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/arrive",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		String body = String.format(Locale.US,
				"SessionId=%s&LoadNum=%s&ShipToCode=%s&Warehouse=%s&Lat=%f&Lng=%f&Alt=%f", MonitorManager.getConfig()
						.getSessionId(),loadNum,shipToCode,warehouse,
						(float)location.b(), (float)location.c(), (float)location.d());
	
				String result = post(url, body);

		return parser.parseResult(result);
	}

	@Override
	public final void syncWaybills(int callbackId) {
		// RefreshTask is started whether or not a session exists, and nothing is returned to say
		// it ran.
		RefreshTask task = new RefreshTask(this, callbackId, callbackId);
		task.start();
	}

	@Override
	public final void setResultListener(ResultListener resultListener) {
		listener = resultListener;
	}

	@Override
	public final int uploadWaybillPicture(long attachmentId, long loadId, String picId, String filePath, int callbackId) {
		if (!MonitorManager.getConfig().isLoggedIn()) {
			return 0;
		}

		new CheckPicThread(this, callbackId, filePath, picId, attachmentId, loadId).start();
		return 1;
	}

	@Override
	public final int finishWaybill(long loadId, String loadNum, String warehouse, int callbackId) {
		if (!MonitorManager.getConfig().isLoggedIn()) {
			return 0;
		}

		new QueryOrderTask(this, callbackId, loadNum, warehouse, loadId, callbackId).start();
		return 1;
	}

	public final Result loginRequest(String userCode, String password) throws SocketTimeoutException{
		String url = String.format(Locale.US, loginUrlFormat,
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		String body = String.format(Locale.US,
				"UserCode=%s&Password=%s", encode(userCode), encode(password));

		String result = post(url, body);

		return parser.parseLoginResult(result, MonitorManager.getConfig());
	}

	public final Result resetPassword(String oldPassword, String newPassword) throws SocketTimeoutException {
		String url = String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/resetPassword",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		// The user code comes from the stored config, not a parameter, and it is URL-encoded along
		// with both passwords.
		String body = String.format(Locale.US,
				"SessionId=%s&UserCode=%s&OldPassword=%s&NewPassword=%s",
				MonitorManager.getConfig().getSessionId(),
				encode(MonitorManager.getConfig().userCode), encode(oldPassword),
				encode(newPassword));

		String result = post(url, body);

		return parser.parseResult(result);
	}

	protected final Result deliveryComplete(String loadNum, String warehouse) throws SocketTimeoutException {
		String url = String.format(Locale.US,
				"https://%s:%d/cbt/api/loadTracking/deliveryComplete",
				AppConfig.getHttpAddress(), AppConfig.getHttpPort());
		String body = String.format(Locale.US,
				"SessionId=%s&LoadNum=%s&Warehouse=%s", MonitorManager.getConfig()
						.getSessionId(), loadNum, warehouse);

		String result = post(url, body);

		return parser.parseResult(result);
	}

	/**
	 * Streams the file as the raw request body in 1 KB chunks and reports progress after each
	 * chunk. Returns "{}" without any request when the file is missing, null if anything throws,
	 * and otherwise the reply text.
	 */
	final String postFile(String url, String filePath) {
		DataOutputStream data = null;
		BufferedReader in = null;
		FileInputStream fileIn = null;
		String result = "{}";
		File file = new File(filePath); 
		if (file.exists()) { 			
			try {
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "binary/octet-stream");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				fileIn = new FileInputStream(file); 
				data = new DataOutputStream(conn.getOutputStream());

				int c = 0;
				// For a local file, available() gives the bytes left to read, which serves as the
				// total for the progress figure.
				int len = fileIn.available();
				byte[] buffer = new byte[1024];
				while (c < len) {				
					int r = fileIn.read(buffer);
					c += r;
					data.write(buffer, 0, r);
					// report upload progress in percent
					int percent = c * 100 / len;
					// For a 2500-byte file the listener gets 40, 81 and 100.
					listener.onStatus(percent);
				}
				data.flush();
				fileIn.close();

				in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
				String line;
				StringBuilder s = new StringBuilder();
				try {
					while ((line = in.readLine()) != null) {
						s.append(line);
					}
					result = s.toString();
				} catch (IOException e) {
					e.printStackTrace();
					result = "{}";
				}

			} catch (Exception exception) {
				System.out.println("发送 POST 请求出现异常！" + exception);
				exception.printStackTrace();
				// The null here differs from the "{}" returned for a missing file, so a failed
				// upload and a missing file reach parseResult as different values.
				return null;
			} finally {
				try {
					if (data != null)
						data.close();
					if (in != null)
						in.close();
					if (fileIn != null)
						fileIn.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return result;

	}

	/**
	 * Receives results and upload progress. Its package-private access lets the worker threads in
	 * this package call it.
	 */
	ResultListener listener;
	/**
	 * A single parser, created in the constructor, is shared by every request and worker of this
	 * client.
	 */
	ResponseParser parser;
}
