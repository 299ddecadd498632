package com.galbeto.sdk.ui.communications;

import android.view.View;

import tn.phoenix.api.actions.reportUser.ReportUserAction;

/** Withdraws the report of the chat mate; the answer comes back to the fragment as ReportUserAction. */
class CancelReportListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    CancelReportListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getApp().getNetworkManager().send(new ReportUserAction(fragment.profile.getId(), true));
    }
}
