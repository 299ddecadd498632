/*
 * Stores mails as JSON rows and reads them back per chat mate, scoped to whoever getCurrentUserId
 * names at call time. saveMails works out each row's mate from the sender and recipient. getMails
 * and markReadBy select by owner and mate, and markReadBy writes its changed mails back through
 * saveMails. Read restrictions sit in their own table, one row per owner and mate, stored by enum
 * name. All work runs on the calling thread.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galbeto.sdk.model.ChatReadRestriction;
import com.galbeto.sdk.model.MailMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.Mail;

/** The current user's mails, per chat mate, and the read restriction of each chat. */
public class MailStore {
    private final DatabaseManager database;
    private final Gson gson = new Gson();

    MailStore(DatabaseManager database) {
        this.database = database;
    }

    /** Stores the mails (a mail already stored is replaced). */
    public void saveMails(List<Mail> mails) {
        // The owner is read once, so every mail in one call is filed under the same user.
        String owner = database.getCurrentUserId();
        SQLiteDatabase db = database.getWritableDatabase();
        // One transaction for the whole list: an exception before setTransactionSuccessful rolls
        // back every row, and a large batch commits once.
        db.beginTransaction();
        try {
            for (Mail mail : mails) {
                ContentValues values = new ContentValues();
                values.put("owner", owner);
                values.put("id", mail.getId());
                // The mate is the other party. With owner u1, a mail from u1 to u2 gets mate u2,
                // and a mail from u3 to u1 gets mate u3.
                values.put("mate", owner.equals(mail.getSenderId()) ? mail.getRecipientId() : mail.getSenderId());
                values.put("time", mail.getTime());
                values.put("json", gson.toJson(mail));
                // Replacing on the (owner, id) key updates a mail already stored, such as one
                // whose unread flag changed.
                db.insertWithOnConflict("mails", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored mails between the current user and the chat mate, oldest first. */
    public List<MailMessage> getMails(String mateId) {
        String owner = database.getCurrentUserId();
        List<MailMessage> result = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().query("mails", new String[]{"json"},
                "owner = ? AND mate = ?", new String[]{owner, mateId}, null, null, "time");
        try {
            while (cursor.moveToNext()) {
                // Each row's JSON is parsed back into a Mail and converted together with the
                // owner's id.
                result.add(MailMessage.fromMail(gson.fromJson(cursor.getString(0), Mail.class), owner));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Marks the current user's mails to the chat mate read. */
    public void markReadBy(String mateId) {
        String owner = database.getCurrentUserId();
        List<Mail> read = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().query("mails", new String[]{"json"},
                "owner = ? AND mate = ?", new String[]{owner, mateId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Mail mail = gson.fromJson(cursor.getString(0), Mail.class);
                // Only the owner's own unread mails change. Of three mails, two sent by the owner
                // (one unread) and one received, only the unread sent one is rewritten.
                if (owner.equals(mail.getSenderId()) && mail.isUnread()) {
                    mail.setUnread(false);
                    read.add(mail);
                }
            }
        } finally {
            cursor.close();
        }
        // Written back through saveMails, whose replace overwrites the stored JSON. An empty list
        // just commits an empty transaction.
        saveMails(read);
    }

    public void setReadRestriction(String userId, ChatReadRestriction restriction) {
        ContentValues values = new ContentValues();
        values.put("owner", database.getCurrentUserId());
        values.put("mate", userId);
        // Stored by constant name. valueOf below throws IllegalArgumentException for a name that
        // no longer matches a constant.
        values.put("restriction", restriction.name());
        // One row per owner and mate; setting it again replaces the row.
        database.getWritableDatabase().insertWithOnConflict("read_restrictions", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The chat's stored restriction; FREE when none is stored. */
    public ChatReadRestriction getReadRestriction(String userId) {
        Cursor cursor = database.getReadableDatabase().query("read_restrictions", new String[]{"restriction"},
                "owner = ? AND mate = ?", new String[]{database.getCurrentUserId(), userId}, null, null, null);
        try {
            // Only the first row is read, and the primary key allows at most one.
            return cursor.moveToFirst() ? ChatReadRestriction.valueOf(cursor.getString(0)) : ChatReadRestriction.FREE;
        } finally {
            cursor.close();
        }
    }
}
