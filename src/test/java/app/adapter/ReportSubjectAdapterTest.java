/*
 * Checks that ReportSubjectAdapter reports the checked subjects to its listener in the order they
 * were checked, and that both the checks and the selection survive a rebind.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppTest;
import support.Rows;
import tw.solvetro.android.bean.ReportSubjectBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportSubjectAdapterTest extends AppTest {

    @Test
    public void listenerGetsTheCheckedSubjects() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> checked = new ArrayList<>();
        ReportSubjectAdapter adapter = new ReportSubjectAdapter(host, subjects -> {
            // The listener receives the whole current selection each time, so the list is rebuilt
            // rather than appended to.
            checked.clear();
            for (ReportSubjectBean s : subjects) checked.add(s.getTypeName());
        });
        adapter.setSubjects(Arrays.asList(new Gson().fromJson(
                "[{'TypeName':'漏水'},{'TypeName':'停电'}]".replace('\'', '"'), ReportSubjectBean[].class)));
        RecyclerView list = Rows.show(host, adapter);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("漏水\n停电\n", texts(list));
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("漏水", "停电"), checked);
        list.getChildAt(0).performClick();
        // Clicking a checked row unchecks it and drops it from the selection.
        assertEquals(Arrays.asList("停电"), checked);
        adapter.notifyDataSetChanged(); // rebound rows keep their check and the selection
        // Waits until the layout pass caused by the rebind has finished before reading the rows.
        waitFor(() -> !list.isLayoutRequested());
        assertTrue(((CompoundButton) list.getChildAt(1)).isChecked());
        list.getChildAt(0).performClick();
        // Checking 漏水 again puts it after 停电, so the order follows when each row was checked, not
        // its position in the list.
        assertEquals(Arrays.asList("停电", "漏水"), checked);
    }
}
