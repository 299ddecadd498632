/*
 * Keeps a single TCP connection. connect starts a reader thread that opens the socket, replays the
 * saved login, flushes queued lines, then reads JSON lines until the stream ends. Each line
 * becomes an instance of the class it names and goes to the handlers registered for its kind,
 * through EventBus.dispatch on the main thread. Outgoing lines are written by one writer thread,
 * or queued while not connected. A successful login, seen by this object's own onServerAction,
 * marks it authorized and is kept for reconnects; losing the connection clears the state and posts
 * ConnectionEvent.
 */
package com.galbeto.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.AppSettings;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.event.ConnectionEvent;
import com.galbeto.sdk.util.AppLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import tn.phoenix.api.actions.FacebookPhotoStatusUploadAction;
import tn.phoenix.api.actions.LoginAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.ServerAction;
import tn.phoenix.api.actions.payapi.PaymentZoneAction;

/**
 * The connection to the API server (JSON lines over TCP, at the address of the app's settings).
 * Sends actions and hands what comes back to the registered handlers on the main thread:
 * onServerAction(X) for answered actions, onRPCAction(X) for RPC messages, onApiMessage(X) for
 * API messages.
 */
public class NetworkManager {

    /**
     * These method names are looked up by reflection and also serve as the keys of handlers.
     */
    private static final String ACTION = "onServerAction";
    private static final String RPC = "onRPCAction";
    private static final String API = "onApiMessage";

    private final DatingApplication application;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Message ids start at 1 and rise by one for each send.
     */
    private final AtomicInteger nextId = new AtomicInteger();
    /** handler -> the classes it takes (null: every class), per kind of message */
    private final Map<String, Map<Object, List<Class<?>>>> handlers = new HashMap<>();
    /**
     * Guarded by this. Holds lines sent before connecting, in send order.
     */
    private final List<String> pending = new ArrayList<>();

    private String host;
    private int port;
    /**
     * Volatile because the reader thread, the main thread and callers all read these.
     */
    private volatile Socket socket;
    private volatile Writer out;
    private volatile boolean connected;
    private volatile boolean authorized;
    /** the last successful login, sent again first on each new connection */
    private volatile LoginAction credentials;

