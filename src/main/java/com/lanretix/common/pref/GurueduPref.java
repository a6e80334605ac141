/*
 * Wraps one private SharedPreferences file behind a single shared instance, with save and get
 * pairs for strings, booleans and ints plus a reset that empties the whole file. Each method looks
 * the file up through the application context, so the Context passed in only needs to reach the
 * app and the same file is used whichever component calls. Writes go through commit, which stores
 * the change synchronously before returning. PreferenceKey gathers the key names callers use.
 */
package com.lanretix.common.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class GurueduPref {

    /**
     * Created eagerly; the class has no instance fields, so the instance carries no state of its
     * own.
     */
    private static final GurueduPref instance = new GurueduPref();
    /**
     * Renaming this file name would leave all previously stored values unreachable.
     */
    private static final String PREF_NAME = "CONNECTTO_PREF";

    private GurueduPref() {
    }

    public static GurueduPref getInstance() {
        return instance;
    }

    /**
     * Removes every key in this file, not only those listed in PreferenceKey.
     */
    public void resetPreference(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editCommon = pref.edit();
        editCommon.clear();
        // commit blocks until the write is done; its boolean success result is ignored here.
        editCommon.commit();
    }

    public void saveString(Context context, String key, String value) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editCommon = pref.edit();
        editCommon.putString(key, value);
        editCommon.commit();
    }

    /**
     * Returns defValue when the key is absent; reading a key stored as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public String getString(Context context, String key, String defValue) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editCommon = pref.edit();
        editCommon.putBoolean(key, value);
        editCommon.commit();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);
    }

    public void saveInt(Context context, String key, int value) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editCommon = pref.edit();
        editCommon.putInt(key, value);
        editCommon.commit();
    }

    public int getInt(Context context, String key, int defValue) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt(key, defValue);
    }

    /**
     * NAME and STUD_NAME share the value "name", so they read and write the same entry.
     */
    public interface PreferenceKey {
        String NAME = "name";
        String STUD_NAME = "name";
        String USER_NAME = "username";
        String REG_ID = "reg_id";
        String PASSWORD = "password";
        String LEAVE_REQUEST_DATA = "leave_request_data";
        String POSITION = "position";
        String PRE_POSITION = "pre_position";
        String SESSION_ID = "session_id";
        String AUTHORIZED = "authorized";
        String TRANSPORT_STATUS = "trans";
        String PAYMENT_STATUS = "pay";
        String PROFILE_IMAGE = "profile_img";
        String USER_TYPE = "user_type";
    }


}
