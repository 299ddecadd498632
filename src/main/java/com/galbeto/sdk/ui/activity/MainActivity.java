/*
 * Hosts every screen in main_container and routes back presses, toolbar home clicks and permission
 * results. On first creation it asks the navigator for the start screen; after recreation the
 * fragment manager restores the container, so showStart is skipped. A screen may lend its own
 * Toolbar through useToolbar, with app_toolbar as the fallback. Back goes first to a shown
 * AppFragment, and permission results are reposted on the application's event bus.
 */
package com.galbeto.sdk.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.event.PermissionResultEvent;
import com.galbeto.sdk.ui.NotificationBar;
import com.galbeto.sdk.ui.fragment.AppFragment;
import com.galbeto.sdk.ui.widget.SearchHeader;

/** The launcher activity: one container in which the navigator shows the screens. */
public class MainActivity extends AppCompatActivity {

    private NotificationBar notificationBar;
    private Toolbar appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The bar is built before showStart runs, so getNotificationBar never returns null to a
        // screen shown from here.
        notificationBar = new NotificationBar((TextView) findViewById(R.id.notification_bar));
        appBar = (Toolbar) findViewById(R.id.app_toolbar);
        setSupportActionBar(appBar);
        if (savedInstanceState == null) {
            getApp().getFragmentMediator().showStart();
        }
    }

    /** The header of the search page shown here, or null. */
    public SearchHeader getSearchHeader() {
        return (SearchHeader) findViewById(R.id.search_header);
    }

    /** Makes the shown screen's toolbar the action bar; without one, the activity's hidden bar. */
    public void useToolbar(Toolbar toolbar) {
        // setSupportActionBar replaces the previous bar, and the options menu is then rebuilt for
        // the new one.
        setSupportActionBar(toolbar != null ? toolbar : appBar);
        supportInvalidateOptionsMenu();
    }

    public NotificationBar getNotificationBar() {
        return notificationBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A toolbar's back arrow acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // If the AppFragment returns true, it used the key. Otherwise the default handling pops
        // the back stack or, when the stack is empty, finishes the activity.
        if (shown instanceof AppFragment && ((AppFragment) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so the support library still hands the result to the requesting
        // fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getApp().getEventBus().post(new PermissionResultEvent(requestCode, permissions, grantResults));
    }

    private DatingApplication getApp() {
        return (DatingApplication) getApplicationContext();
    }
}
