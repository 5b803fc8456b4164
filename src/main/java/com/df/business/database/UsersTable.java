/*
 * Keeps saved login credentials in the Users table: saveUser writes the user id, password and
 * login time, getLastUser returns the user with the latest LoginTime, and getPassword looks up a
 * stored password by user id. Both lookups return an empty string instead of null when nothing
 * suitable is found.
 */
package com.df.business.database;

import android.database.Cursor;
import android.text.format.Time;

import com.df.database.DbTable;
import com.df.database.Row;
import com.solvatro.business.UserAccount;
import com.df.business.common.DebugLog;
import com.df.business.common.database.TableSchemas;

public final class UsersTable extends DbTable {

    public UsersTable() {
        super("Users", TableSchemas.getUsersTable());
    }

    /**
     * Returns the most recently logged in user
     * @return string value of the user
     */
    public final String getLastUser() {
        Cursor cursor = null;
        String user = "";

        try {
            cursor = queryLatest("LoginTime", 1);
            // The count check means any result other than exactly one row leaves the empty
            // default.
            if(cursor.getCount() == 1 && cursor.moveToFirst()){
                user = cursor.getString(
                        cursor.getColumnIndexOrThrow("UserID"));
            }
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Returns the password linked to the given user, if they exist
     * @param username user to search for
     * @return password of the user if they exist in database, empty otherwise
     */
    public final String getPassword(String username){
        Cursor cursor = null;
        String password = "";

        try{
            cursor = queryEquals("UserID", username);
            // If the same UserID appears in more than one row, the count is not 1 and the empty
            // string is returned, as for an unknown user.
            if(cursor.getCount() == 1 && cursor.moveToFirst()){
                password = cursor.getString(
                        cursor.getColumnIndexOrThrow("PassWord"));
            }
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return password;
    }

    /**
     * Stores the user's id and password with the current time as login time
     * @param account contains the user id and password to save
     * @return true if the user was saved, false otherwise
     */
    public final boolean saveUser(UserAccount account){
        Row user = new Row(TableSchemas.getUsersTable());
        user.getValue("UserID").setString(account.userId);
        user.getValue("PassWord").setString(account.password);

        Time time = new Time();
        time.setToNow();
        // The same moment is logged in two text formats at verbose level; only the millisecond
        // value is stored.
        DebugLog.logVerbose(time.format2445());
        DebugLog.logVerbose(time.format3339(true));
        // toMillis(true) ignores the daylight-saving flag during conversion, giving the epoch
        // milliseconds kept in LoginTime.
        user.getValue("LoginTime").setLong(time.toMillis(true));

        return save(user);
    }
}
