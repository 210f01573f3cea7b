/*
 * Stand-in for the support library's activity base, under the shrunk name the app calls. It hands
 * on to the Android framework's Activity: a(Toolbar) makes the toolbar the action bar, f() gives
 * the fragment manager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.m;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public m f() {
        return new m(getFragmentManager());
    }
}
