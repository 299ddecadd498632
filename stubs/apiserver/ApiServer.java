// Stand-in for the product's API server (not available here): JSON lines over loopback TCP.
// A request is {"id", "name": action class, "body": the action}; its answer is the same action with
// success/error/response filled, {"id", "kind": "action" (or "rpc"), "name", "body"}. Pushes have no id:
// kind "api" (SocketConnectedMessage on connect) or "rpc" (mails, room messages, video verdicts...).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import apiserver.ServerState.Room;
import apiserver.ServerState.User;
import apiserver.ServerState.Video;
import tn.network.core.models.data.ChatHistoryData;
import tn.network.core.models.data.ImbVideo;
import tn.network.core.models.data.Mail;
import tn.network.core.models.data.PrivateChat;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.PhotoUploadStatusData;
import tn.network.core.models.data.ReadMessages;
import tn.network.core.models.data.VideoSendApproved;
import tn.network.core.models.data.VideoSendDeclined;
import tn.network.core.models.data.VideoUploadData;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.chatrooms.RoomInfo;
import tn.network.core.models.data.payment.PaymentVariantData;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.messages.SocketConnectedMessage;
import tn.network.core.models.rpc.AskForPhotoMessage;
import tn.network.core.models.rpc.ChatRoomMessage;
import tn.phoenix.api.actions.AskForPhotoAction;
import tn.phoenix.api.actions.BlockUserAction;
import tn.phoenix.api.actions.ChatHistoryAction;
import tn.phoenix.api.actions.FacebookPhotoStatusUploadAction;
import tn.phoenix.api.actions.FacebookPhotoUploadAction;
import tn.phoenix.api.actions.FriendsAction;
import tn.phoenix.api.actions.LoginAction;
import tn.phoenix.api.actions.PrivateChatsAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.SearchAction;
import tn.phoenix.api.actions.SendMailAction;
import tn.phoenix.api.actions.ServerAction;
import tn.phoenix.api.actions.UnblockUserAction;
import tn.phoenix.api.actions.UploadPhotoAction;
import tn.phoenix.api.actions.UploadPhotoToSendAction;
import tn.phoenix.api.actions.UploadVideoToSendAction;
import tn.phoenix.api.actions.payapi.PaymentZoneAction;
import tn.phoenix.api.actions.reportUser.ReportUserAction;
import tn.phoenix.api.actions.rpc.chatrooms.RoomMessagesAction;
import tn.phoenix.api.actions.rpc.chatrooms.RoomsListAction;
import tn.phoenix.api.actions.rpc.chatrooms.SendRoomMessageAction;

/**
 * Loopback server for the app's NetworkManager. One thread accepts, one thread serves each
 * connection; every request is handled under the state's lock, and pushes that follow from it are
 * sent after its answer.
 */
public class ApiServer {
    static final String SEED = "stubs/apiserver/seed.json";
    static final String SETTINGS = "src/main/assets/settings.json";
    static final int PAGE_SIZE = 20;
    private static final String RPC_PACKAGE = "tn.phoenix.api.actions.rpc.";

