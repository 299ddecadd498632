/*
 * Base for the app's screens. onCreateView inflates the layout that getLayoutResId names, or makes
 * no view when that is 0. Between onStart and onStop the fragment is registered with the event bus
 * and with the network manager's server-action, RPC and API handlers, which is when its onEvent
 * and handler methods are wired up. On resume, a top-level screen inside MainActivity hands its
 * toolbar, titled from getTitleResId, to the activity and reports its tracking page.
 */
package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.R;
import com.galbeto.sdk.event.PaymentChangedEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.manager.NetworkManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.NotificationBar;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.dialog.DialogHelper;

/**
 * A screen of the app: inflates its layout, receives bus events and server answers while started,
 * and makes its toolbar the activity's action bar when it is shown on its own.
 */
public class BaseFragment extends AppFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResId();
        // A layout id of 0 means no view at all; getToolbar then returns null.
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called, and subclasses fill the menu
        // through populateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        NetworkManager network = getApp().getNetworkManager();
        network.registerServerActions(this);
        network.registerRpcHandler(this);
        network.registerApiHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = getToolbar();
        // Only a screen placed directly in MainActivity, not one nested in another fragment, takes
        // over the action bar. useToolbar receives null when the layout has no toolbar.
        if (getParentFragment() == null && getActivity() instanceof MainActivity) {
            if (toolbar != null && getTitle() != null) {
                toolbar.setTitle(getTitle());
            }
            ((MainActivity) getActivity()).useToolbar(toolbar);
        }
        GATracking.Pages page = getTrackingPage();
        if (page != null) {
            getApp().getTracker().trackPage(page);
        }
    }

    @Override
    public void onStop() {
        // Undoes each registration of onStart in reverse order, before super.onStop.
        NetworkManager network = getApp().getNetworkManager();
        network.unregisterServerActions(this);
        network.unregisterRpcHandler(this);
        network.unregisterApiHandler(this);
        getEventBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        populateOptionsMenu(menu, inflater);
    }

    protected void populateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getTitleResId() {
        return 0;
    }

    public String getTitle() {
        // A title resource of 0 gives null, and onResume then leaves the toolbar's title as it is.
        return getTitleResId() == 0 ? null : getString(getTitleResId());
    }

    protected GATracking.Pages getTrackingPage() {
        return null;
    }

    public boolean hasCustomToolbar() {
        return false;
    }

    protected boolean hasOwnToolbar() {
        // True only when the current view holds a view with id toolbar; before the view exists it
        // is false.
        return getToolbar() != null;
    }

    /** The toolbar of the screen's layout (id toolbar), if it has one. */
    public Toolbar getToolbar() {
        return getView() == null ? null : (Toolbar) getView().findViewById(R.id.toolbar);
    }

    protected boolean isFullScreen() {
        return false;
    }

    public boolean hideNavigationTabs() {
        return false;
    }

    public void onEvent(PaymentChangedEvent event) {
    }

    public void onEvent(ChatRefreshEvent event) {
    }

    public void hideLoading() {
    }

    public NotificationBar getNotificationBar() {
        return ((MainActivity) getActivity()).getNotificationBar();
    }

    public DialogHelper getDialogHelper() {
        // A new helper on each call, bound to the activity the fragment is attached to at that
        // moment.
        return new DialogHelper(getActivity());
    }
}
