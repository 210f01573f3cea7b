/*
 * Tests InfoAdapter's three row kinds, built from one mixed list: an InfoItem shows as a name and
 * a value, a plain String shows as a section header, and an InfoItem named "button" shows as a
 * button whose text is its value. It also checks which rows the list lets the user select.
 */
package com.talmetra.smartphone.newhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.information.smartphone.R;
import com.talmetra.smartphone.newhot.adapter.InfoAdapter;
import com.talmetra.smartphone.newhot.info.InfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InfoAdapterTest {

    @Test
    public void itemHeaderAndButtonRowsWithUnknowForEmptyValues() {
        Context context = RuntimeEnvironment.getApplication();
        InfoAdapter adapter = new InfoAdapter(context, new ArrayList<Object>(Arrays.asList(
                new InfoItem("Model", "SM-G950F"), "Battery", new InfoItem("Board", ""), new InfoItem("button", "Refresh"))));
        FrameLayout parent = new FrameLayout(context);

        TextView name = adapter.getView(0, null, parent).findViewById(R.id.nameLabel);
        // Each getView call is passed a null convertView, so the two lookups for position 0 read
        // two separately built rows of the same item.
        TextView value = adapter.getView(0, null, parent).findViewById(R.id.addressLabel);
        assertEquals("Model", name.getText().toString());
        assertEquals("SM-G950F", value.getText().toString());
        assertEquals("Battery", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.headerTitle)).getText().toString());
        // The Board item has an empty value, and its row shows "Unknow" in place of it.
        assertEquals("Unknow", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.addressLabel)).getText().toString());
        assertEquals("Refresh", ((Button) adapter.getView(3, null, parent).findViewById(R.id.button_in_list)).getText().toString());

        // Only plain item rows are enabled; header rows and the button row report false, so the
        // list treats them as not selectable.
        assertTrue(adapter.isEnabled(0));
        assertFalse(adapter.isEnabled(1));
        assertFalse(adapter.isEnabled(3));
    }
}
