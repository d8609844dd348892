/*
 * Checks MenuReader's menu loading for unknown and null IDs. It also checks that cloneItems copies
 * MenuItem trees to the depth their valueType calls for.
 */
package jp.co.dalvolor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuReaderTest {
    @Test
    public void unknownIdFallsBackToTheUnsupportedMenuAndNullIdFails() {
        MenuReader reader = MenuReader.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<Object> items = new ArrayList<>();
        // Unknown model IDs still return 0 but add no items to the list.
        assertEquals(0, reader.loadScanMenu("no-such-model", items));
        assertEquals(0, reader.loadPrintMenu("no-such-model", items));
        assertEquals(0, items.size());
        // A null ID returns -6 for both menus.
        assertEquals(-6, reader.loadScanMenu(null, items));
        assertEquals(-6, reader.loadPrintMenu(null, items));
    }

    @Test
    public void cloneItemsCopiesObjectAndNestedItems() throws Exception {
        MenuReader.MenuItem object = new MenuReader.MenuItem();
        object.valueType = 1;
        JSONObject value = new JSONObject("{\"dpi\":300}");
        object.value.add(value);
        MenuReader.MenuItem child = new MenuReader.MenuItem();
        child.valueType = 2;
        child.value.add("A4");
        MenuReader.MenuItem parent = new MenuReader.MenuItem();
        parent.valueType = 4;
        parent.value.add(child);
        ArrayList<Object> menu = new ArrayList<>();
        menu.add(object);
        menu.add(parent);

        ArrayList<Object> copy = MenuReader.cloneItems(menu);
        // With valueType 1 the copy holds the very same JSONObject instance, so that value is
        // shared, not copied.
        assertSame(value, ((MenuReader.MenuItem) copy.get(0)).value.get(0));
        MenuReader.MenuItem childCopy = (MenuReader.MenuItem) ((MenuReader.MenuItem) copy.get(1)).value.get(0);
        // With valueType 4 the nested item in the copy is a new MenuItem that still carries the
        // child's A4 value.
        assertNotSame(child, childCopy);
        assertEquals("A4", childCopy.value.get(0));
    }
}
