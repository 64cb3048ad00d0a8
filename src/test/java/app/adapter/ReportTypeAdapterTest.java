/*
 * Checks that ReportTypeAdapter shows each KeyValueBean's Value as a row, and that tapping a row
 * passes that bean to the callback, which records its Key here.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppTest;
import support.Rows;
import tw.solvetro.android.bean.KeyValueBean;

import static org.junit.Assert.assertEquals;

public class ReportTypeAdapterTest extends AppTest {

    @Test
    public void rowShowsTheValueAndATapReportsItsType() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> tapped = new ArrayList<>();
        ReportTypeAdapter adapter = new ReportTypeAdapter(host, type -> tapped.add(type.getKey()));
        adapter.setTypes(Arrays.asList(new Gson().fromJson(
                "[{'Key':'1','Value':'户内'},{'Key':'2','Value':'公区'}]".replace('\'', '"'), KeyValueBean[].class)));
        RecyclerView list = Rows.show(host, adapter);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("户内\n公区\n", texts(list));
        // Tapping the second row must report only key "2", which shows the callback gets the
        // tapped row's bean.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("2"), tapped);
    }
}