    private final Gson gson = new Gson();
    private final ServerState state;
    private final ServerSocket serverSocket;
    private final Thread acceptThread;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        state = new ServerState(Paths.get(SEED), Files.createTempDirectory("apiserver-media"));
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(this::acceptConnections, "ApiServer-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Closes the listening socket and every connection, and deletes the uploaded media. */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Connection connection : connections) {
            connection.close();
        }
        try (Stream<Path> files = Files.walk(state.mediaDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
            // nothing left to delete
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingsPort();
        ApiServer server = start(port);
        System.out.println("ApiServer listening on 127.0.0.1:" + server.getPort());
        server.acceptThread.join();
    }

    /** The port of the app's settings file, which is created with the defaults when absent. */
    static int settingsPort() throws IOException {
        Path file = Paths.get(SETTINGS);
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            Files.write(file, "{\"serverHost\":\"127.0.0.1\",\"serverPort\":8765}\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        JsonObject settings = JsonParser.parseString(
                new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        return settings.has("serverPort") ? settings.get("serverPort").getAsInt() : 8765;
    }

    private void acceptConnections() {
        while (!serverSocket.isClosed()) {
            try {
                Connection connection = new Connection(serverSocket.accept());
                connections.add(connection);
                Thread thread = new Thread(connection, "ApiServer-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("ApiServer: accept failed: " + e);
                }
            }
        }
    }

    private class Connection implements Runnable {
        final Socket socket;
        final Writer out;
        /** The logged-in user and the chat room entered; written under the state's lock. */
        volatile String userId;
        volatile String rid;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        @Override
        public void run() {
            send(null, "api", new SocketConnectedMessage());
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        serve(this, line);
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                close();
            }
        }

        synchronized void send(Long id, String kind, Object body) {
            JsonObject message = new JsonObject();
            if (id != null) {
                message.addProperty("id", id);
            }
            message.addProperty("kind", kind);
            message.addProperty("name", body.getClass().getName());
            message.add("body", gson.toJsonTree(body));
            try {
                out.write(gson.toJson(message));
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (connections.remove(this)) {
                synchronized (state) {
                    logout(this);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void serve(Connection connection, String line) {
        long id;
        ServerAction<?> action;
        try {
            JsonObject request = JsonParser.parseString(line).getAsJsonObject();
            id = request.get("id").getAsLong();
            Class<?> type = Class.forName(request.get("name").getAsString());
            if (!ServerAction.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("not an action: " + type.getName());
            }
            JsonElement body = request.get("body");
            action = (ServerAction<?>) gson.fromJson(body == null ? new JsonObject() : body, type);
        } catch (RuntimeException | ClassNotFoundException e) {
            System.err.println("ApiServer: bad request " + line + ": " + e);
            return;
        }
        List<Runnable> pushes = new ArrayList<>();
        synchronized (state) {
            try {
                handle(connection, action, pushes);
            } catch (IOException e) {
                action.setError(e.getMessage());
            }
        }
        boolean rpc = action.getClass().getName().startsWith(RPC_PACKAGE);
        connection.send(id, rpc ? "rpc" : "action", action);
        for (Runnable push : pushes) {
            push.run();
        }
    }

    private void pushTo(String userId, Object body) {
        for (Connection connection : connections) {
            if (userId.equals(connection.userId)) {
                connection.send(null, "rpc", body);
            }
        }
    }

    private void logout(Connection connection) {
        if (connection.userId != null) {
            state.connected.computeIfPresent(connection.userId, (user, count) -> count > 1 ? count - 1 : null);
            connection.userId = null;
        }
    }

    private void handle(Connection c, ServerAction<?> action, List<Runnable> pushes) throws IOException {
        if (action instanceof LoginAction) {
            login(c, (LoginAction) action, pushes);
            return;
        }
        User me = state.findUser(c.userId);
        if (me == null) {
            action.setError("Not logged in");
        } else if (action instanceof ProfileAction) {
            profile(me, (ProfileAction) action);
        } else if (action instanceof SearchAction) {
            search(me, (SearchAction) action);
        } else if (action instanceof ChatHistoryAction) {
            chatHistory(me, (ChatHistoryAction) action, pushes);
        } else if (action instanceof SendMailAction) {
            sendMail(me, (SendMailAction) action, pushes);
        } else if (action instanceof PrivateChatsAction) {
            ((PrivateChatsAction) action).setData(privateChats(me));
        } else if (action instanceof FriendsAction) {
            ((FriendsAction) action).setData(state.profiles(me.friends, me));
        } else if (action instanceof BlockUserAction) {
            BlockUserAction a = (BlockUserAction) action;
            User other = other(me, a.getUserId(), a);
            if (other != null) {
                me.blocked.add(other.id);
                a.setData(state.profile(other, me));
            }
        } else if (action instanceof UnblockUserAction) {
            UnblockUserAction a = (UnblockUserAction) action;
            User other = other(me, a.getUserId(), a);
            if (other != null) {
                me.blocked.remove(other.id);
                a.setData(state.profile(other, me));
            }
        } else if (action instanceof ReportUserAction) {
            ReportUserAction a = (ReportUserAction) action;
            User other = other(me, a.getUserId(), a);
            if (other != null) {
                if (a.isCancel()) {
                    me.reported.remove(other.id);
                } else {
                    me.reported.add(other.id);
                }
                a.setData(state.profile(other, me));
            }
        } else if (action instanceof AskForPhotoAction) {
            AskForPhotoAction a = (AskForPhotoAction) action;
            User other = other(me, a.getUserId(), a);
            if (other != null) {
                other.askedForPhotoBy.add(me.id);
                a.setData(null);
                AskForPhotoMessage ask = new AskForPhotoMessage(me.id, "askForPhoto", System.currentTimeMillis());
                pushes.add(() -> pushTo(other.id, ask));
            }
        } else if (action instanceof UploadPhotoAction) {
            UploadPhotoAction a = (UploadPhotoAction) action;
            a.setData(addPhoto(me, a.getFilePath(), pushes));
        } else if (action instanceof UploadPhotoToSendAction) {
            UploadPhotoToSendAction a = (UploadPhotoToSendAction) action;
            String id = state.newId("s");
            Photo photo = new Photo(id, state.store(a.getFilePath(), id).toUri().toString());
            state.sentPhotos.put(id, photo);
            a.setData(photo);
        } else if (action instanceof UploadVideoToSendAction) {
            UploadVideoToSendAction a = (UploadVideoToSendAction) action;
            String id = state.newId("v");
            Path file = state.store(a.getFilePath(), id);
            Video video = new Video();
            video.video = new ImbVideo(id, file.toUri().toString(), state.videoPreviewUrl());
            video.size = Files.size(file);
            state.videos.put(id, video);
            a.setData(new VideoUploadData(id));
        } else if (action instanceof FacebookPhotoStatusUploadAction) {
            PhotoUploadStatusData data = new PhotoUploadStatusData();
            for (String fbPhotoId : new TreeSet<>(me.fbPhotoIds)) {
                data.getUploadStatus().add(new PhotoUploadStatusData.PhotoUploadStatus(fbPhotoId, true));
            }
            ((FacebookPhotoStatusUploadAction) action).setData(data);
        } else if (action instanceof FacebookPhotoUploadAction) {
            FacebookPhotoUploadAction a = (FacebookPhotoUploadAction) action;
            List<Photo> added = new ArrayList<>();
            if (a.getPhotos() != null) {
                for (FacebookPhotoUploadAction.Item item : a.getPhotos()) {
                    if (item.getFbPhotoId() != null && !me.fbPhotoIds.contains(item.getFbPhotoId())) {
                        added.add(addPhoto(me, item.getFilePath(), pushes));
                        me.fbPhotoIds.add(item.getFbPhotoId());
                    }
                }
            }
            a.setData(added);
        } else if (action instanceof PaymentZoneAction) {
            List<PaymentVariantData> variants = new ArrayList<>();
            for (String zone : state.zones.keySet()) {
                variants.add(state.variant(zone, me));
            }
            ((PaymentZoneAction) action).setData(variants);
        } else if (action instanceof RoomsListAction) {
            ((RoomsListAction) action).setData(roomInfos());
        } else if (action instanceof RoomMessagesAction) {
            RoomMessagesAction a = (RoomMessagesAction) action;
            Room room = state.findRoom(a.getRid());
            if (room == null) {
                a.setError("Room not found");
            } else {
                c.rid = room.rid;
                a.setData(new ArrayList<>(room.messages));
            }
        } else if (action instanceof SendRoomMessageAction) {
            sendRoomMessage(c, me, (SendRoomMessageAction) action, pushes);
        } else {
            action.setError("Unknown action");
        }
    }

    private void login(Connection c, LoginAction a, List<Runnable> pushes) {
        User user = state.findByEmail(a.getEmail());
        if (user == null || !user.password.equals(a.getPassword())) {
            a.setError("Wrong email or password");
            return;
        }
        logout(c);
        c.userId = user.id;
        state.connected.merge(user.id, 1, Integer::sum);
        a.setData(state.profile(user, user));
        RoomsListAction rooms = new RoomsListAction();
        rooms.setData(roomInfos());
        pushes.add(() -> c.send(null, "rpc", rooms));
    }

    /** Another user by id, or null after setting the action's error. */
    private User other(User me, String userId, ServerAction<?> a) {
        User other = state.findUser(userId);
        if (other == null) {
            a.setError("User not found");
        } else if (other == me) {
            a.setError("Not allowed on yourself");
            return null;
        }
        return other;
    }

    private void profile(User me, ProfileAction a) {
        String userId = a.getUserId();
        User user = userId == null || userId.isEmpty() ? me : state.findUser(userId);
        if (user == null) {
            a.setError("User not found");
            return;
        }
        a.setOwnProfileRequest(user == me);
        a.setData(state.profile(user, me));
    }

    private void search(User me, SearchAction a) {
        boolean all = a.isSearchAll() || (!a.isOnline() && !a.isOnlyNew());
        List<Profile> result = new ArrayList<>();
        for (User user : state.users.values()) {
            if (user == me || me.blocked.contains(user.id)) {
                continue;
            }
            if (!all && ((a.isOnline() && !state.isOnline(user)) || (a.isOnlyNew() && !user.newUser))) {
                continue;
            }
            result.add(state.profile(user, me));
        }
        a.setData(result);
    }

    private void chatHistory(User me, ChatHistoryAction a, List<Runnable> pushes) {
        User other = other(me, a.getUserId(), a);
        if (other == null) {
            return;
        }
        List<Mail> chat = new ArrayList<>();
        for (Mail mail : state.mails) {
            boolean between = (mail.getSenderId().equals(me.id) && mail.getRecipientId().equals(other.id))
                    || (mail.getSenderId().equals(other.id) && mail.getRecipientId().equals(me.id));
            if (between && state.visibleTo(mail, me)) {
                chat.add(mail);
            }
        }
        int offset = Math.max(0, a.getOffset());
        int end = Math.max(0, chat.size() - offset);
        List<Mail> page = new ArrayList<>();
        for (int i = Math.max(0, end - PAGE_SIZE); i < end; i++) {
            page.add(state.mailFor(chat.get(i), me));
        }
        boolean read = false;
        for (Mail mail : chat) {
            if (mail.isUnread() && mail.getRecipientId().equals(me.id)) {
                mail.setUnread(false);
                read = true;
            }
        }
        a.setData(new ChatHistoryData(page, offset + page.size()));
        if (read) {
            ReadMessages readMessages = new ReadMessages(me.id);
            pushes.add(() -> pushTo(other.id, readMessages));
        }
    }

    /** The user's conversations, newest mail first, with the count of unread mails to the user. */
    private List<PrivateChat> privateChats(User me) {
        Map<String, PrivateChat> chats = new LinkedHashMap<>();
        for (int i = state.mails.size() - 1; i >= 0; i--) {
            Mail mail = state.mails.get(i);
            boolean mine = mail.getSenderId().equals(me.id);
            if ((!mine && !mail.getRecipientId().equals(me.id)) || !state.visibleTo(mail, me)) {
                continue;
            }
            String mate = mine ? mail.getRecipientId() : mail.getSenderId();
            PrivateChat chat = chats.get(mate);
            int unread = (chat == null ? 0 : chat.getUnreadCount()) + (!mine && mail.isUnread() ? 1 : 0);
            Mail last = chat == null ? state.mailFor(mail, me) : chat.getLastMail();
            chats.put(mate, new PrivateChat(state.profile(state.findUser(mate), me), last, unread));
        }
        return new ArrayList<>(chats.values());
    }

    private void sendMail(User me, SendMailAction a, List<Runnable> pushes) {
        Mail request = a.getMail();
        User to = request == null ? null : other(me, request.getRecipientId(), a);
        if (to == null) {
            if (request == null) {
                a.setError("No mail");
            }
            return;
        }
        if (to.blocked.contains(me.id)) {
            a.setError("This user has blocked you");
            return;
        }
        if (me.blocked.contains(to.id)) {
            a.setError("You have blocked this user");
            return;
        }
        MailType type = request.getType() == null ? MailType.DEFAULT : request.getType();
        Mail mail = new Mail(to.id, type, request.getSubject(), request.getBody());
        Video video = null;
        if (type == MailType.IMB_IMAGE) {
            mail.setPhoto(state.sentPhotos.get(request.getBody()));
            if (mail.getPhoto() == null) {
                a.setError("Photo not found");
                return;
            }
        } else if (type == MailType.IMB_VIDEO) {
            video = state.videos.get(request.getBody());
            if (video == null) {
                a.setError("Video not found");
                return;
            }
            mail.setVideo(video.video);
            video.declineReason = ServerState.moderate(video.size);
        }
        mail.setId(state.newId("m"));
        mail.setSenderId(me.id);
        mail.setTime(System.currentTimeMillis());
        mail.setUnread(true);
        state.mails.add(mail);
        a.setData(state.mailFor(mail, me));
        if (state.visibleTo(mail, to)) {
            Mail incoming = state.mailFor(mail, to);
            pushes.add(() -> pushTo(to.id, incoming));
        }
        if (video != null) {
            Object verdict = video.declineReason == null
                    ? new VideoSendApproved(video.video.getVideoId(), 0)
                    : new VideoSendDeclined(video.video.getVideoId());
            pushes.add(() -> pushTo(me.id, verdict));
        }
    }

    /** Stores the file as a new profile photo of the user and tells those who asked for one. */
    private Photo addPhoto(User me, String filePath, List<Runnable> pushes) throws IOException {
        String id = state.newId("p");
        Photo photo = new Photo(id, state.store(filePath, id).toUri().toString());
        me.gallery.add(photo);
        long now = System.currentTimeMillis();
        for (String askerId : me.askedForPhotoBy) {
            AskForPhotoMessage uploaded = new AskForPhotoMessage(me.id, "askForPhotoUploaded", now);
            pushes.add(() -> pushTo(askerId, uploaded));
        }
        me.askedForPhotoBy.clear();
        return photo;
    }

    private List<RoomInfo> roomInfos() {
        List<RoomInfo> result = new ArrayList<>();
        for (Room room : state.rooms.values()) {
            int users = 0;
            for (Connection connection : connections) {
                users += room.rid.equals(connection.rid) ? 1 : 0;
            }
            result.add(new RoomInfo(room.rid, room.name, users));
        }
        return result;
    }

    private void sendRoomMessage(Connection c, User me, SendRoomMessageAction a, List<Runnable> pushes) {
        Room room = state.findRoom(a.getRid());
        if (room == null) {
            a.setError("Room not found");
            return;
        }
        if (a.getBody() == null || a.getBody().trim().isEmpty()) {
            a.setError("Empty message");
            return;
        }
        c.rid = room.rid;
        ChatRoomMessage message = new ChatRoomMessage(state.newId("c"), room.rid, me.id, a.getBody(),
                System.currentTimeMillis());
        room.messages.add(message);
        a.setData(message);
        for (Connection connection : connections) {
            if (connection != c && room.rid.equals(connection.rid)) {
                pushes.add(() -> connection.send(null, "rpc", message));
            }
        }
    }
}
