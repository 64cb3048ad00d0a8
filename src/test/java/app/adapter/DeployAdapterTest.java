/*
 * Robolectric check of DeployAdapter's row binding. Two Deploy items parsed with Gson, with Decide
 * values 1 and 2, are bound into the same row view in turn. The text must follow each item, and
 * the checkbox must be checked for Decide 1 and cleared again when the reused row shows Decide 2.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import support.AppTest;
import tw.solvetro.android.bean.Deploy;
import wx.cust.android.R;

import static org.junit.Assert.*;

public class DeployAdapterTest extends AppTest {

    @Test
    public void rowIsCheckedOnlyForDecideOneAlsoWhenReused() {
        DeployAdapter adapter = new DeployAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(Arrays.asList(new Gson().fromJson(
                "[{'Decide':1,'Content':'前门'},{'Decide':2,'Content':'后窗'}]".replace('\'', '"'), Deploy[].class)));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        assertEquals("前门", ((TextView) row.findViewById(R.id.substance)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.cb_decode)).isChecked());
        // Passing row as convertView must return that same view, so the checks that follow see a
        // rebind rather than a fresh row.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("后窗", ((TextView) row.findViewById(R.id.substance)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.cb_decode)).isChecked());
    }
}