    public NetworkManager(DatingApplication application) {
        this.application = application;
        AppSettings settings = application.getAppSettings();
        host = settings.serverHost;
        port = settings.serverPort;
        for (String kind : new String[] {ACTION, RPC, API}) {
            handlers.put(kind, new LinkedHashMap<Object, List<Class<?>>>());
        }
        // Registered only for LoginAction, so its private onServerAction sees logins and nothing
        // else.
        registerServerAction(this, LoginAction.class);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /** Opens the connection unless it is open; what was sent meanwhile goes out once connected. */
    public synchronized void connect() {
        // A socket that is not null means a connection is open or opening, so repeated sends while
        // connecting start only one reader.
        if (socket != null) {
            return;
        }
        // The socket is stored before the thread starts, so read can later tell whether it is
        // still the current one.
        final Socket s = new Socket();
        socket = s;
        final String h = host;
        final int p = port;
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(s, h, p);
            }
        }, "network-reader").start();
    }

    /** Points the app at another server ("host" or "host:port") and reconnects. */
    public void setIpAddress(String address) {
        synchronized (this) {
            int colon = address.lastIndexOf(':');
            host = colon < 0 ? address : address.substring(0, colon);
            if (colon >= 0) {
                port = Integer.parseInt(address.substring(colon + 1));
            }
            // Once close nulls socket, the old reader finds itself replaced and posts no
            // ConnectionEvent.
            close();
        }
        connect();
    }

    /**
     * Leaves pending and credentials alone, so queued lines and the login survive until the next
     * connection.
     */
    private void close() {
        Socket s = socket;
        socket = null;
        out = null;
        connected = false;
        authorized = false;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void read(Socket s, String h, int p) {
        try {
            // Waits at most 5000 ms for the connection; a failure ends in the cleanup below.
            s.connect(new InetSocketAddress(h, p), 5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            synchronized (this) {
                // A reader whose socket was replaced or closed in the meantime leaves the state
                // alone.
                if (socket != s) {
                    return;
                }
                out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                connected = true;
                // send sees connected as true and writes at once. Because there is a single writer
                // thread, the login goes out before the pending lines.
                if (credentials != null) {
                    send(new LoginAction(credentials.getEmail(), credentials.getPassword()));
                }
                for (String line : pending) {
                    write(line);
                }
                // Cleared under the same lock, so a concurrent send waits, then finds connected
                // true and writes directly; no line is lost or sent twice.
                pending.clear();
            }
            String line;
            // null means the server closed the stream.
            while ((line = in.readLine()) != null) {
                receive(line);
            }
        } catch (IOException e) {
            AppLog.warn("Network", "Connection to " + h + ":" + p + " lost: " + e.getMessage());
        }
        synchronized (this) {
            // Only the current socket's reader cleans up and announces the loss.
            if (socket == s) {
                close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        application.getEventBus().post(new ConnectionEvent());
                    }
                });
            }
        }
    }

    private void receive(String line) {
        JsonObject message = JsonParser.parseString(line).getAsJsonObject();
        String kind = message.get("kind").getAsString();
        // Kind "action" goes to onServerAction and "rpc" to onRPCAction; any other kind goes to
        // onApiMessage.
        final String method = "action".equals(kind) ? ACTION : "rpc".equals(kind) ? RPC : API;
        final Object body;
        try {
            // name is a fully qualified class name, and Gson fills an instance of it from body.
            body = gson.fromJson(message.get("body"), Class.forName(message.get("name").getAsString()));
        } catch (ClassNotFoundException e) {
            AppLog.warn("Network", "Unknown message " + message.get("name"));
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(method, body);
            }
        });
    }

    private void deliver(String method, Object message) {
        List<Object> targets = new ArrayList<>();
        // Targets are collected under the lock and called after it, so handlers may register or
        // unregister while a message is delivered. The class must match exactly, unless the
        // handler takes every class.
        synchronized (handlers) {
            for (Map.Entry<Object, List<Class<?>>> e : handlers.get(method).entrySet()) {
                if (e.getValue() == null || e.getValue().contains(message.getClass())) {
                    targets.add(e.getKey());
                }
            }
        }
        for (Object target : targets) {
            EventBus.dispatch(target, method, message);
        }
    }

    /** Sends the action; its answer reaches the handlers registered for its class. */
    public void send(ServerAction<?> action) {
        JsonObject message = new JsonObject();
        // The id, name and body fields mirror what receive reads.
        message.addProperty("id", nextId.incrementAndGet());
        message.addProperty("name", action.getClass().getName());
        message.add("body", gson.toJsonTree(action));
        String line = message.toString();
        // Checked under the lock so the check cannot interleave with read flushing pending.
        synchronized (this) {
            if (!connected) {
                pending.add(line);
                connect();
                return;
            }
        }
        write(line);
    }

    private void write(final String line) {
        final Writer w = out;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    w.write(line);
                    w.write('\n');
                    w.flush();
                } catch (IOException e) {
                    AppLog.warn("Network", "Send failed: " + e.getMessage());
                }
            }
        });
    }

    public void login(String email, String password) {
        send(new LoginAction(email, password));
    }

    private void onServerAction(LoginAction action) {
        if (action.isSuccess()) {
            authorized = true;
            // Kept so that read can log in again on every new connection.
            credentials = action;
            application.getUserManager().setCurrentUser(action.getResponse().getData());
        }
    }

    public void requestUserInfo(String userId) {
        send(new ProfileAction(userId));
    }

    public void requestFacebookPhotoStatus() {
        send(new FacebookPhotoStatusUploadAction());
    }

    public void requestPaymentZones() {
        send(new PaymentZoneAction());
    }

    /** Logs that the payment screen was opened through this via for this user. */
    public void trackPaymentVisit(String via, String userId) {
        // Only writes to the local log.
        AppLog.info("Network", "Payment visit via " + via + " of user " + userId);
    }

    public String getUserAgent() {
        return "DatingApp/1.0 (Android " + android.os.Build.VERSION.RELEASE + "; " + application.getPackageName() + ")";
    }

    public void registerServerActions(Object handler) {
        register(ACTION, handler, null);
    }

    public void unregisterServerActions(Object handler) {
        unregister(ACTION, handler);
    }

    public void registerServerAction(Object handler, Class<?> actionClass) {
        register(ACTION, handler, actionClass);
    }

    public void unregisterServerAction(Object handler, Class<?> actionClass) {
        synchronized (handlers) {
            List<Class<?>> classes = handlers.get(ACTION).get(handler);
            // Removing the last class drops the handler. A handler registered for every class is
            // not affected by this call.
            if (classes != null && classes.remove(actionClass) && classes.isEmpty()) {
                handlers.get(ACTION).remove(handler);
            }
        }
    }

    public void registerRpcHandler(Object handler) {
        register(RPC, handler, null);
    }

    public void unregisterRpcHandler(Object handler) {
        unregister(RPC, handler);
    }

    public void registerApiHandler(Object handler) {
        register(API, handler, null);
    }

    public void unregisterApiHandler(Object handler) {
        unregister(API, handler);
    }

    private void register(String kind, Object handler, Class<?> messageClass) {
        synchronized (handlers) {
            Map<Object, List<Class<?>>> map = handlers.get(kind);
            // null means every class and replaces an earlier class list. A class registered
            // afterwards leaves every-class in place.
            if (messageClass == null) {
                map.put(handler, null);
            } else if (!map.containsKey(handler)) {
                map.put(handler, new ArrayList<Class<?>>());
                map.get(handler).add(messageClass);
            } else if (map.get(handler) != null && !map.get(handler).contains(messageClass)) {
                map.get(handler).add(messageClass);
            }
        }
    }

    private void unregister(String kind, Object handler) {
        synchronized (handlers) {
            // Removes all of the handler's registrations of that kind, whether for every class or
            // for a list.
            handlers.get(kind).remove(handler);
        }
    }
}
