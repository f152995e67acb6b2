// Stand-in for strongSwan's VpnProfileDataSource (the older class form): keeps the IKEv2 profiles
// in the SQLite database strongswan.db, table vpnprofile.
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VpnProfileDataSource {
    public static final String KEY_ID = "_id";
    public static final String KEY_UUID = "_uuid";
    public static final String KEY_NAME = "name";
    public static final String KEY_GATEWAY = "gateway";
    public static final String KEY_VPN_TYPE = "vpn_type";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_FLAGS = "flags";

    private static final String DATABASE_NAME = "strongswan.db";
    private static final String TABLE_VPNPROFILE = "vpnprofile";
    private static final int DATABASE_VERSION = 1;
    private static final String[] ALL_COLUMNS = {
            KEY_ID, KEY_UUID, KEY_NAME, KEY_GATEWAY, KEY_VPN_TYPE, KEY_USERNAME, KEY_PASSWORD, KEY_FLAGS};

    private final Context mContext;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE " + TABLE_VPNPROFILE + " ("
                    + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_UUID + " TEXT UNIQUE, "
                    + KEY_NAME + " TEXT NOT NULL, "
                    + KEY_GATEWAY + " TEXT NOT NULL, "
                    + KEY_VPN_TYPE + " TEXT NOT NULL, "
                    + KEY_USERNAME + " TEXT, "
                    + KEY_PASSWORD + " TEXT, "
                    + KEY_FLAGS + " INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public VpnProfileDataSource(Context context) {
        mContext = context;
    }

    public VpnProfileDataSource open() throws SQLException {
        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(mContext);
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
            mDatabase = null;
        }
    }

    /** Stores the profile; returns it with its row id, or null when it could not be stored. */
    public VpnProfile insertProfile(VpnProfile profile) {
        long insertId = mDatabase.insert(TABLE_VPNPROFILE, null, contentValuesFromVpnProfile(profile));
        if (insertId == -1) {
            return null;
        }
        profile.setId(insertId);
        return profile;
    }

    public boolean deleteVpnProfile(VpnProfile profile) {
        return mDatabase.delete(TABLE_VPNPROFILE, KEY_ID + " = ?", new String[]{String.valueOf(profile.getId())}) > 0;
    }

    public VpnProfile getVpnProfile(String uuid) {
        VpnProfile profile = null;
        try (Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, KEY_UUID + " = ?", new String[]{uuid},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                profile = vpnProfileFromCursor(cursor);
            }
        }
        return profile;
    }

    public List<VpnProfile> getAllVpnProfiles() {
        List<VpnProfile> vpnProfiles = new ArrayList<>();
        try (Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                vpnProfiles.add(vpnProfileFromCursor(cursor));
            }
        }
        return vpnProfiles;
    }

    private static VpnProfile vpnProfileFromCursor(Cursor cursor) {
        VpnProfile profile = new VpnProfile();
        profile.setId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID)));
        profile.setUUID(UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow(KEY_UUID))));
        profile.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
        profile.setGateway(cursor.getString(cursor.getColumnIndexOrThrow(KEY_GATEWAY)));
        profile.setVpnType(VpnType.fromIdentifier(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VPN_TYPE))));
        profile.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME)));
        profile.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSWORD)));
        profile.setFlags(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FLAGS)));
        return profile;
    }

    private static ContentValues contentValuesFromVpnProfile(VpnProfile profile) {
        ContentValues values = new ContentValues();
        values.put(KEY_UUID, profile.getUUID().toString());
        values.put(KEY_NAME, profile.getName());
        values.put(KEY_GATEWAY, profile.getGateway());
        values.put(KEY_VPN_TYPE, profile.getVpnType().getIdentifier());
        values.put(KEY_USERNAME, profile.getUsername());
        values.put(KEY_PASSWORD, profile.getPassword());
        values.put(KEY_FLAGS, profile.getFlags());
        return values;
    }
}
