package garnevex.de.sweltweit;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import garnevex.de.sweltweit.sifka_ui.CountryActivity;

import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.select;
import static garnevex.de.sweltweit.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the Countries tab lists the server's countries by letter, searches them and opens one. */
public class CountryListTest extends AppTestBase {

    @Test
    public void listSearchAndOpenCountry() {
        MainActivity main = startMain();
        tab(main, "1");
        ListView list = list(main);
        assertEquals(Arrays.asList("C", "China", "F", "Frankreich", "J", "Japan", "U", "USA"), texts(list));

        // The search field in the action bar filters on the start of any word of the name
        EditText search = main.getSupportActionBar().getCustomView().findViewById(R.id.search_field);
        search.setText("fran");
        settle();
        assertEquals(Arrays.asList("F", "Frankreich"), texts(list));

        select(list, "Frankreich");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CountryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FRA", intent.getStringExtra("iso"));
        assertEquals("Frankreich", intent.getStringExtra("name"));
    }
}
