// Stand-in for the product's API server: its in-memory state, seeded from stubs/apiserver/seed.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tn.network.core.models.data.ImbVideo;
import tn.network.core.models.data.Mail;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.SplitType;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.payment.BehaviourBannerData;
import tn.network.core.models.data.payment.PaymentVariantData;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.rpc.ChatRoomMessage;

/** Users, mails, rooms, uploads and payment zones. Callers synchronise on the state. */
public class ServerState {
    /** A video to send is declined when its file is smaller than this... */
    static final long MIN_VIDEO_BYTES = 1024;
    /** ...or larger than this. */
    static final long MAX_VIDEO_BYTES = 20L * 1024 * 1024;

    public static class User {
        String id;
        String login;
        String email;
        String password;
        int age;
        Gender gender;
        String city;
        String country;
        String description;
        boolean online;
        @SerializedName("new")
        boolean newUser;
        boolean paid;
        boolean admin;
        /** Seeded photo file names under stubs/apiserver/photos. */
        List<String> photos = new ArrayList<>();
        /** Those of the seeded photos that are pending deletion. */
        List<String> pendingDelete = new ArrayList<>();
        List<SplitType> splits = new ArrayList<>();

        final List<Photo> gallery = new ArrayList<>();
        final Set<String> friends = new HashSet<>();
        final Set<String> blocked = new HashSet<>();
        final Set<String> reported = new HashSet<>();
        final Set<String> askedForPhotoBy = new HashSet<>();
        final Set<String> fbPhotoIds = new HashSet<>();
    }

    public static class Room {
        String rid;
        String name;
        List<ChatRoomMessage> messages = new ArrayList<>();
    }

    /** A stored video to send, with the moderation verdict (null until it is sent in a mail). */
    static class Video {
        ImbVideo video;
        long size;
        String declineReason;
    }

    private static class Seed {
        List<User> users;
        List<List<String>> friends;
        List<SeedMail> mails;
        List<SeedRoom> rooms;
        List<PaymentVariantData> paymentZones;
    }

    private static class SeedMail {
        String senderId;
        String recipientId;
        MailType type;
        String body;
        long minutesAgo;
        boolean unread;
    }

    private static class SeedRoom {
        String rid;
        String name;
        List<SeedRoomMessage> messages = new ArrayList<>();
    }

    private static class SeedRoomMessage {
        String userId;
        String body;
        long minutesAgo;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, PaymentVariantData> zones = new LinkedHashMap<>();
    final Map<String, Photo> sentPhotos = new HashMap<>();
    final Map<String, Video> videos = new HashMap<>();
    /** Logged-in connections per user id. */
    final Map<String, Integer> connected = new HashMap<>();
    final Path mediaDir;
    private final Path photosDir;
    private int nextId = 1;

    ServerState(Path seedFile, Path mediaDir) throws IOException {
        this.mediaDir = mediaDir;
        photosDir = seedFile.toAbsolutePath().getParent().resolve("photos");
        Seed seed;
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        long now = System.currentTimeMillis();
        for (User user : seed.users) {
            users.put(user.id, user);
            for (String file : user.photos) {
                Photo photo = new Photo(newId("p"), photosDir.resolve(file).toUri().toString());
                photo.setPendingDelete(user.pendingDelete.contains(file));
                user.gallery.add(photo);
            }
        }
        for (List<String> pair : seed.friends) {
            users.get(pair.get(0)).friends.add(pair.get(1));
            users.get(pair.get(1)).friends.add(pair.get(0));
        }
        for (SeedMail m : seed.mails) {
            Mail mail = new Mail(m.recipientId, m.type == null ? MailType.DEFAULT : m.type, "", m.body);
            mail.setId(newId("m"));
            mail.setSenderId(m.senderId);
            mail.setTime(now - m.minutesAgo * 60000);
            mail.setUnread(m.unread);
            mails.add(mail);
        }
        mails.sort((a, b) -> Long.compare(a.getTime(), b.getTime()));
        for (SeedRoom r : seed.rooms) {
            Room room = new Room();
            room.rid = r.rid;
            room.name = r.name;
            for (SeedRoomMessage m : r.messages) {
                room.messages.add(new ChatRoomMessage(newId("c"), r.rid, m.userId, m.body,
                        now - m.minutesAgo * 60000));
            }
            rooms.put(room.rid, room);
        }
        for (PaymentVariantData zone : seed.paymentZones) {
            zones.put(zone.getZone(), zone);
        }
    }

    final String newId(String prefix) {
        return prefix + (nextId++);
    }

    public User findUser(String id) {
        return id == null ? null : users.get(id);
    }

