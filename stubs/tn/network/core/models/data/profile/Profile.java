// Stand-in for the networking library's profile model (library not available here).
package tn.network.core.models.data.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.ImbVideo;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.SplitType;
import tn.network.core.models.data.payment.BehaviourBannerData;

/**
 * A user as one viewer sees it: the block/report flags, the feature flags and the behaviour
 * banner are filled by the server for the user who asked. Equality is by id.
 */
public class Profile implements Parcelable {
    private static final Gson GSON = new Gson();
    private static final Type PHOTOS = new TypeToken<List<Photo>>() { }.getType();
    private static final Type VIDEOS = new TypeToken<List<ImbVideo>>() { }.getType();
    private static final Type SPLITS = new TypeToken<List<SplitType>>() { }.getType();

    private String id;
    private String login;
    private int age;
    private Gender gender;
    private Status status;
    private Geo geo;
    private String description;
    private List<Photo> photos = new ArrayList<>();
    private List<ImbVideo> videos = new ArrayList<>();
    private boolean blockedUser;
    private boolean blockedByUser;
    private boolean reportedUser;
    private boolean userAdmin;
    private boolean paid;
    private boolean inited;
    private boolean photoChatAvailable;
    private boolean sendVideoAvailable;
    private boolean stickersAvailable;
    private BehaviourBannerData behaviourBanner;
    /** Only on the user's own profile. */
    private List<SplitType> splits = new ArrayList<>();

    public Profile() {
    }

    public Profile(String id) {
        this.id = id;
    }

    protected Profile(Parcel in) {
        id = in.readString();
        login = in.readString();
        age = in.readInt();
        String genderName = in.readString();
        gender = genderName == null ? null : Gender.valueOf(genderName);
        status = in.readInt() == 1 ? new Status(in.readInt() == 1) : null;
        geo = in.readInt() == 1 ? new Geo(in.readString(), in.readString()) : null;
        description = in.readString();
        photos = GSON.fromJson(in.readString(), PHOTOS);
        videos = GSON.fromJson(in.readString(), VIDEOS);
        boolean[] flags = new boolean[9];
        in.readBooleanArray(flags);
        blockedUser = flags[0];
        blockedByUser = flags[1];
        reportedUser = flags[2];
        userAdmin = flags[3];
        paid = flags[4];
        inited = flags[5];
        photoChatAvailable = flags[6];
        sendVideoAvailable = flags[7];
        stickersAvailable = flags[8];
        behaviourBanner = GSON.fromJson(in.readString(), BehaviourBannerData.class);
        splits = GSON.fromJson(in.readString(), SPLITS);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(login);
        dest.writeInt(age);
        dest.writeString(gender == null ? null : gender.name());
        dest.writeInt(status == null ? 0 : 1);
        if (status != null) {
            dest.writeInt(status.online ? 1 : 0);
        }
        dest.writeInt(geo == null ? 0 : 1);
        if (geo != null) {
            dest.writeString(geo.city);
            dest.writeString(geo.country);
        }
        dest.writeString(description);
        dest.writeString(GSON.toJson(photos));
        dest.writeString(GSON.toJson(videos));
        dest.writeBooleanArray(new boolean[]{blockedUser, blockedByUser, reportedUser, userAdmin,
                paid, inited, photoChatAvailable, sendVideoAvailable, stickersAvailable});
        dest.writeString(GSON.toJson(behaviourBanner));
        dest.writeString(GSON.toJson(splits));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    /** "City, Country", or whichever part is known; "" when neither is. */
    public String getLocationString() {
        if (geo == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        if (geo.city != null && !geo.city.isEmpty()) {
            result.append(geo.city);
        }
        if (geo.country != null && !geo.country.isEmpty()) {
            result.append(result.length() > 0 ? ", " : "").append(geo.country);
        }
        return result.toString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public int getPhotoCount() {
        return photos == null ? 0 : photos.size();
    }

    public boolean hasPhotos() {
        return getPhotoCount() > 0;
    }

    /** The first photo, or null. */
    public Photo getPrimaryPhoto() {
        return hasPhotos() ? photos.get(0) : null;
    }

    public List<ImbVideo> getVideos() {
        return videos;
    }

    public boolean hasVideos() {
        return videos != null && !videos.isEmpty();
    }

    /** The viewer has blocked this user. */
    public boolean isBlockedUser() {
        return blockedUser;
    }

    public void setBlockedUser(boolean blockedUser) {
        this.blockedUser = blockedUser;
    }

    /** This user has blocked the viewer. */
    public boolean isBlockedByUser() {
        return blockedByUser;
    }

    public void setBlockedByUser(boolean blockedByUser) {
        this.blockedByUser = blockedByUser;
    }

    /** The viewer has reported this user. */
    public boolean isReportedUser() {
        return reportedUser;
    }

    public void setReportedUser(boolean reportedUser) {
        this.reportedUser = reportedUser;
    }

    public boolean isUserAdmin() {
        return userAdmin;
    }

    public void setUserAdmin(boolean userAdmin) {
        this.userAdmin = userAdmin;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** True once the profile was filled by the server, false for one made from an id only. */
    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isPhotoChatAvailable() {
        return photoChatAvailable;
    }

    public void setPhotoChatAvailable(boolean photoChatAvailable) {
        this.photoChatAvailable = photoChatAvailable;
    }

    public boolean isSendVideoAvailable() {
        return sendVideoAvailable;
    }

    public void setSendVideoAvailable(boolean sendVideoAvailable) {
        this.sendVideoAvailable = sendVideoAvailable;
    }

    public boolean isStickersAvailable() {
        return stickersAvailable;
    }

    public void setStickersAvailable(boolean stickersAvailable) {
        this.stickersAvailable = stickersAvailable;
    }

    public BehaviourBannerData getBehaviourBanner() {
        return behaviourBanner;
    }

    public void setBehaviourBanner(BehaviourBannerData behaviourBanner) {
        this.behaviourBanner = behaviourBanner;
    }

    public List<SplitType> getSplits() {
        return splits;
    }

    public void setSplits(List<SplitType> splits) {
        this.splits = splits;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Profile other = (Profile) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public static class Status {
        private boolean online;

        public Status() {
        }

        public Status(boolean online) {
            this.online = online;
        }

        public boolean isOnline() {
            return online;
        }
    }

    public static class Geo {
        private String city;
        private String country;

        public Geo() {
        }

        public Geo(String city, String country) {
            this.city = city;
            this.country = country;
        }

        public String getCity() {
            return city;
        }
    }
}
