// Stand-in for androidx.appcompat's AppCompatActivity (androidx.appcompat.app.AppCompatActivity): a plain
// Activity that takes a Toolbar as its action bar. Use it with a theme that has no action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private Toolbar supportActionBar;

    /**
     * Only stores the toolbar, unlike AppCompat, where setSupportActionBar makes it the activity's
     * action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        this.supportActionBar = toolbar;
    }
}
