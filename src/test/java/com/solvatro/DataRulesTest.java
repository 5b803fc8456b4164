/*
 * Unit tests, run under Robolectric for the Android classes, of the data and database classes the
 * app's jobs depend on. They cover JSON key matching, time values read back from their text,
 * record copying and saving with no database open, and long values in the settings table. Each
 * test builds its objects directly, without AppHost or the back-end server.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;

import android.text.format.Time;

import app.AppContext;

import com.df.business.common.database.SettingsDatabase;
import com.df.business.database.TSettingTable;
import com.df.database.StringValue;
import com.df.database.TimeValue;
import com.df.solvatro.data.Attachment;
import com.df.solvatro.data.Load;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.Shipment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the data classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    @Test
    public void jsonKeysAreMatchedWhateverTheirCase() throws Exception {
        Load load = new Load();
        // The three keys differ in case from one another and from the getters' names, yet each one
        // maps to its field.
        load.loadFromJson(new JSONObject("{\"loadnum\":\"L9\",\"WAREHOUSE\":\"WH9\",\"plateCode\":\"P9\"}"));
        assertEquals("L9", load.getLoadNum());
        assertEquals("WH9", load.getWarehouse());
        assertEquals("P9", load.getPlateCode());
    }

    @Test
    public void aTimeIsCopiedAndReadBackFromItsOwnText() {
        Time now = new Time();
        // Time.set takes the month zero-based, so 11 is the twelfth month, which the expected text
        // shows as 12.
        now.set(0, 51, 7, 16, 11, 2026);
        TimeValue time = new TimeValue();
        time.setTime(now);
        StringValue copy = new StringValue();
        copy.setValue(time);
        assertEquals("2026-12-16 07:51", copy.asString());
        assertEquals(now.toMillis(true), (long) time.asFloat(), 1000);

        TimeValue again = new TimeValue();
        // Parsing the text gives back the exact millis, because the seconds are 0 and the
        // minute-precision text therefore loses nothing.
        again.setString(time.asString());
        assertEquals(now.toMillis(true), again.asLong());
    }

    @Test
    public void recordsWithoutChildrenOrAnOpenDatabaseMergeSaveAndDelete() throws Exception {
        // Creating and then releasing the app context leaves no database open, which is the case
        // this test covers.
        AppContext.create(RuntimeEnvironment.getApplication()).release();
        Shipment loaded = new Shipment();
        loaded.loadFromJson(new JSONObject("{\"ShipToCode\":\"S9\",\"Shipment\":[{\"Id\":\"9\",\"Detail\":[{\"ItemCode\":\"I9\",\"ShipQty\":\"2.5\"}]}]}"));

        Shipment shipment = new Shipment();
        assertEquals(0, shipment.getStatus());
        shipment.copyFrom(loaded);
        assertEquals(1, shipment.getOrders().size());
        Order order = new Order();
        order.copyFrom(loaded.getOrders().get(0));
        assertEquals(2.5f, order.getTotalQty(), 0);

        // Saving an empty order and deleting an attachment must both finish without throwing while
        // no database is open.
        new Order().save(false);
        new Attachment(Attachment.TYPE_ORDER_PHOTO, 9).delete();
    }

    @Test
    public void aSettingKeepsALongWhole() {
        SettingsDatabase database = new SettingsDatabase();
        database.open(RuntimeEnvironment.getApplication());
        TSettingTable settings = (TSettingTable) database.getTable("TSetting");
        // 1765871460000 is beyond the int range, so a value cut down to int would not read back
        // equal.
        settings.putLong("LastLoginTime", 1765871460000L);
        assertEquals(1765871460000L, settings.getLong("LastLoginTime"));
        database.close();
    }
}
