/*
 * Builds, when the process starts, the settings, event bus, network connection, factories and
 * managers that the whole app shares, and hands them out through getters. onCreate creates them in
 * a fixed order and lets subclasses replace the screen, widget, mediator and left-menu types
 * through protected factory methods. Only once every manager exists does it register the activity
 * tracker and the broadcast receiver and open the network connection. An inner lifecycle callback
 * keeps a count of resumed activities and the most recently created or resumed activity;
 * isForeground and getCurrentActivity read these.
 */
package com.galbeto.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;

import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.image.ImageLoader;
import com.galbeto.sdk.manager.AskForActivityManager;
import com.galbeto.sdk.manager.ChatRoomsManager;
import com.galbeto.sdk.manager.ChatsManager;
import com.galbeto.sdk.manager.CommunicationsManager;
import com.galbeto.sdk.manager.DialogManager;
import com.galbeto.sdk.manager.EventBus;
import com.galbeto.sdk.manager.FacebookManager;
import com.galbeto.sdk.manager.LeftMenuManager;
import com.galbeto.sdk.manager.ListLeftMenuManager;
import com.galbeto.sdk.manager.MailManager;
import com.galbeto.sdk.manager.MatchesManager;
import com.galbeto.sdk.manager.NetworkManager;
import com.galbeto.sdk.manager.NotificationManager;
import com.galbeto.sdk.manager.OverlayManager;
import com.galbeto.sdk.manager.PaymentManager;
import com.galbeto.sdk.manager.PaymentSettings;
import com.galbeto.sdk.manager.PurchaseActionManager;
import com.galbeto.sdk.manager.ResourceManager;
import com.galbeto.sdk.manager.SearchManager;
import com.galbeto.sdk.manager.TrackingManager;
import com.galbeto.sdk.manager.UserActivityManager;
import com.galbeto.sdk.manager.UserManager;
import com.galbeto.sdk.manager.VideoFileManager;
import com.galbeto.sdk.manager.VisitorsManager;
import com.galbeto.sdk.manager.WhoLikedMeManager;
import com.galbeto.sdk.manager.WinksManager;
import com.galbeto.sdk.receiver.ADBReceiver;
import com.galbeto.sdk.ui.AdapterFactory;
import com.galbeto.sdk.ui.FragmentMediator;
import com.galbeto.sdk.ui.ScreenFactory;
import com.galbeto.sdk.ui.UiController;
import com.galbeto.sdk.ui.WidgetFactory;
import com.galbeto.sdk.util.OnlineStatusHelper;
import com.galbeto.sdk.util.PhotoRequestHelper;

/**
 * The application: creates the flavour's factories, the navigator and the managers, and knows
 * whether one of its activities is in the foreground.
 */
public class DatingApplication extends Application {

    /**
     * The receiver listens for each name with the prefix "com.galbeto.sdk." added, so SHOW_SCREEN
     * becomes com.galbeto.sdk.SHOW_SCREEN. Adding a name here is enough to have that action
     * delivered to ADBReceiver.
     */
    static final String[] ADB_ACTIONS = {"SHOW_SCREEN", "SHOW_USER", "FILL_FAKE_DATA", "ACTION_BLOCK_INCOMING",
            "TEST_PAYMENT_MODE", "CHANGE_IP_ADDRESS", "GET_BUILD_TIME", "FORCE_SPLIT"};

    /**
     * Each field below is assigned once in onCreate and never reassigned in this class, so a
     * getter returns null only if it is called before onCreate runs.
     */
    private AppSettings appSettings;
    private EventBus eventBus;
    private TrackingManager tracker;
    private NetworkManager networkManager;
    private UserManager userManager;
    private ScreenFactory screenFactory;
    private WidgetFactory widgetFactory;
    private FragmentMediator fragmentMediator;
    private LeftMenuManager leftMenuManager;
    private UiController uiController;
    private ImageLoader imageLoader;
    private OverlayManager overlayManager;
    private AdapterFactory adapterFactory;
    private DatabaseManager databaseManager;
    private CommunicationsManager communicationsManager;
    private MailManager mailManager;
    private PurchaseActionManager purchaseActionManager;
    private NotificationManager notificationManager;
    private ChatsManager chatsManager;
    private ChatRoomsManager chatRoomsManager;
    private PaymentManager paymentManager;
    private PaymentSettings paymentSettings;
    private DialogManager dialogManager;
    private VideoFileManager videoFileManager;
    private FacebookManager facebookManager;
    private SearchManager searchManager;
    private OnlineStatusHelper onlineStatusHelper;
    private PhotoRequestHelper photoRequestHelper;
    private ResourceManager resourceManager;
    private MatchesManager matchesManager;
    private WhoLikedMeManager whoLikedMeManager;
    private VisitorsManager visitorsManager;
    private AskForActivityManager askForActivityManager;
    private WinksManager winksManager;
    private UserActivityManager userActivityManager;

