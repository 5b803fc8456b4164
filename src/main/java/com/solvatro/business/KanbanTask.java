/*
 * Refreshes picking progress in the background. doInBackground posts the session id to the kanban
 * endpoint, parses each returned object into a KanbanItem and then rewrites the picking progress
 * of the app's loads. Every load is first reset to 100, then the items overwrite matching loads in
 * list order, so a later item wins over an earlier one for the same load. The result is true on
 * success and false on a timeout or an unparseable reply.
 */
package com.solvatro.business;

import android.os.AsyncTask;

import app.AppContext;

import com.df.business.common.AppConfig;
import com.df.business.net.ApiClient;
import com.df.solvatro.data.Load;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KanbanTask extends AsyncTask {

    private KanbanItem parseItem(final JSONObject json) throws JSONException {
        KanbanItem item = new KanbanItem(this);
        if (json.has("shipping_load_num"))
            item.loadNum = json.getString("shipping_load_num");
        if (json.has("warehouse"))
            item.warehouse = json.getString("warehouse");
        if (json.has("in_process")) {
            String p = json.getString("in_process");
            // A missing, empty or "null" in_process keeps -1 and a non-numeric one becomes 0; for
            // example "35" gives 35.0.
            if (p != null && !p.equals("") && !p.equals("null")) {
                try {
                    item.inProcess = Double.parseDouble(p);
                } catch (Exception e) {
                    item.inProcess = 0;
                }
            }
        }
        return item;
    }

    private Boolean loadKanban() {
        String url = String.format(Locale.US, "https://%s:%d/cbt/api/loadTracking/getKanban",
                AppConfig.getHttpAddress(), AppConfig.getHttpPort());
        String body = String.format(Locale.US, "SessionId=%s", MonitorManager.getConfig().getSessionId());

        try {
            String content = ApiClient.post(url, body);
            JSONArray array = new JSONArray(content);
            ArrayList<KanbanItem> list = new ArrayList<KanbanItem>();
            for (int i = 0; i < array.length(); i++) {
                KanbanItem item = parseItem(array.getJSONObject(i));
                if (item != null)
                    list.add(item);
            }

            ArrayList<Load> loads = AppContext.getInstance().getLoads(false);
            for (Load l : loads) {
                // Loads that no item matches keep 100.
                l.setPickingProgress(100);
            }
            for (KanbanItem k : list) {
                for (Load l : loads) {
                    // A negative inProcess marks a warehouse-wide item: every load in that
                    // warehouse, compared ignoring case, takes the value. For example, items {W1,
                    // no in_process} then {L1, W1, 40} set all W1 loads to -1 and then L1 to 40.
                    if (k.inProcess < 0 && k.warehouse != null) {
                        if (k.warehouse.equalsIgnoreCase(l.getWarehouse())) {
                            l.setPickingProgress(k.inProcess);
                        }
                    } else {
                        // A non-negative item applies only to the load whose number and warehouse
                        // both match, ignoring case.
                        if (k.inProcess >= 0) {
                            if (k.loadNum != null && k.warehouse != null
                                    && l.getLoadNum().equalsIgnoreCase(k.loadNum)
                                    && l.getWarehouse().equalsIgnoreCase(k.warehouse)) {
                                l.setPickingProgress(k.inProcess);
                            }
                        }
                    }
                }
            }

            return true;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty reply from a failed post also ends here, through the JSONException.
        return false;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return loadKanban();
    }
}
