package com.galbeto.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.galbeto.sdk.ui.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;
import tn.network.core.models.data.Mail;
import tn.network.core.models.data.PrivateChat;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.LoginAction;
import tn.phoenix.api.actions.SendMailAction;

/** Starts the server stand-in and the app as a launcher would, for tests and the start command. */
public class TestApp {

    public final ApiServer server;
    public final DatingApplication app;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private TestApp() {
        server = ApiServer.start(0);
        app = (DatingApplication) RuntimeEnvironment.getApplication();
        app.getNetworkManager().setIpAddress("127.0.0.1:" + server.getPort());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> app.getNetworkManager().isConnected());
    }

    public static TestApp start() {
        return new TestApp();
    }

    /** Logs in through the auth screen's form and waits for home (the first login's quiz is skipped). */
    public TestApp login(String email, String password) {
        com.galbeto.sdk.module.quiz.QuizAnswers.showFirstTime(app); // the first login's quiz: only through submitLogin
        submitLogin(email, password);
        waitUntil(() -> app.getNetworkManager().isAuthorized() && !(shownFragment() instanceof com.galbeto.sdk.ui.fragment.AuthFragment));
        return this;
    }

    /** Fills the auth form once it shows and taps Log in. */
    public void submitLogin(String email, String password) {
        waitUntil(() -> activity.findViewById(R.id.auth_form) != null
                && activity.findViewById(R.id.auth_form).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.auth_email)).setText(email);
        ((EditText) activity.findViewById(R.id.auth_password)).setText(password);
        activity.findViewById(R.id.auth_login).performClick();
    }

    public Fragment shownFragment() {
        return app.getFragmentMediator().getShownFragment();
    }

    /** Runs the main looper (and the clock) until the condition holds; fails after 10 s. */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the condition");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper, advancing the clock a little. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Mark, on a connection of his own, sends Anna a mail; returns once the server answered. */
    public void sendAsMark(String text) throws Exception {
        Gson gson = new Gson();
        try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Object[] actions = {new LoginAction("mark@example.com", "mark123"),
                    new SendMailAction(new Mail("1001", MailType.DEFAULT, "", text))};
            for (int id = 0; id < actions.length; id++) {
                JsonObject request = new JsonObject();
                request.addProperty("id", id);
                request.addProperty("name", actions[id].getClass().getName());
                request.add("body", gson.toJsonTree(actions[id]));
                out.println(request);
                String line;
                do {
                    line = in.readLine();
                } while (!line.contains("\"id\":" + id));
            }
        }
    }

    /** Asks the server for the user's profile and waits for its answer. */
    public Profile profileOnServer(String userId) {
        Profile before = app.getUserManager().findProfile(userId);
        app.getNetworkManager().requestUserInfo(userId);
        waitUntil(() -> app.getUserManager().findProfile(userId) != before);
        return app.getUserManager().findProfile(userId);
    }

    /** The newest mail of the chat with this user, as the server last listed the chats; null without one. */
    public Mail lastMailWith(String userId) {
        for (PrivateChat chat : app.getChatsManager().getChats()) {
            if (chat.getUser().getId().equals(userId)) {
                return chat.getLastMail();
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
        waitUntil(() -> !app.getNetworkManager().isConnected());
    }
}
