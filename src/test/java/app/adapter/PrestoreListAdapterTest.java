/*
 * Checks that PrestoreListAdapter puts a whole list into a single RecyclerView row. A null first
 * entry becomes the header texts and the next entry supplies the values, with the amount suffixed
 * by 元.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import support.AppTest;
import support.Rows;
import tw.solvetro.android.bean.Prestore;

import static org.junit.Assert.assertEquals;

public class PrestoreListAdapterTest extends AppTest {

    @Test
    public void oneRowHoldsTheWholeListWithAHeaderForANullEntry() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrestoreListAdapter adapter = new PrestoreListAdapter(host);
        adapter.setPrestores(Arrays.asList(new Gson().fromJson(
                "[null,{'CostName':'水费','EndDate':'2024-06-30','Amount':12.5}]".replace('\'', '"'), Prestore[].class)));
        RecyclerView list = Rows.show(host, adapter);
        // Polls until layout has produced the one child before its texts are read.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("费项\n期间\n金额\n水费\n2024-06-30\n12.5元\n", texts(list));
    }
}
