/*
 * Robolectric tests of the DB entry points on a table mapped from the annotated Part class. They
 * cover persisting, finding with a where clause and bound arguments, updating, listing and
 * clearing, and storing a list field through a converter. Before each test, setUp inits
 * AppDatabase with the scheme from the raw resource named parts. The tests that read get(0) rely
 * on the table starting empty. Classes that lack @Facade or @Table are expected to fail with a
 * DBException naming that annotation.
 */
package com.evtato.android.commons.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import com.evtato.android.commons.db.annotations.Column;
import com.evtato.android.commons.db.annotations.ColumnType;
import com.evtato.android.commons.db.annotations.Converter;
import com.evtato.android.commons.db.annotations.Facade;
import com.evtato.android.commons.db.annotations.Table;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBTest {

    /** Stores a list of tags as one text column. */
    public static class TagsConverter implements ObjectConverter<List<String>, String> {
        public String serialize(List<String> tags) {
            // Joins with commas, so ["front", "ceramic"] is stored as "front,ceramic"; a tag that
            // holds a comma would come back split in two.
            return tags == null ? null : TextUtils.join(",", tags);
        }

        public List<String> deserialize(String stored) {
            // Splitting "front,ceramic" gives back ["front", "ceramic"]; Arrays.asList makes a
            // fixed-size list, which still equals the list that was stored.
            return stored == null ? null : Arrays.asList(stored.split(","));
        }
    }

    @Table("parts")
    @Facade(PartFacade.class)
    public static class Part implements Identifiable {
        /**
         * Boxed so that null marks a part not yet stored; the tests expect persist and update to
         * fill it in.
         */
        @Column(name = "ID", type = ColumnType.Long) Long id;
        @Column(name = "NUMBER", type = ColumnType.Text) String number;
        @Column(name = "COUNT", type = ColumnType.Integer) int count;
        @Column(name = "TAGS", type = ColumnType.Text) @Converter(TagsConverter.class) List<String> tags;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }

    public static class PartFacade extends AbstractAnnotatedDBFacade<Part> {
        public PartFacade() {
            super(Part.class);
        }
    }

    /** Has a facade, but no table. */
    @Facade(NoTableFacade.class)
    public static class NoTable extends Part {
    }

    public static class NoTableFacade extends AbstractAnnotatedDBFacade<NoTable> {
        public NoTableFacade() {
            super(NoTable.class);
        }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the raw resource named parts in the app package; getIdentifier gives 0 when
        // there is none.
        int scheme = context.getResources().getIdentifier("parts", "raw", context.getPackageName());
        AppDatabase.init(context, "test.db", new RawResourceSchemeLoader(scheme));
    }

    private static Part part(String number, int count) {
        Part part = new Part();
        part.number = number;
        part.count = count;
        return part;
    }

    @Test
    public void persistFindUpdateListClear() {
        Part brakes = part("BP-1", 2);
        Part filter = part("OF-7", 1);
        assertTrue(DB.persist(brakes));
        assertTrue(DB.persist(filter));

        // The arguments bind to the ? marks in order: only OF-7 matches, since BP-1 fails the
        // NUMBER test.
        List<Part> found = DB.find(Part.class, "NUMBER = ? AND COUNT > ?", "OF-7", 0);
        assertEquals(1, found.size());
        Part stored = found.get(0);
        assertEquals(filter.getId(), stored.getId());

        stored.count = 5;
        assertTrue(DB.update(stored));
        List<Part> all = DB.allOf(Part.class);
        assertEquals(2, all.size());
        // Finding each row by its id shows that the update changed only filter's row, while brakes
        // keeps count 2.
        assertEquals(5, DB.find(Part.class, "ID = ?", filter.getId()).get(0).count);
        assertEquals(2, DB.find(Part.class, "ID = ?", brakes.getId()).get(0).count);

        DB.clear(Part.class);
        assertTrue(DB.allOf(Part.class).isEmpty());
    }

    @Test
    public void updateWithoutIdPersists() {
        Part part = part("BP-1", 1);
        // update on a part whose id is null is expected to insert it and set the id.
        assertTrue(DB.update(part));
        assertNotNull(part.getId());
        assertEquals("BP-1", DB.allOf(Part.class).get(0).number);
    }

    @Test
    public void converterColumnRoundTrips() {
        Part part = part("BP-1", 1);
        part.tags = Arrays.asList("front", "ceramic");
        DB.persist(part);
        assertEquals(part.tags, DB.allOf(Part.class).get(0).tags);
    }

    @Test
    public void classWithoutFacadeOrTableFails() {
        // An anonymous subclass of Part carries no @Facade of its own, so the facade lookup is
        // expected to fail for it.
        DBException noFacade = assertThrows(DBException.class, () -> DB.persist(new Part() { }));
        assertTrue(noFacade.getMessage().contains(Facade.class.getName()));
        DBException noTable = assertThrows(DBException.class, () -> DB.allOf(NoTable.class));
        assertTrue(noTable.getMessage().contains(Table.class.getName()));
    }
}
