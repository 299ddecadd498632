/*
 * Shows a one-to-one chat with a single chat mate and decides whether its messages can be read
 * freely or sit behind a photo, video or general payment layer. onActivityCreated calls
 * refreshChat, which requests the chat mate's profile, applies the read restriction stored in the
 * MailStore and resets history: pendingMessages is cleared, history is loaded from the local
 * database, and the first server page is requested. Loaded messages arrive in addMessages, which
 * merges and sorts them into pendingMessages, refreshes the list and calls updateReadState.
 * updateReadState looks for messages that carry payment banners, sets the restriction, and then
 * updateUserState shows or hides the popups, the sender section and the promotion. The fragment
 * registers itself with the communications manager from onStart to onStop, and server results
 * reach it through its onServerAction, onRPCAction and onEvent handlers. All of these share
 * profile, pendingMessages, readRestriction and the paging fields.
 */
package com.galbeto.sdk.ui.communications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.sdk.R;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.AdapterRefreshEvent;
import com.galbeto.sdk.events.ChatHistoryReloadEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.ChatReloadEvent;
import com.galbeto.sdk.events.PromotionRefreshEvent;
import com.galbeto.sdk.database.ChatHistoryQuery;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.database.MailStore;
import com.galbeto.sdk.listeners.MessagesLoadListener;
import com.galbeto.sdk.provider.ChatListProvider;
import com.galbeto.sdk.manager.MessageReadAction;
import com.galbeto.sdk.model.ChatReadRestriction;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.StickerMailMessage;
import com.galbeto.sdk.model.VideoMailMessage;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.module.photo.ChatMateLoader;
import com.galbeto.sdk.module.uploadvideo.SendVideoSheet;
import com.galbeto.sdk.module.uploadvideo.widget.VideoView;
import com.galbeto.sdk.ui.widget.ChatListUserPhotoSection;
import com.galbeto.sdk.ui.widget.ProgressImageSwitcher;
import com.galbeto.sdk.ui.widget.communication.CommunicationCallback;
import com.galbeto.sdk.ui.widget.communication.CommunicationListener;
import com.galbeto.sdk.ui.widget.communication.UpToSendPhotoBanner;
import com.galbeto.sdk.ui.widget.module.AdvancedSenderSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tn.network.core.models.data.ImbVideo;
import tn.network.core.models.data.ReadMessages;
import tn.network.core.models.data.VideoSendApproved;
import tn.network.core.models.data.VideoSendDeclined;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.payment.BehaviourBannerData;
import tn.network.core.models.data.payment.PaymentVariantData;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.BlockUserAction;
import tn.phoenix.api.actions.ChatHistoryAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.UnblockUserAction;
import tn.phoenix.api.actions.UploadPhotoToSendAction;
import tn.phoenix.api.actions.UploadVideoToSendAction;
import tn.phoenix.api.actions.payapi.PaymentZoneAction;
import tn.phoenix.api.actions.reportUser.ReportUserAction;

/**
 * Its addMessages method receives loaded chat items as a MessagesLoadListener. Almost every path
 * reads the profile field, so the fragment needs a chat mate before it can do useful work.
 */
public class ActivePrivateChatFragment extends BaseActiveChatFragment implements MessagesLoadListener {

    /**
     * The chat mate. It is set by newInstance or setProfile, restored from saved state under
     * "extras_key_chatmate", or replaced by the cached copy after a successful ProfileAction.
     * isFreeChat, requestChatMateInfo, loadChatHistory and most server handlers use it without a
     * null check, so they must only run once it is set.
     */
    protected Profile profile;

    /**
     * Applied to emptyText each time updateEmptyText makes it visible.
     */
    private final float emptyTextAlpha = 0.5f;

    /**
     * When set, analytics screen events are posted around chat history reloads.
     */
    boolean analyticsPending;

    /**
     * Shown only for the SIMPLE restriction; setReadRestriction hides it in every other case.
     */
    private CommunicationPaymentLayerWidget paymentLayer;

    /**
     * Null until the first setReadRestriction call, and that call always applies because a
     * non-null restriction never equals null. isFreeChat calls equals on this field, so the
     * restriction must be applied before the first updateUserState; applyReadRestriction sets it
     * first for that reason.
     */
    private ChatReadRestriction readRestriction;
    private View videoPaymentLayerRoot;
    private View photoPaymentLayerRoot;
    private VideoView videoPreview;
    protected UpToSendPhotoBanner photoBanner;
    ChatMateLoader chatMateLoader;
    SendVideoSheet videoSendController;
    View promotionLayer;
    private TextView emptyText;
    private View videoDeclinedPopup;
    private Toolbar toolbar;
    private MailStore mailStore;
    protected DatabaseManager databaseManager;
    /**
     * Gates loadMoreHistory so only one older page is in flight. It is reset when a
     * ChatHistoryAction for this chat mate arrives, even a failed one, so paging can be tried
     * again.
     */
    private boolean chatHistoryRequested = false;
    /**
     * Set by loadMoreHistory and consumed by the next loadMore, so the list does not scroll to the
     * end when an older page is merged in.
     */
    boolean skipNextScroll;
    /**
     * Offset sent with the next older-page request. requestChatHistory resets it to 0, and a
     * successful ChatHistoryAction replaces it with the offset in the response.
     */
    private int historyOffset;
    /**
     * Starts true so the first loadMoreHistory can proceed. addMessages then sets it to whether
     * pendingMessages holds anything; an empty chat stops further paging.
     */
    private boolean hasMessages = true;

    /**
     * Set by addMessages when the merged batch should scroll the list. updateList clears it and
     * calls loadMore once.
     */
    private boolean refreshPending;

