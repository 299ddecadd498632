package com.galbeto.sdk.ui.communications;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CommunicationsChat from a Parcel. newArray returns an array of nulls of the requested
 * size.
 */
final class CommunicationsChatCreator implements Parcelable.Creator<CommunicationsChat> {
  public CommunicationsChatCreator() {
  }

  @Override
  public CommunicationsChat createFromParcel(Parcel parcel) {
    return this.parseChat(parcel);
  }

  @Override
  public CommunicationsChat[] newArray(int size) {
    return this.newChatArray(size);
  }

  public CommunicationsChat parseChat(Parcel parcel) {
    return new CommunicationsChat(parcel);
  }

  public CommunicationsChat[] newChatArray(int size) {
    return new CommunicationsChat[size];
  }
}
