package com.galbeto.sdk.ui.communications;

import com.galbeto.sdk.R;
import com.galbeto.sdk.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DbgChatTest {
    @Test
    public void dbg() {
        ShadowLog.stream = System.out;
        TestApp t = TestApp.start();
        for (int i = 0; i < 40; i++) t.idle();
        System.out.println("DBG shown=" + t.shownFragment() + " form=" + t.activity.findViewById(R.id.auth_form) + " conn=" + t.app.getNetworkManager().isConnected());
        if (t.activity.findViewById(R.id.auth_form) != null) System.out.println("DBG vis=" + t.activity.findViewById(R.id.auth_form).getVisibility());
        t.app.getNetworkManager().registerServerActions(new Object() {
            void onServerAction(tn.phoenix.api.actions.LoginAction a) { System.out.println("DBG login answered " + a.isSuccess()); }
        });
        t.app.getNetworkManager().registerRpcHandler(new Object() {
            void onRPCAction(Object a) { System.out.println("DBG rpc " + a); }
        });
        t.app.getNetworkManager().registerApiHandler(new Object() {
            void onApiMessage(Object a) { System.out.println("DBG api " + a); }
        });
        t.app.getNetworkManager().send(new tn.phoenix.api.actions.ProfileAction("1002"));
        t.app.getNetworkManager().registerServerActions(new Object() {
            void onServerAction(Object a) { System.out.println("DBG act " + a); }
        });
        t.app.getNetworkManager().login("anna@example.com", "anna123");
        for (int i = 0; i < 100; i++) t.idle();
        System.out.println("DBG2 shown=" + t.shownFragment() + " auth=" + t.app.getNetworkManager().isAuthorized());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            System.out.println("DBGT " + e.getKey().getName() + " " + e.getKey().getState());
            for (StackTraceElement el : e.getValue()) System.out.println("DBGT    " + el);
        }
        t.stop();
    }
}