    /**
     * The profile is stored before the fragment is attached, so onActivityCreated takes the normal
     * branch instead of asking the mediator for a chat mate.
     */
    public static ActivePrivateChatFragment newInstance(Profile profile) {
        ActivePrivateChatFragment result = new ActivePrivateChatFragment();
        result.setProfile(profile);
        return result;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The upgrade listener is attached here, once per view; setReadRestriction only shows or
        // hides this layer.
        paymentLayer = (CommunicationPaymentLayerWidget) view.findViewById(R.id.payment_layer);
        paymentLayer.setOnUpgradeClickListener(paymentLayerListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        databaseManager = getApp().getDatabaseManager();

        // Restored without a chat mate, the fragment only asks the mediator for one. mailStore
        // stays unset and nothing is loaded on this path.
        if (savedInstanceState != null && profile == null) {
            requestChatMate();
        } else {
            // This must be assigned before refreshChat, because applyReadRestriction and
            // setReadRestriction read and write the MailStore.
            mailStore = databaseManager.getMailStore();

            // History and the restriction load only while connected. Otherwise a later
            // ChatRefreshEvent runs refreshChat.
            if (getApp().getCommunicationsManager().isConnected()) {
                refreshChat();
            }

            // chatMateLoader and videoSendController are created in setupViews, so setupViews must
            // already have run by this point.
            chatMateLoader.setProfile(profile);
            videoSendController.setProfile(profile);
        }
    }

    /**
     * Order matters. applyReadRestriction sets readRestriction before updateUserState runs
     * isFreeChat, and the history reload comes last so the messages it brings are judged against
     * that restriction.
     */
    private void refreshChat() {
        requestChatMateInfo();
        applyReadRestriction();
        resetHistory();
    }

    /**
     * The local database load and the first server page both feed addMessages, which drops
     * duplicates already in pendingMessages before merging.
     */
    private void resetHistory() {
        pendingMessages.clear();
        loadChatHistory();
        requestChatHistory();
    }

    /**
     * Finds the chat views and creates the loaders. setupVideoDeclinedPopup must run before
     * anything calls updatePromotionVisibility, which reads videoDeclinedPopup's visibility.
     */
    @Override
    protected void setupViews() {
        super.setupViews();

        photoBanner = (UpToSendPhotoBanner) getView().findViewById(R.id.up_to_send_photo_banner);
        chatMateLoader = new ChatMateLoader();
        videoSendController = new SendVideoSheet();
        emptyText = (TextView)getView().findViewById(R.id.empty_text);
        photoPaymentLayerRoot = getView().findViewById(R.id.photo_send_payment_layer_root);
        videoPaymentLayerRoot = getView().findViewById(R.id.video_send_payment_layer_root);
        videoPaymentLayerRoot.findViewById(R.id.upgrade_button).setOnClickListener(videoUpgradeListener);
        photoPaymentLayerRoot.findViewById(R.id.upgrade_button).setOnClickListener(photoUpgradeListener);
        videoPreview = (VideoView) videoPaymentLayerRoot.findViewById(R.id.video_preview);

        setupPromotion();
        setupVideoDeclinedPopup();

        toolbar = (Toolbar)getView().findViewById(R.id.chat_toolbar);
        updateToolbar();
    }

    /**
     * The custom toolbar appears only when the resource flag is true and the layout contains it;
     * otherwise an existing toolbar is hidden. The chat mate's avatar, login and online status are
     * bound only once a profile exists.
     */
    private void updateToolbar() {
        if (hasCustomToolbar() && toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.ic_button_back_normal);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

            if (profile != null) {
                ChatListUserPhotoSection userAvatar = (ChatListUserPhotoSection) toolbar.findViewById(R.id.user_avatar);
                userAvatar.bindProfile(profile);
                userAvatar.setOnClickListener(avatarClickListener);
                ((TextView)toolbar.findViewById(R.id.user_name)).setText(profile.getLogin());
                TextView status = (TextView) toolbar.findViewById(R.id.user_status);
                // A missing status is treated as offline, so the status line is hidden.
                if (profile.getStatus() != null && profile.getStatus().isOnline()) {
                    status.setText(R.string.online_now);
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
            }
        } else if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Besides wiring the promotion layer, this sets the global payment zone to CHAT_PRIVATE and
     * the purchase action to READ_MESSAGE when the views are set up.
     */
    private void setupPromotion() {
        promotionLayer = getView().findViewById(R.id.message_read_promotion_layer);
        promotionLayer.findViewById(R.id.close_promotion).setOnClickListener(closePromotionListener);
        promotionLayer.setOnClickListener(promotionClickListener);

        getApp().getPaymentManager().setPaymentZone(PaymentZone.CHAT_PRIVATE);
        getApp().getPurchaseActionManager().setAction(MessageReadAction.READ_MESSAGE);
    }

    /**
     * The promotion appears only when the user lacks full access, the video-declined popup is
     * GONE, promotions are enabled, the chat is free and the user has not dismissed the promotion
     * for this chat mate. For example, a user with full access never sees it. The last test uses a
     * plain &, so isPromotionDismissed is called even when the earlier tests already fail.
     */
    final void updatePromotionVisibility() {
        boolean show = (!getApp().getPaymentManager().hasFullAccess()
                && videoDeclinedPopup.getVisibility() == View.GONE
                && getApp().getPaymentManager().isPromotionEnabled()
                && this.isFreeChat())
                & !getApp().getUserManager().isPromotionDismissed(profile.getId());

        promotionLayer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onEvent(PromotionRefreshEvent event) {
        updatePromotionVisibility();
    }

    private void requestChatMate() {
        getFragmentMediator().requestChatMate();
    }

    /**
     * The reply is handled in onServerAction(ProfileAction), which refreshes the toolbar and the
     * user state. If the current profile already carries a behaviour banner, the empty text is
     * updated at once.
     */
    private void requestChatMateInfo() {
        getApp().getCommunicationsManager().requestProfile(profile.getId(), "ActivePrivateChatFragment.requestChatMateInfo");
        if (profile.getBehaviourBanner() != null) {
            // behaviour banner is already known, so the empty view can be filled now
            updateEmptyText();
        }
    }

    /**
     * Subscribes to the chat mate and asks for their current updates, both keyed by the profile
     * id.
     */
    final void requestStatusUpdates() {
        getApp().getCommunicationsManager().subscribeToUser(profile.getId());
        getApp().getCommunicationsManager().requestUserUpdates(profile.getId());
    }

    /**
     * This only acts when restoring without a profile. If the saved bundle has no chat mate
     * either, the mediator is asked for one.
     */
    @Override protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && profile == null) {
            setProfile((Profile) savedInstanceState.getParcelable("extras_key_chatmate"));

            if (profile == null) {
                requestChatMate();
            }
        }
    }

    /**
     * Always asks for the newest page at offset 0 and resets historyOffset, so paging restarts
     * from whatever offset the response reports. It does not touch chatHistoryRequested.
     */
    protected void requestChatHistory() {
        if (profile != null) {
            historyOffset = 0;
            getApp().getCommunicationsManager().requestChatHistory(profile.getId(), 0);
        }
    }

    /**
     * Posts another analytics start while a stop is still pending, then re-requests the first
     * history page.
     */
    public void onEvent(ChatReloadEvent event) {
        if (analyticsPending) {
            getApp().getEventBus().post(AnalyticsEvents.start("ActivePrivateChatFragment"));
        }

        requestChatHistory();
    }

    /**
     * Closes the analytics screen event whenever any PaymentZoneAction result arrives.
     */
    public void onServerAction(PaymentZoneAction action) {
        getApp().getEventBus().post(AnalyticsEvents.stop("ActivePrivateChatFragment"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume listener is a final field created with the fragment, so it exists here.
        resumeListener.onFragmentResumed(this);
        if (analyticsPending) {
            getApp().getEventBus().post(AnalyticsEvents.start("ActivePrivateChatFragment"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key restoreState reads.
        outState.putParcelable("extras_key_chatmate", profile);
        super.onSaveInstanceState(outState);
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_communications_active_chat;
    }

    /**
     * Popups are shown only under the FREE restriction. The reported popup wins over the blocked
     * popup: for a FREE chat mate who is both reported and blocked, the reported popup is shown,
     * the blocked popup is hidden and isFreeChat hides the sender section. The promotion is
     * re-evaluated last because it depends on isFreeChat.
     */
    protected void updateUserState() {
        if (profile != null) {
            updateAdapterBlockState();
            if (readRestriction == ChatReadRestriction.FREE && profile.isReportedUser()) {
                showReportedPopup();
            } else {
                hideReportedPopup();
            }

            if (readRestriction == ChatReadRestriction.FREE
                    && (profile.isBlockedUser() || profile.isBlockedByUser())) {
                if (!profile.isReportedUser()) {
                    showBlockedPopup();
                } else {
                    hideBlockedPopup();
                }
            } else {
                hideBlockedPopup();
            }

            if (isFreeChat()) {
                showSenderSection();
            } else {
                hideSenderSection();
            }

            updatePromotionVisibility();
        }
    }

    /**
     * True only for a FREE restriction with a chat mate who is not blocked in either direction,
     * not an admin and not reported. readRestriction must be non-null here.
     */
    private boolean isFreeChat() {
        boolean reportedUser = profile.isReportedUser();
        return readRestriction.equals(ChatReadRestriction.FREE)
                && !profile.isBlockedUser() && !profile.isBlockedByUser()
                && !profile.isUserAdmin() && !reportedUser;
    }

    private void hideSenderSection() {
        senderSection.setVisibility(View.GONE);
    }

    /**
     * Photo sending follows the profile. Video sending is configured only when the video-send
     * resource flag is true, and in that case senderSection must be an AdvancedSenderSection for
     * the cast to succeed.
     */
    private void showSenderSection() {
        senderSection.setVisibility(View.VISIBLE);

        boolean photoChatAvailable = profile.isPhotoChatAvailable();
        senderSection.setPhotoAvailable(photoChatAvailable);

        boolean showVideoSend = getContext().getResources()
                .getBoolean(R.bool.video_send_feature_is_enabled);
        if (showVideoSend) {
            boolean isVideoSendAvailable = profile.isSendVideoAvailable();
            ((AdvancedSenderSection) senderSection).setVideoAvailable(isVideoSendAvailable);
        }
    }

    private void showReportedPopup() {
        View popup = getView().findViewById(R.id.reported_user_popup);
        popup.setVisibility(View.VISIBLE);
        // The cancel-report listener is re-attached on every show. Its result arrives in
        // onServerAction(ReportUserAction).
        popup.findViewById(R.id.cancel_report).setOnClickListener(cancelReportListener);
    }

    private void hideReportedPopup() {
        View popup = getView().findViewById(R.id.reported_user_popup);
        popup.setVisibility(View.GONE);
    }

    private void showBlockedPopup() {
        View popup = getView().findViewById(R.id.blocked_user_popup);
        TextView text = (TextView) popup.findViewById(R.id.blocked_user_text);
        // isBlockedUser picks communications_blocked_user_text. Otherwise, which from
        // updateUserState means only isBlockedByUser is true, communications_you_blocked_text is
        // shown.
        int resId = profile.isBlockedUser() ? R.string.communications_blocked_user_text
                : R.string.communications_you_blocked_text;
        text.setText(resId);
        popup.setVisibility(View.VISIBLE);
    }

    private void hideBlockedPopup() {
        View popup = getView().findViewById(R.id.blocked_user_popup);
        popup.setVisibility(View.GONE);
    }

    /**
     * The close button's listener gets this fragment, and hideVideoDeclinedPopup is its entry
     * point back into the fragment.
     */
    private void setupVideoDeclinedPopup() {
        videoDeclinedPopup = getView().findViewById(R.id.video_declined_popup);
        videoDeclinedPopup.findViewById(R.id.btn_video_declined_close)
                .setOnClickListener(new CloseVideoDeclinedListener(this));
    }

    /**
     * The message must carry an ImbVideo. The promotion layer is hidden directly, and it stays
     * hidden because updatePromotionVisibility requires this popup to be GONE.
     */
    private void showVideoDeclinedPreview(VideoMailMessage declinedMessage) {
        ProgressImageSwitcher img = (ProgressImageSwitcher) videoDeclinedPopup
                .findViewById(R.id.video_decline_preview);
        img.setPlaceholder(R.drawable.search_dummy_small);
        img.loadImage(declinedMessage.getImbVideo().getVideoPreviewUrl());
        promotionLayer.setVisibility(View.GONE);
        videoDeclinedPopup.setVisibility(View.VISIBLE);
    }

    /**
     * Re-evaluating afterwards lets the promotion return once the popup no longer blocks it.
     */
    final void hideVideoDeclinedPopup() {
        videoDeclinedPopup.setVisibility(View.GONE);
        updatePromotionVisibility();
    }

    /**
     * Walks pendingMessages in their sorted order and returns the first IMB_IMAGE message whose
     * view-sent-photos banner has actions, or null. Every notification is cast to MailMessage.
     * Each hit also sets the payment zone to VIEW_SENT_PHOTOS and the purchase action, and sends a
     * tracking event, so every updateReadState that finds one repeats these side effects.
     */
    final MailMessage findPhotoBannerMessage() {
        for (ChatItem ci : pendingMessages) {
            MailMessage m = (MailMessage) ci.getNotification();
            if (m.getType() == MailType.IMB_IMAGE) {
                BehaviourBannerData banners = m.getBehaviourBanners();
                if (banners == null) {
                    continue;
                }

                PaymentVariantData photoBanner = banners.getViewSentPhotosBanner();
                if (photoBanner != null && photoBanner.hasActions()) {
                    getApp().getPaymentManager().setPaymentZone(PaymentZone.VIEW_SENT_PHOTOS);
                    getApp().getPurchaseActionManager().setAction(MessageReadAction.READ_MESSAGE);
                    getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_PHOTOREAD_OK);

                    return m;
                }
            }
        }

        return null;
    }

    /**
     * The same scan for IMB_VIDEO messages and the view-sent-videos banner. A hit also sets the
     * VIEW_SENT_VIDEOS zone, sends a tracking event and starts the preview playback in the video
     * payment layer.
     */
    final MailMessage findVideoBannerMessage() {
        for (ChatItem ci : pendingMessages) {
            MailMessage m = (MailMessage) ci.getNotification();
            if (m.getType() == MailType.IMB_VIDEO) {
                BehaviourBannerData banners = m.getBehaviourBanners();
                if (banners == null) {
                    continue;
                }

                PaymentVariantData videoBanner = banners.getViewSentVideosBanner();
                if (videoBanner != null && videoBanner.hasActions()) {
                    getApp().getPaymentManager().setPaymentZone(PaymentZone.VIEW_SENT_VIDEOS);
                    getApp().getPurchaseActionManager().setAction(MessageReadAction.READ_MESSAGE);
                    getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_VIDEOREAD_OK);

                    playVideoPreview(ci);

                    return m;
                }
            }
        }

        return null;
    }

    /**
     * A message without an ImbVideo gives the preview a null URL and still calls play.
     */
    private void playVideoPreview(ChatItem videoChatItem) {
        MailMessage m = (MailMessage) videoChatItem.getNotification();
        ImbVideo video = m.getImbVideo();
        String slideshowUrl = video == null ? null : video.getSlideshowUrl();
        this.videoPreview.setVideoUrl(slideshowUrl);
        this.videoPreview.play();
        this.videoPreview.requestFocus();
    }

    /**
     * Unlike the photo and video scans, this walks from the last index backwards and accepts any
     * message type. It returns the newest message whose uptoread banner has actions, and sets the
     * CHAT_PRIVATE zone on a hit.
     */
    protected MailMessage findUserProfileBannerMessage() {
        for (int i = pendingMessages.size() - 1; i >= 0; --i) {
            MailMessage m = (MailMessage) pendingMessages.get(i).getNotification();

            BehaviourBannerData banners = m.getBehaviourBanners();
            if (banners == null) {
                continue;
            }

            PaymentVariantData userProfileBanner = banners.getUserprofileUptoread();
            if (userProfileBanner != null && userProfileBanner.hasActions()) {
                getApp().getPaymentManager().setPaymentZone(PaymentZone.CHAT_PRIVATE);
                getApp().getPurchaseActionManager().setAction(MessageReadAction.READ_MESSAGE);

                return m;
            }
        }
        return null;
    }

    /**
     * @return a message in the chat with a payment banner, or null.
     */
    private MailMessage findBannerMessage() {
        // Priority is video, then photo, then uptoread. For example, if the list holds an image
        // with an actionable photos banner and a chat message with an uptoread banner, the image
        // is returned and updateReadState chooses PHOTO. Each finder sets the payment zone on a
        // hit, so only the winning finder's zone takes effect. An empty list returns null without
        // calling any finder.
        MailMessage result = null;

        if (!pendingMessages.isEmpty()) {
            // Firstly, try to find video message.
            result = findVideoBannerMessage();

            // Secondly, try to find photo message.
            if (result == null) {
                result = findPhotoBannerMessage();
            }

            // Finally, try to find message with 'uptoread' payment banner
            if (result == null) {
                result = findUserProfileBannerMessage();
            }
        }

        return result;
    }

    /**
     * Always posts the analytics stop. On success, the new profile request refreshes the reported
     * popup through onServerAction(ProfileAction); on failure, only an error is shown.
     */
    private void onServerAction(ReportUserAction reportUserAction) {
        getEventBus().post(AnalyticsEvents.stop("ActivePrivateChatFragment"));
        if (reportUserAction.isSuccess()) {
            trackCancelReport();
            requestChatMateInfo();
        } else {
            getApp().getNotificationManager().showError(getString(R.string.communications_cancel_report_failed));
        }
    }

    /**
     * The zone is set to CHAT_PRIVATE first, but findBannerMessage may overwrite it with a
     * VIEW_SENT zone. A banner message must exist, since its type is read without a null check.
     * IMB_IMAGE and IMB_VIDEO fall through to default here; their finders have already tracked
     * their own events.
     */
    protected void trackReadEvent() {
        getApp().getPaymentManager().setPaymentZone(PaymentZone.CHAT_PRIVATE);
        getApp().getPurchaseActionManager().setAction(MessageReadAction.READ_MESSAGE);

        MailMessage last = findBannerMessage();
        switch (last.getType()) {
            case FLIRTCAST:
                getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_CHATREAD_2_OK);
                break;
            case AUTOREPLY_FLIRTCAST:
                getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_CHATREAD_7_OK);
                break;
            case AUTOREPLY_WINK:
                getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_CHATREAD_3_OK);
                break;
            case AUTOREPLY_PROFILE_VIEW:
                getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_CHATREAD_6_OK);
                break;
            case AUTOREPLY_FRIENDSHIP_REQUEST:
                getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_CHATREAD_4_OK);
                break;
            case AUTOREPLY_MAIL:
                getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_CHATREAD_5_OK);
                break;
            case CHAT:
                getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.VIA_CHATREAD_OK);
                break;
            default:
                break;
        }
    }

    /**
     * A banner message must exist and must carry behaviour banners. Image messages pay through
     * their photos banner. Every other type, including IMB_VIDEO, uses the uptoread banner,
     * falling back to the MAIL_READ variant when that is absent. The via name is set on the
     * variant before payment starts.
     */
    protected void markBannerRead() {
        MailMessage messageWithBanner = findBannerMessage();

        PaymentVariantData variant;
        if (messageWithBanner.getType().equals(MailType.IMB_IMAGE)) {
            variant = messageWithBanner.getBehaviourBanners().getViewSentPhotosBanner();
        } else {
            variant = messageWithBanner.getBehaviourBanners().getUserprofileUptoread();

            if (variant == null) {
                variant = getApp().getPaymentManager().getPaymentVariant(PaymentZone.MAIL_READ);
            }
        }
        variant.setVia(messageWithBanner.getViaNameForMailType());
        getApp().getPaymentManager().startPayment(variant, profile.getId());
    }

    private void trackCancelReport() {
        getApp().getTracker().trackEvent(
                GATracking.Category.CHAT,
                GATracking.Action.CANCEL,
                GATracking.Label.USER_ACTION_REPORT);
    }

    /**
     * Scans the adapter from the newest item backwards and returns the first one sent by the chat
     * mate, or null if they have sent nothing.
     */
    protected ChatItem findLastChatMateMessage() {
        for (int i = chatAdapter.getItemCount() - 1; i >= 0; --i) {
            ChatItem item = chatAdapter.getItem(i);
            if (item.getNotification().getSenderId().equals(profile.getId())) {
                return item;
            }
        }

        return null;
    }

    /**
     * The adapter is built only once and kept across view recreation. Its block state is pushed
     * before the private-chat listener and callback are attached.
     */
    @Override
    protected ActiveChatAdapter createAdapter() {
        if (chatAdapter == null) {
            chatAdapter = getApp().getAdapterFactory().createPrivateChatAdapter();
            chatAdapter.setMentionListener(mentionListener);
            chatAdapter.setAvatarListener(avatarListener);
            chatAdapter.setItems(pendingMessages);
            updateAdapterBlockState();
            ((PrivateChatAdapter) chatAdapter).setCommunicationListener(communicationListener);
            ((PrivateChatAdapter) chatAdapter).setCommunicationCallback(communicationCallback);
        }
        return chatAdapter;
    }

    /**
     * Only isBlockedUser and isReportedUser reach the adapter; isBlockedByUser does not.
     */
    private void updateAdapterBlockState() {
        if (profile != null) {
            ((PrivateChatAdapter) chatAdapter).setBlocked(profile.isBlockedUser());
            ((PrivateChatAdapter) chatAdapter).setReported(profile.isReportedUser());
        }
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        if (profile != null) {
            chatAdapter.setUserAdmin(profile.isUserAdmin());
        }

        // Removed again in onDestroyView, before the RecyclerView reference is dropped.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected boolean isScrolledToBottom() {
        return layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    public void addMessages(List<ChatItem> messages) {
        // Incoming items that are already in pendingMessages (by equals) are removed, so only new
        // items are left. profiles are still resolved for the whole batch.
        List<ChatItem> newMessages = new ArrayList<>(messages); newMessages.removeAll(pendingMessages);

        resolveProfiles(messages);

        // Exactly one new item while the user is scrolled up goes to messages, which feed the
        // unread badge. Any other case, including zero new items, requests a scroll. For example,
        // one new chat-mate message while reading older history raises the badge by one, while two
        // new items scroll the list to the end.
        if (newMessages.size() == 1 && !isScrolledToBottom()) {
            this.messages.addAll(newMessages);
        } else {
            refreshPending = true;
        }

        // Computed before the merge, so the flag is false for the first batch into an empty chat.
        boolean showNewMessagesFlag = newMessages.size() > 0 && !pendingMessages.isEmpty();
        chatAdapter.setHasNewMessages(showNewMessagesFlag);

        // Removing and re-adding the batch replaces equal older copies with the incoming ones. The
        // list is then sorted by messageComparator, whose order the banner finders rely on.
        pendingMessages.removeAll(messages);
        pendingMessages.addAll(messages);
        Collections.sort(pendingMessages, messageComparator);
        updateList();

        hasMessages = !pendingMessages.isEmpty();

        updateEmptyText();

        // Runs last so the read restriction reflects the merged list.
        updateReadState();
    }

    /**
     * Does nothing while detached. After notifying the adapter, it scrolls through loadMore when
     * the list is at the bottom or a scroll is pending; otherwise it refreshes the unread badge.
     */
    public void updateList() {
        if (getActivity() != null) {
            notifyAdapterChanged();

            if (isScrolledToBottom() || refreshPending) {
                refreshPending = false;
                loadMore();
            } else {
                updateUnreadBadge();
            }
        }
    }

    protected void notifyAdapterChanged() {
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Text is sent as a DEFAULT mail with an empty subject. prepareMessage stamps the addressing
     * and time.
     */
    protected void sendTextMessage(String text, ChatItemType type) {
        MailMessage message = new MailMessage(MailMessage.MailFolder.SENT);
        message.setType(MailType.DEFAULT);
        message.setSubject("");
        message.setBody(text);

        prepareMessage(message);

        getApp().getMailManager().sendMessage(message, type);
    }

    protected void sendStickerMessage(String text) {
        StickerMailMessage message = new StickerMailMessage(MailMessage.MailFolder.SENT);
        message.setBody(text);

        prepareMessage(message);

        getApp().getMailManager().sendSticker(message);
    }

    /**
     * Resets the shared ChatHistoryQuery before loading, so an earlier query does not carry over.
     * Rows for this chat mate are delivered through a MailLoadCallback built with this fragment.
     */
    protected void loadChatHistory() {
        ChatHistoryQuery query = getApp().getDatabaseManager().getChatHistoryQuery();
        query.reset();

        MailLoadCallback callback = new MailLoadCallback(this, this);

        query.loadHistory(profile.getId(), callback);
    }

    /**
     * The hint shows only for an empty chat when the current user is not paid, the chat mate is
     * known and their uptowrite banner exists with no actions. The current user must not be null
     * here.
     */
    private void updateEmptyText() {
        Profile myProfile = getApp().getUserManager().getCurrentUser();
        boolean freeAndEmpty =
                pendingMessages.isEmpty() && !myProfile.isPaid()
                        && profile != null
                        && hasEmptyFreeMessagesBanner(profile);

        if (freeAndEmpty) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setAlpha(emptyTextAlpha);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no banner or no uptowrite variant, and true only when that
     * variant exists without actions.
     */
    private boolean hasEmptyFreeMessagesBanner(Profile profile) {
        boolean result = false;

        BehaviourBannerData bannerData = profile.getBehaviourBanner();
        if (bannerData != null && bannerData.getUserprofileUptowrite() != null) {
            boolean haveActions = bannerData.getUserprofileUptowrite().hasActions();
            result = !haveActions;
        }

        return result;
    }

    @Override
    protected ChatListProvider createSenderConfig() {
        // Returns the field created at construction, so every call gives the same provider.
        return chatListProvider;
    }

    @Override public void onStart() {
        super.onStart();

        // Paired with unregisterCommunication in onStop, so server results are handled only while
        // the fragment is started.
        registerCommunication();
    }

    @Override public void onStop() {
        super.onStop();

        unregisterCommunication();
    }

    protected void registerCommunication() {
        getApp().getCommunicationsManager().register(this);
    }

    protected void unregisterCommunication() {
        getApp().getCommunicationsManager().unregister(this);
    }

    /**
     * Responses for other users, or without a user id, are ignored. The analytics stop is posted
     * once. The offset advances only on a success that carries data, while the request flag is
     * cleared on any response so loadMoreHistory can run again.
     */
    public void onServerAction(ChatHistoryAction action) {
        if (!TextUtils.isEmpty(action.getUserId()) && action.getUserId().equals(profile.getId())) {
            if (analyticsPending) {
                getApp().getEventBus().post(AnalyticsEvents.stop("ActivePrivateChatFragment"));
                analyticsPending = false;
            }

            if (action.isSuccess() && action.getResponse().getData() != null) {
                historyOffset = action.getResponse().getData().getOffset();
            }
            chatHistoryRequested = false;
        }
    }

    /**
     * Reloads only the local database copy; no server request is made.
     */
    public void onEvent(ChatHistoryReloadEvent event) {
        loadChatHistory();
    }

    /**
     * On success, the cached profile replaces the field when the user manager has one, then the
     * toolbar, admin flag, user state, empty text and stickers are refreshed from it. On failure,
     * the screen is left only when the user manager reports the profile as unavailable.
     */
    private void onServerAction(ProfileAction action) {
        if (profile.getId().equals(action.getUserId()) && action.isSuccess()) {
            Profile cachedProfile = getApp().getUserManager().getProfile(profile.getId());
            if (cachedProfile != null) {
                profile = cachedProfile;
            }
            updateToolbar();
            chatAdapter.setUserAdmin(profile.isUserAdmin());
            updateUserState();
            updateEmptyText();
            senderSection.setStickersAvailable(profile.isStickersAvailable());
        } else if (profile.getId().equals(action.getUserId()) && !action.isSuccess()) {
            if (getApp().getUserManager().isProfileUnavailable(action)) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Set restriction state and hide/update appropriate layers.
     */
    protected void setReadRestriction(ChatReadRestriction restriction) {
        // Unchanged restrictions do nothing, so the layers and the MailStore are touched only on a
        // real change. For example, PHOTO shows the photo layer and hides the video and payment
        // layers. The photo banner is hidden for SIMPLE and PHOTO but left alone for FREE and
        // VIDEO. The restriction must be non-null and mailStore must be set.
        if (!restriction.equals(readRestriction)) {
            readRestriction = restriction;
            switch (restriction) {
                case FREE:
                    videoPaymentLayerRoot.setVisibility(View.GONE);
                    photoPaymentLayerRoot.setVisibility(View.GONE);
                    paymentLayer.hide();
                    break;
                case PHOTO:
                    videoPaymentLayerRoot.setVisibility(View.GONE);
                    photoPaymentLayerRoot.setVisibility(View.VISIBLE);
                    paymentLayer.hide();
                    break;
                case VIDEO:
                    photoPaymentLayerRoot.setVisibility(View.GONE);
                    videoPaymentLayerRoot.setVisibility(View.VISIBLE);
                    paymentLayer.hide();
                    break;
                case SIMPLE:
                    videoPaymentLayerRoot.setVisibility(View.GONE);
                    photoPaymentLayerRoot.setVisibility(View.GONE);
                    paymentLayer.show();
                    break;
            }

            if (restriction.equals(ChatReadRestriction.SIMPLE)
                    || restriction.equals(ChatReadRestriction.PHOTO)) {
                photoBanner.hide();
            }

            // Stored per chat mate, so applyReadRestriction can restore it on the next refresh.
            mailStore.setReadRestriction(profile.getId(), restriction);
        }
    }

    /**
     * The type of the winning banner message selects PHOTO, VIDEO or SIMPLE; with no banner
     * message the chat becomes FREE and the adapter is told it is no longer restricted.
     * updateUserState runs afterwards so the popups and sender section use the new restriction.
     */
    protected void updateReadState() {
        MailMessage messageWithBanner = findBannerMessage();

        if (messageWithBanner != null) {
            ((PrivateChatAdapter) chatAdapter).setReadRestricted(true);

            if (messageWithBanner.getType().equals(MailType.IMB_IMAGE)) {
                setReadRestriction(ChatReadRestriction.PHOTO);
            } else if (messageWithBanner.getType().equals(MailType.IMB_VIDEO)) {
                setReadRestriction(ChatReadRestriction.VIDEO);
            } else {
                setReadRestriction(ChatReadRestriction.SIMPLE);
            }
        } else {
            setReadRestriction(ChatReadRestriction.FREE);
            ((PrivateChatAdapter) chatAdapter).setReadRestricted(false);
        }

        updateUserState();
    }

    /**
     * All items are redrawn when the read notice comes from the chat mate.
     */
    public void onRPCAction(ReadMessages readMessagesAction) {
        if (profile.getId().equals(readMessagesAction.getFromUserId())) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreHistory() {
        // chatHistoryRequested lets one page request through at a time. skipNextScroll keeps the next
        // loadMore from jumping to the bottom after older history arrives.
        if (!chatHistoryRequested && hasMessages) {
            chatHistoryRequested = true;
            skipNextScroll = true;
            // historyOffset is 0 until a successful ChatHistoryAction updates it.
            getApp().getCommunicationsManager().requestChatHistory(profile.getId(), historyOffset);
        }
    }

    @Override
    protected void loadInitialData() {
        // The mention prefix is the chat mate's id. Without a profile, the mediator is asked for
        // one.
        if (profile != null) {
            mentionPrefix = profile.getId();
        } else {
            requestChatMate();
        }
    }

    @Override
    protected void loadMore() {
        // A pending skip swallows exactly one call. Otherwise the list scrolls to the last
        // pendingMessages index, and an empty list does nothing.
        if (skipNextScroll) {
            skipNextScroll = false;
        } else if (pendingMessages.size() > 0) {
            recyclerView.smoothScrollToPosition(pendingMessages.size() - 1);
        }
    }

    @Override
    public void onEvent(ChatRefreshEvent event) {
        refreshChat();
    }

    /**
     * Restores the restriction saved for this chat mate, then updates the views from it.
     */
    private void applyReadRestriction() {
        ChatReadRestriction restriction = mailStore.getReadRestriction(profile.getId());
        setReadRestriction(restriction);
        updateUserState();
    }

    @SuppressWarnings("unused") // via Event Bus
    private void onEventMainThread(AdapterRefreshEvent event) {
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * These listeners are created during construction and each receives this fragment.
     * onViewCreated, setupViews, setupPromotion, updateToolbar and showReportedPopup attach them
     * to views.
     */
    private View.OnClickListener avatarClickListener = new PrivateChatClickListener(this);

    private View.OnClickListener photoUpgradeListener = new UpgradePhotoClickListener(this);

    private View.OnClickListener videoUpgradeListener = new UpgradeVideoClickListener(this);

    private View.OnClickListener closePromotionListener = new PayBannerOkListener(this);

    private View.OnClickListener promotionClickListener = new PromotionClickListener(this);

    private View.OnClickListener cancelReportListener = new CancelReportListener(this);

    private View.OnClickListener paymentLayerListener = new PaymentLayerListener(this);

    /**
     * Defines the order of pendingMessages after every merge in addMessages.
     */
    private Comparator<ChatItem> messageComparator = new MessageComparator(this);

    private ChatListProvider chatListProvider = new ChatListFactory(this);

    private CommunicationListener communicationListener =
            new CommunicationEventListener(this);

    private CommunicationCallback communicationCallback =
            new CommunicationCallbackImpl(this);

    private RecyclerView.OnScrollListener scrollListener = new ChatScrollListener(this);

    private final ChatResumeListener resumeListener = new ChatResumeListener();

    /**
     * The scroll listener is removed before the RecyclerView is dropped. The loaders and the
     * toolbar are nulled here and created again by the next setupViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView = null;

        chatMateLoader = null;
        videoSendController = null;
        toolbar = null;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_private_chat, menu);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.PRIVATE_CHAT;
    }

    /**
     * Admin chat mates hide the whole profile menu. Otherwise the block item reads "unblock" when
     * the profile is blocked or the user manager's blocked list contains it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (profile != null) {
            if (profile.isUserAdmin()) {
                menu.findItem(R.id.profile_menu).setVisible(false);
            } else {
                MenuItem blackListItem = menu.findItem(R.id.profile_menu_action_block);
                if (blackListItem != null) {
                    if (profile.isBlockedUser() || getApp().getUserManager().getBlockedUsers().contains(profile)) {
                        blackListItem.setTitle(R.string.unblock);
                    } else {
                        blackListItem.setTitle(R.string.block);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.profile_menu_action_block) {
            blockUser();
            handled = true;
        } else if (item.getItemId() == R.id.profile_menu_action_report) {
            reportUser();
            handled = true;
        }

        // Items not handled here go to the superclass.
        return handled || super.onOptionsItemSelected(item);
    }

    private void blockUser() {
        // The outcome returns as a BlockUserAction or UnblockUserAction, and both run
        // updateBlockState.
        getApp().getUserManager().toggleBlockUser(profile);
    }

    private void reportUser() {
        getApp().getUserManager().reportUser(profile);
    }

    /**
     * Only a successful upload for this chat mate (by equals) is sent, as an image mail whose body
     * is the returned photo id.
     */
    public void onServerAction(UploadPhotoToSendAction action) {
        if (action.isSuccess() && action.getUser().equals(profile)) {
            ImageMailMessage message = new ImageMailMessage(MailMessage.MailFolder.SENT);
            message.setBody(action.getResponse().getData().getPhotoId());

            prepareMessage(message);

            getApp().getMailManager().sendMediaMessage(message);
        }
    }

    /**
     * Same as the photo path, with the uploaded video's id as the body of a video mail.
     */
    public void onServerAction(UploadVideoToSendAction action) {
        if (action.isSuccess() && action.getUser().equals(profile)) {
            VideoMailMessage message = new VideoMailMessage(MailMessage.MailFolder.SENT);
            message.setBody(action.getResponse().getData().getId());

            prepareMessage(message);

            getApp().getMailManager().sendMediaMessage(message);
        }
    }

    /**
     * Every outgoing mail is addressed to the chat mate, sent from the current user id and marked
     * unread, with the current time in milliseconds.
     */
    private void prepareMessage(MailMessage message) {
        message.setRecipientId(profile.getId());
        message.setSenderId(getApp().getUserManager().getCurrentUserId());
        message.setTime(System.currentTimeMillis());
        message.setUnread(true);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the back press was used to hide a visible photo banner.
        boolean displaying = photoBanner != null && photoBanner.getVisibility() == View.VISIBLE;

        if (displaying) {
            photoBanner.hide();
        }

        return displaying;
    }

    /**
     * Counts entries in messages not sent by the current user. For example, three held items with
     * one of the user's own give a badge of 2.
     */
    @Override
    protected void updateUnreadBadge() {
        final String myId = getApp().getUserManager().getCurrentUserId();

        int count = 0;
        for (ChatItem ci : messages) {
            if (!myId.equals(ci.getProfile().getId())) {
                ++count;
            }
        }

        unreadBadge.setCount(count);
    }

    private void onServerAction(BlockUserAction action) {
        updateBlockState();
    }

    private void onServerAction(UnblockUserAction action) {
        updateBlockState();
    }

    /**
     * The toast follows profile.isBlockedUser. The user state and options menu are then refreshed
     * so the popups and the block title match.
     */
    private void updateBlockState() {
        int toastResource = profile.isBlockedUser()
                ? R.string.user_profile_activity_add_to_blacklist_toast
                : R.string.user_profile_activity_remove_from_blacklist_toast;
        showToast(toastResource);
        updateUserState();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * @param stringRes Resource id of a string
     */
    private void showToast(int stringRes) {
        String text = getResources().getString(stringRes);
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Acts only on videos in pendingMessages. An approval whose attributes report a level other
     * than 0 still shows the declined preview; otherwise the popup is hidden. Either way, the
     * first history page is requested again.
     */
    public void onRPCAction(VideoSendApproved videoSendApproved) {
        VideoMailMessage declinedMessage = (VideoMailMessage)
                findVideoMessage(videoSendApproved.getVideoId());

        if (declinedMessage != null) {
            if (videoSendApproved.getAttributes() != null
                    && videoSendApproved.getAttributes().getLevel() != 0) {
                showVideoDeclinedPreview(declinedMessage);
            } else {
                hideVideoDeclinedPopup();
            }
            requestChatHistory();
        }
    }

    /**
     * The popup stays up until its close button or a later approval at level 0 hides it.
     */
    public void onRPCAction(VideoSendDeclined videoSendDeclined) {
        VideoMailMessage declinedMessage = (VideoMailMessage)
                findVideoMessage(videoSendDeclined.getVideoId());

        if (declinedMessage != null) {
            showVideoDeclinedPreview(declinedMessage);
            requestChatHistory();
        }
    }

    /**
     * Tries to find MailMessage with specified videoId.
     */
    private MailMessage findVideoMessage(String videoId) {

        // Returns the first match in sorted order. Video messages without an ImbVideo are skipped,
        // and null is returned when nothing matches.
        for (ChatItem chatItem : pendingMessages) {
            MailMessage m = (MailMessage) chatItem.getNotification();
            if (m.getType() == MailType.IMB_VIDEO && m.getImbVideo() != null
                    && m.getImbVideo().getVideoId().equals(videoId)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Read from resources on every call, so configuration-specific values can differ.
        return getResources().getBoolean(R.bool.Communications_ActiveChat_CustomToolbar);
    }

    /**
     * Null after onDestroyView or when the layout has no chat toolbar.
     */
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public String getTitle() {
        return ""; // the custom toolbar shows the chat mate, no screen title
    }
}