    /**
     * Set on create and on resume. Cleared on destroy only if it still points at the destroyed
     * activity, so it is null when no activity is alive.
     */
    private Activity currentActivity;
    /**
     * Rises on each resume and falls on each pause. When activity A opens B, A pauses (1→0) before
     * B resumes (0→1), so the count is briefly 0 during the switch.
     */
    private int resumedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings come first. A missing asset throws here and stops the app from starting.
        appSettings = AppSettings.load(this);
        eventBus = new EventBus();
        tracker = new TrackingManager();
        // The tracker joins the bus before any manager exists, so it receives events posted from
        // the managers' constructors onward.
        eventBus.register(tracker);
        // Must stay ahead of the managers below. AskForActivityManager, for one, registers itself
        // with the network manager in its constructor and would get null if this line moved later.
        networkManager = new NetworkManager(this);
        // Built early because the database and the activity managers ask it for the current user's
        // id.
        userManager = new UserManager(this);
        // These three go through overridable methods. An override runs at this point, when only
        // the settings, bus, tracker, network and user managers exist.
        screenFactory = createScreenFactory();
        widgetFactory = createWidgetFactory();
        fragmentMediator = createMediator();
        uiController = new UiController(this);
        imageLoader = new ImageLoader(this);
        overlayManager = new OverlayManager(this);
        adapterFactory = new AdapterFactory(this);
        databaseManager = new DatabaseManager(this);
        communicationsManager = new CommunicationsManager(this);
        mailManager = new MailManager(this);
        purchaseActionManager = new PurchaseActionManager();
        notificationManager = new NotificationManager(this);
        chatsManager = new ChatsManager(this);
        chatRoomsManager = new ChatRoomsManager(this);
        paymentSettings = new PaymentSettings(this);
        paymentManager = new PaymentManager(this);
        dialogManager = new DialogManager(this);
        videoFileManager = new VideoFileManager(this);
        facebookManager = new FacebookManager(this);
        searchManager = new SearchManager(this);
        onlineStatusHelper = new OnlineStatusHelper();
        photoRequestHelper = new PhotoRequestHelper(this);
        resourceManager = new ResourceManager();
        matchesManager = new MatchesManager(this);
        whoLikedMeManager = new WhoLikedMeManager(this);
        visitorsManager = new VisitorsManager(this);
        askForActivityManager = new AskForActivityManager(this);
        winksManager = new WinksManager(this);
        userActivityManager = new UserActivityManager(this);
        // Created after every other manager, so an override of createLeftMenuManager can reach any
        // of them through the getters.
        leftMenuManager = createLeftMenuManager();
        // Registering here still catches every activity, since no activity is created before
        // Application.onCreate returns.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        IntentFilter filter = new IntentFilter();
        // One filter holds every prefixed action name.
        for (String action : ADB_ACTIONS) {
            filter.addAction("com.galbeto.sdk." + action);
        }
        // RECEIVER_EXPORTED lets broadcasts sent from outside this app, including from the shell,
        // reach ADBReceiver.
        registerReceiver(new ADBReceiver(this), filter, RECEIVER_EXPORTED);
        // Connecting last means any server message that arrives finds the RPC handlers that
        // constructors above registered already in place.
        networkManager.connect();
    }

    /**
     * Default screen factory. A flavour's Application subclass overrides this to supply its own
     * type; onCreate calls it exactly once.
     */
    protected ScreenFactory createScreenFactory() {
        return new ScreenFactory(this);
    }

    protected WidgetFactory createWidgetFactory() {
        return new WidgetFactory(this);
    }

    protected FragmentMediator createMediator() {
        return new FragmentMediator(this);
    }

    /**
     * Returns the list-based menu by default. The declared return type lets an override return any
     * LeftMenuManager.
     */
    protected LeftMenuManager createLeftMenuManager() {
        return new ListLeftMenuManager(this);
    }

    /** True while one of the app's activities is resumed. */
    public boolean isForeground() {
        // With one resumed activity the count is 1 and this returns true; after that activity
        // pauses it is 0 and this returns false.
        return resumedActivities > 0;
    }

    /** The activity created last that is not destroyed yet. */
    public Activity getCurrentActivity() {
        // Also refreshed on resume, so after going back to an older activity it points at that one
        // again. It is null when no activity is alive.
        return currentActivity;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public TrackingManager getTracker() {
        return tracker;
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public ScreenFactory getScreenFactory() {
        return screenFactory;
    }

    public WidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    public FragmentMediator getFragmentMediator() {
        return fragmentMediator;
    }

    public LeftMenuManager getLeftMenuManager() {
        return leftMenuManager;
    }

    public UiController getUiController() {
        return uiController;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public AdapterFactory getAdapterFactory() {
        return adapterFactory;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public CommunicationsManager getCommunicationsManager() {
        return communicationsManager;
    }

    public MailManager getMailManager() {
        return mailManager;
    }

    public PurchaseActionManager getPurchaseActionManager() {
        return purchaseActionManager;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public ChatsManager getChatsManager() {
        return chatsManager;
    }

    public ChatRoomsManager getChatRoomsManager() {
        return chatRoomsManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public PaymentSettings getPaymentSettings() {
        return paymentSettings;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public VideoFileManager getVideoFileManager() {
        return videoFileManager;
    }

    public FacebookManager getFacebookManager() {
        return facebookManager;
    }

    public SearchManager getSearchManager() {
        return searchManager;
    }

    public OnlineStatusHelper getOnlineStatusHelper() {
        return onlineStatusHelper;
    }

    public PhotoRequestHelper getPhotoRequestHelper() {
        return photoRequestHelper;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public MatchesManager getMatchesManager() {
        return matchesManager;
    }

    public WhoLikedMeManager getWhoLikedMeManager() {
        return whoLikedMeManager;
    }

    public VisitorsManager getVisitorsManager() {
        return visitorsManager;
    }

    public AskForActivityManager getAskForActivityManager() {
        return askForActivityManager;
    }

    public WinksManager getWinksManager() {
        return winksManager;
    }

    public UserActivityManager getUserActivityManager() {
        return userActivityManager;
    }

    /**
     * Android calls these methods on the main thread for every activity in this process. Only
     * create, resume, pause and destroy change state; the other callbacks exist because the
     * interface requires them.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            resumedActivities++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivities--;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The identity check keeps a newer activity in place. If A starts B and A is destroyed
            // afterwards, currentActivity stays B.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
