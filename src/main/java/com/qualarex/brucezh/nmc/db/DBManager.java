/*
 * Gives the process one greenDAO session. getInstance creates the manager on its first call,
 * opening nmc.db through a DevOpenHelper. Later calls return the same instance, whatever context
 * they pass.
 */
package com.qualarex.brucezh.nmc.db;

import android.content.Context;

import com.qualarex.brucezh.nmc.entity.DaoMaster;
import com.qualarex.brucezh.nmc.entity.DaoSession;

/**
 * Opens the app's database once and keeps its greenDAO session.
 */
public class DBManager {
    private static final String DB_NAME = "nmc.db";
    private static DBManager mInstance;

    private final DaoSession mDaoSession;

    private DBManager(Context context) {
        // The application context is used instead of the caller's, so an activity passed in is not
        // held by the helper.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        // getWritableDb opens the file and runs onCreate or onUpgrade when needed, so the first
        // getInstance call does disk work.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
