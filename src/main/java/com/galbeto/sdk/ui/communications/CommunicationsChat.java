/*
 * Carries a chat's type, id and name through a Bundle: writeToParcel writes the type's enum name,
 * then the id and the name, and the Parcel constructor reads them back in that same order, so the
 * two must change together.
 */
package com.galbeto.sdk.ui.communications;

import android.os.Parcel;
import android.os.Parcelable;

/** What a chat screen is opened with: its kind, the room id or chat mate id, and its name. */
public class CommunicationsChat implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CommunicationsChatCreator();

    private final ChatType type;
    private final String id;
    private final String name;

    public CommunicationsChat(ChatType type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    CommunicationsChat(Parcel parcel) {
        // valueOf throws if the written name matches no ChatType constant.
        type = ChatType.valueOf(parcel.readString());
        id = parcel.readString();
        name = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(id);
        dest.writeString(name);
    }
}
