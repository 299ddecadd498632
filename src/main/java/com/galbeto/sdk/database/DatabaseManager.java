/*
 * Opens the SQLite file chats.db at schema version 1, creates the mails and read_restrictions
 * tables on first open, and owns the MailStore and ChatHistoryQuery that use it. Both tables key
 * their rows by an owner column holding the id of the user signed in when the row was written, so
 * each account on a device keeps separate rows.
 */
package com.galbeto.sdk.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galbeto.sdk.DatingApplication;

/** The app's database: the mails of the private chats and each chat's read restriction. */
public class DatabaseManager extends SQLiteOpenHelper {

    protected final DatingApplication application;
    private final MailStore mailStore;
    private final ChatHistoryQuery chatHistoryQuery;

    public DatabaseManager(DatingApplication application) {
        // Only the file name and version are set here; SQLiteOpenHelper opens the file the first
        // time a store asks for a database.
        super(application, "chats.db", null, 1);
        this.application = application;
        mailStore = new MailStore(this);
        chatHistoryQuery = new ChatHistoryQuery(mailStore);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // owner plus id is the key, so saving the same mail again with CONFLICT_REPLACE overwrites
        // its row. json holds the whole serialized mail.
        db.execSQL("CREATE TABLE mails (owner TEXT NOT NULL, id TEXT NOT NULL, mate TEXT NOT NULL,"
                + " time INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (owner, id))");
        db.execSQL("CREATE TABLE read_restrictions (owner TEXT NOT NULL, mate TEXT NOT NULL,"
                + " restriction TEXT NOT NULL, PRIMARY KEY (owner, mate))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public MailStore getMailStore() {
        return mailStore;
    }

    public ChatHistoryQuery getChatHistoryQuery() {
        return chatHistoryQuery;
    }

    /**
     * When no user is known the owner becomes the empty string, so rows and query arguments always
     * get a non-null value.
     */
    String getCurrentUserId() {
        String id = application.getUserManager().getCurrentUserId();
        return id == null ? "" : id;
    }
}
