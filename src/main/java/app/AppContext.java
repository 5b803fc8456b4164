/*
 * Holds one process-wide instance that owns the current user's DeliveryDatabase and answers
 * waybill, shipment, order and message lookups from it. create must run before getInstance returns
 * anything but null. setUser then opens the database. While no database is open, every lookup
 * falls back to null or to a new empty list. findLoad, findOrder and delete all go through
 * getLoads(false), so they work on the cached list without reloading it.
 */
package app;

import android.content.Context;
import android.content.res.Resources;

import com.df.business.common.database.DeliveryDatabase;
import com.df.business.database.LoadTable;
import com.df.business.database.MessageBoxTable;
import com.df.database.DbHelper;
import com.df.database.DbTable;
import com.df.solvatro.data.Load;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.Shipment;
import com.solvatro.business.MonitorManager;

import java.util.ArrayList;

/**
 * Process-wide data cache: the signed-in user's waybill database and the waybills loaded from it.
 * The instance is kept for the life of the process, because service threads lock on it.
 */
public final class AppContext {
	/**
	 * Set once by create and never cleared in the shown code; it is null until then.
	 */
	private static AppContext instance = null;
	private final Context context;
	private DeliveryDatabase database = null;
	/**
	 * Last user passed to setUser, kept even when that user's database is later released.
	 */
	private String userCode = null;

	private AppContext(Context context) {
		this.context = context;
	}

	public static AppContext create(Context context) {
		if (instance == null) {
			// Only the application context is stored, so the instance holds on to no activity. A
			// later call with another context returns the first instance unchanged.
			instance = new AppContext(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns null until create has run once.
	 */
	public static AppContext getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public Resources getAppResources() {
		return context.getResources();
	}

	/**
	 * Opens the waybill database of the user, unless it is already open. Without a user no
	 * database is open.
	 */
	public void setUser(String user) {
		// The same user with an open database keeps it. Anything else, including a null user or a
		// closed database, goes through release and a fresh open.
		if (user != null && user.equals(userCode) && database != null && database.isOpen()) {
			return;
		}
		// The previous user's database is closed before the new one opens, so this object never
		// holds two open at once.
		release();
		userCode = user;
		if (user != null) {
			database = new DeliveryDatabase(user);
			database.open(context);
		}
	}

	public void release() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public boolean isLoggedIn() {
		return MonitorManager.getConfig().isLoggedIn();
	}

	public DbHelper getDbHelper() {
		return database;
	}

	public DbTable getTable(String name) {
		// Null while no user is set; the callers below turn that into null or an empty list.
		return database != null ? database.getTable(name) : null;
	}

	/**
	 * The cached waybills; reload reads them from the database again. The same list object is
	 * kept between calls while the database stays open.
	 */
	public ArrayList<Load> getLoads(boolean reload) {
		LoadTable table = (LoadTable) getTable("Load");
		// Without a Load table a new empty list is returned each time, so removals from it are not
		// kept.
		return table != null ? (ArrayList<Load>) table.getLoads(reload) : new ArrayList<Load>();
	}

	public Load findLoad(long id) {
		// Linear scan by id that returns the first match, or null when no load has that id.
		for (Load load : getLoads(false)) {
			if (load.getId() == id) {
				return load;
			}
		}
		return null;
	}

	public Shipment findShipment(long id) {
		LoadTable table = (LoadTable) getTable("Load");
		return table != null ? table.findShipTo(id) : null;
	}

	public Order findOrder(long id) {
		// Asks each load in cache order and returns the first order found, so an id present in two
		// loads resolves to the earlier one.
		for (Load load : getLoads(false)) {
			Order order = load.findItem(id);
			if (order != null) {
				return order;
			}
		}
		return null;
	}

	public void delete(Load load) {
		// The load deletes itself first and then leaves the cached list, where remove matches by
		// equals.
		load.delete();
		getLoads(false).remove(load);
	}

	public ArrayList loadMessages() {
		MessageBoxTable table = (MessageBoxTable) getTable("MessageBox");
		return table != null ? table.getMessages() : new ArrayList();
	}
}
