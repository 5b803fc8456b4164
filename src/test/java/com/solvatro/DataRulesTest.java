package com.solvatro;

import static org.junit.Assert.assertEquals;

import com.df.solvatro.data.Load;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the data classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    @Test
    public void jsonKeysAreMatchedWhateverTheirCase() throws Exception {
        Load load = new Load();
        load.loadFromJson(new JSONObject("{\"loadnum\":\"L9\",\"WAREHOUSE\":\"WH9\",\"plateCode\":\"P9\"}"));
        assertEquals("L9", load.getLoadNum());
        assertEquals("WH9", load.getWarehouse());
        assertEquals("P9", load.getPlateCode());
    }
}