    User findByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return user;
            }
        }
        return null;
    }

    public Room findRoom(String rid) {
        return rid == null ? null : rooms.get(rid);
    }

    public boolean isOnline(User user) {
        return user.online || connected.containsKey(user.id);
    }

    /** The zone's variant as the viewer gets it: a paid viewer has nothing to buy. */
    PaymentVariantData variant(String zone, User viewer) {
        PaymentVariantData v = zones.get(zone);
        if (v == null || !viewer.paid) {
            return v;
        }
        return new PaymentVariantData(v.getZone(), v.getVia(), v.getPaymentWay(), new ArrayList<>());
    }

    /** The user's profile as the viewer sees it. */
    Profile profile(User user, User viewer) {
        Profile p = new Profile(user.id);
        p.setLogin(user.login);
        p.setAge(user.age);
        p.setGender(user.gender);
        p.setStatus(new Profile.Status(isOnline(user)));
        p.setGeo(new Profile.Geo(user.city, user.country));
        p.setDescription(user.description);
        p.setPhotos(new ArrayList<>(user.gallery));
        p.setUserAdmin(user.admin);
        p.setPaid(user.paid);
        p.setInited(true);
        if (viewer == user) {
            p.setSplits(new ArrayList<>(user.splits));
            p.setPhotoChatAvailable(true);
            p.setSendVideoAvailable(true);
            p.setStickersAvailable(true);
        } else if (viewer != null) {
            p.setBlockedUser(viewer.blocked.contains(user.id));
            p.setBlockedByUser(user.blocked.contains(viewer.id));
            p.setReportedUser(viewer.reported.contains(user.id));
            boolean open = !p.isBlockedUser() && !p.isBlockedByUser();
            p.setPhotoChatAvailable(open);
            p.setSendVideoAvailable(open);
            p.setStickersAvailable(open);
            if (!viewer.paid) {
                BehaviourBannerData banner = new BehaviourBannerData();
                banner.setUserprofileUptoread(variant("MAIL_READ", viewer));
                banner.setUserprofileUptowrite(variant("CHAT_PRIVATE", viewer));
                p.setBehaviourBanner(banner);
            }
        }
        return p;
    }

    List<Profile> profiles(Set<String> ids, User viewer) {
        List<Profile> result = new ArrayList<>();
        for (User user : users.values()) {
            if (ids.contains(user.id)) {
                result.add(profile(user, viewer));
            }
        }
        return result;
    }

    /**
     * The mail as the viewer gets it: media mails to an unpaid recipient carry their banner, and so
     * does a text mail from a sender who is no admin and to whom the recipient has never written
     * (MAIL_READ as its uptoread banner).
     */
    Mail mailFor(Mail mail, User viewer) {
        Gson gson = new Gson();
        Mail copy = gson.fromJson(gson.toJson(mail), Mail.class);
        if (viewer.id.equals(mail.getRecipientId()) && !viewer.paid) {
            BehaviourBannerData banner = new BehaviourBannerData();
            if (mail.getType() == MailType.IMB_IMAGE) {
                banner.setViewSentPhotosBanner(variant("VIEW_SENT_PHOTOS", viewer));
                copy.setBehaviourBanners(banner);
            } else if (mail.getType() == MailType.IMB_VIDEO) {
                banner.setViewSentVideosBanner(variant("VIEW_SENT_VIDEOS", viewer));
                copy.setBehaviourBanners(banner);
            } else if (!findUser(mail.getSenderId()).admin && mails.stream().noneMatch(m ->
                    viewer.id.equals(m.getSenderId()) && mail.getSenderId().equals(m.getRecipientId()))) {
                banner.setUserprofileUptoread(variant("MAIL_READ", viewer));
                copy.setBehaviourBanners(banner);
            }
        }
        return copy;
    }

    /** A declined video mail stays with its sender only. */
    boolean visibleTo(Mail mail, User viewer) {
        if (mail.getType() != MailType.IMB_VIDEO || !viewer.id.equals(mail.getRecipientId())) {
            return true;
        }
        Video video = videos.get(mail.getBody());
        return video == null || video.declineReason == null;
    }

    /** Copies a local file into the media folder; answers the copy. */
    Path store(String filePath, String id) throws IOException {
        Path source = filePath == null ? null : java.nio.file.Paths.get(filePath);
        if (source == null || !Files.isRegularFile(source)) {
            throw new IOException("File not found: " + filePath);
        }
        String name = source.getFileName().toString();
        int dot = name.lastIndexOf('.');
        Path target = mediaDir.resolve(id + (dot >= 0 ? name.substring(dot) : ""));
        Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /** Moderation of a video to send: declined when its file is too small or too large. */
    static String moderate(long size) {
        if (size < MIN_VIDEO_BYTES) {
            return "Video file too small";
        }
        if (size > MAX_VIDEO_BYTES) {
            return "Video file too large";
        }
        return null;
    }

    /** Placeholder preview image of videos (the server does not decode video). */
    String videoPreviewUrl() {
        return photosDir.resolve("teal.png").toUri().toString();
    }
}
