package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's JSON comes with PHP's loose types; every task reads it through these rules. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void looseTypesAndMissingValues() throws Exception {
        JSONObject o = new JSONObject("{\"n\":\"42\",\"z\":null,\"t\":\"1\",\"f\":0,\"b\":true,\"s\":\"x\"}");
        assertEquals(42, JsonUtils.getInt(o, "n"));
        assertEquals(0, JsonUtils.getInt(o, "z"));
        assertEquals(7, JsonUtils.optInt(o, "missing", 7));
        assertNull(JsonUtils.getString(o, "z"));
        assertEquals("d", JsonUtils.getStringOrDefault(o, "missing", "d"));
        assertTrue(JsonUtils.getBoolean(o, "t"));
        assertTrue(JsonUtils.getBoolean(o, "b"));
        assertFalse(JsonUtils.getBoolean(o, "f"));
        assertFalse(JsonUtils.getBoolean(o, "missing"));
    }

    @Test
    public void datesWithAndWithoutTime() throws Exception {
        JSONObject o = new JSONObject("{\"d\":\"2024-03-05 14:30:00\",\"day\":\"2024-03-05\",\"bad\":\"soon\"}");
        Calendar c = Calendar.getInstance();
        c.setTime(JsonUtils.getDate(o, "d"));
        assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
        c.setTime(JsonUtils.getDate(o, "day"));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        assertNull(JsonUtils.getDate(o, "bad"));
    }
}
