/*
 * Robolectric tests against a real ActiveAndroid database. One test checks that a loader first
 * delivers the empty table and then delivers again after rows are written. The other checks that
 * DataManager.category replaces the rows from an offset on in one unit of work, and that
 * everything is undone when a save throws part way.
 */
package com.pelmevia.android.frame.datalayer.sql;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.query.Select;
import com.pelmevia.android.template.adapter.db.DataManager;
import com.pelmevia.android.template.adapter.db.Where;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.test.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SqlLoaderTest {

    @Before
    public void setUp() {
        // Must run before any Select or DataManager call in the tests below.
        ActiveAndroid.setup(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds unsaved categories whose id and name are both the given string; for example,
     * categories("a", "b") gives two rows named a and b.
     */
    private static List<Category> categories(String... names) {
        List<Category> list = new ArrayList<>();
        for (String name : names) {
            Category category = new Category();
            category.setId(name);
            category.setName(name);
            list.add(category);
        }
        return list;
    }

    @Test
    public void aLoaderDeliversAgainAfterAnInsert() throws Exception {
        final List<List<Category>> deliveries = new ArrayList<>();
        // The host activity's loader starts loading Category rows for Where.user(); every
        // delivered list is appended, so deliveries keeps them in arrival order.
        Robolectric.buildActivity(Await.HostActivity.class).setup().get()
                .loader(Category.class, Where.user(), new SqlLoader.CallBack<Category>() {
                    @Override
                    public void onUpdate(List<Category> data) {
                        deliveries.add(data);
                    }
                });
        // Waits for the first load, which happens before anything is inserted.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deliveries.size() == 1;
            }
        });
        // Writes two categories from offset 0; the loader should see the table change and deliver
        // again.
        DataManager.category(categories("a", "b"), 0);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the latest list rather than the second one, since more than one delivery
                // may follow the write.
                return deliveries.size() > 1 && deliveries.get(deliveries.size() - 1).size() == 2;
            }
        });
        // Checked last: the first delivery saw the table still empty.
        assertEquals(0, deliveries.get(0).size());
    }

    @Test
    public void anInsertRollsBackWhenASaveThrows() {
        DataManager.category(categories("a", "b", "c"), 0);
        try {
            // the second save throws after the removal from row 1 and the first save
            DataManager.category(Arrays.asList(categories("d").get(0), null), 1);
            fail();
        } catch (NullPointerException expected) {
        }
        List<Category> rows = new Select().from(Category.class).orderBy("_id").execute();
        // All three original rows are back, so both the removal from row 1 and the first save were
        // undone.
        assertEquals(3, rows.size());
        assertEquals("c", rows.get(2).getName());
        // without a failure, the rows from the offset on are replaced
        DataManager.category(categories("d"), 1);
        rows = new Select().from(Category.class).orderBy("_id").execute();
        assertEquals(Arrays.asList("a", "d"), Arrays.asList(rows.get(0).getName(), rows.get(1).getName()));
        assertEquals(2, rows.size());
    }
}
