/*
 * Persists the app's user, device and settings values as key/value pairs in one SharedPreferences
 * file, behind a lazily created single instance. getInstance must run before any static getter,
 * because the constructor is what assigns the static preferences handle that every getter and
 * setter reads. Each setter opens an editor, writes one or a few keys and commits synchronously;
 * each getter returns a fixed default when its key was never written.
 */
package app.quarivio.hoichoi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreData
{
    /**
     * These strings are the key names inside the preferences file; renaming one makes values saved
     * under the old name unreachable.
     */
    public final static String logInStatus = "logInStatus";

    public final static String user_id = "user_id";
    public final static String fullName = "fullName";
    public final static String phone = "phone";
    public final static String email = "email";
    public final static String deviceID = "deviceID";
    public final static String lineID = "lineID";
    public final static String rememberEmail = "rememberEmail";
    public final static String rememberPassword = "rememberPassword";
    public final static String officialWebsiteTitle = "officialWebsiteTitle";
    public final static String officialWebsiteUrl = "officialWebsiteUrl";
    public final static String soundStatus = "soundStatus";
    public final static String homeAdsLoad = "homeAdsLoad";
    public final static String newConnection = "newConnection";
    public final static String billing = "billing";
    public final static String darkMode = "darkMode";

    public static StoreData store;
    public static SharedPreferences sharedPreferences;
    /**
     * Shared by all setters, each of which replaces it with a fresh editor before writing.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Name of the preferences file; changing it starts from an empty store.
     */
    public static String filename = "gstlhoichoitv";

    private StoreData(Context context)
    {
        // Mode 0 is Context.MODE_PRIVATE. Using the application context keeps no activity alive
        // through the static handle.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(filename, 0);
    }

    public static StoreData getInstance(Context context)
    {
        // Only the first call creates the instance; later calls ignore their context argument.
        if(store == null)
        {
            store = new StoreData(context);
        }
        return store;
    }


    /**
     * Writes the ID, name, phone and email in one commit so they are saved together; office_id is
     * not written.
     */
    public void setUserData(int user_id, String fullName, String phone, String email, String office_id)
    {
        editor = sharedPreferences.edit();
        editor.putInt(StoreData.user_id, user_id);
        editor.putString(StoreData.fullName, fullName);
        editor.putString(StoreData.phone, phone);
        editor.putString(StoreData.email, email);
        // commit writes to disk before returning; its success flag is not checked.
        editor.commit();
    }


    /**
     * Returns 0 when no user has been saved.
     */
    public int getUserID() {return sharedPreferences.getInt(user_id, 0);}
    public String getFullName() {return sharedPreferences.getString(fullName, null);}
    public String getPhone() {return sharedPreferences.getString(phone, null);}
    public String getEmail() {return sharedPreferences.getString(email, null);}

    public void setDeviceID(String deviceId)
    {
        editor = sharedPreferences.edit();
        editor.putString(deviceID, deviceId);
        editor.commit();
    }
    /**
     * Static, so it works only after getInstance has run; before that the preferences handle is
     * null and the call throws a NullPointerException.
     */
    public static String getDeviceID()
    {
        return sharedPreferences.getString(deviceID, null);
    }
////////////// lineID ////////////////////////////////////////////////////////////////////////////
    public void setLineID(String lineId)
    {
        editor = sharedPreferences.edit();
        editor.putString(lineID, lineId);
        editor.commit();
    }
    /**
     * Returns null until setLineID has been called.
     */
    public String getLineID() {return sharedPreferences.getString(lineID, null);}
//////////// Remember ///////////////////////////////////////////////////////////////////////////////
    public void setRememberEmail(String rememberEmail)
    {
        editor = sharedPreferences.edit();
        editor.putString(StoreData.rememberEmail, rememberEmail);
        editor.commit();
    }

    public void setRememberPassword(String rememberPassword)
    {
        editor = sharedPreferences.edit();
        editor.putString(StoreData.rememberPassword, rememberPassword);
        editor.commit();
    }

    /**
     * Both return null until the matching setter has run.
     */
    public String getRememberEmail() {return sharedPreferences.getString(rememberEmail, null);}
    public String getRememberPassword() {return sharedPreferences.getString(rememberPassword, null);}
    ////////// Official Website ////////////////////////////////////////////////////////////////
    public void setOfficialWebsiteTitle(String officialWebsiteTitle)
    {
        editor = sharedPreferences.edit();
        editor.putString(StoreData.officialWebsiteTitle, officialWebsiteTitle);
        editor.commit();
    }

    public void setOfficialWebsiteUrl(String officialWebsiteUrl)
    {
        editor = sharedPreferences.edit();
        editor.putString(StoreData.officialWebsiteUrl, officialWebsiteUrl);
        editor.commit();
    }

    /**
     * Both return null when no website has been saved.
     */
    public String getOfficialWebsiteTitle() {return sharedPreferences.getString(officialWebsiteTitle, null);}
    public String getOfficialWebsiteUrl() {return sharedPreferences.getString(officialWebsiteUrl, null);}


    ////////// Billing ///////////////////////////////////////////////////////////////////////////////////////////////

    public void setBilling(String billingUrl)
    {
        editor = sharedPreferences.edit();
        editor.putString(billing, billingUrl);
        editor.commit();
    }

    public String getBilling()
    {
        // Falls back to AppConfig.BASE_URL when no billing address has been stored.
        return sharedPreferences.getString(billing, AppConfig.BASE_URL);
    }

    /////////////////// New Connection //////////////////////////////////////////////////////////////////////////////////////////////
    public void setNewConnection(String newConnectionUrl)
    {
        editor = sharedPreferences.edit();
        editor.putString(newConnection, newConnectionUrl);
        editor.commit();

    }

    public String getNewConnection()
    {
        // Falls back to AppConfig.BASE_URL, not AppConfig.NEW_CONNECTION, when nothing is stored.
        return sharedPreferences.getString(newConnection, AppConfig.BASE_URL);
    }

    ///////////// Sound OFF or ON /////////////////////////////////////////////////////


    public void setSoundStatus(boolean value)
    {
        editor = sharedPreferences.edit();
        editor.putBoolean(soundStatus, value);
        editor.commit();
    }

    /**
     * Sound counts as on until it is explicitly turned off.
     */
    public boolean getSoundStatus() {return sharedPreferences.getBoolean(soundStatus, true);}

    ///////////////// Dark Mode On or OFF ////////////////////////////////////////////////

    public void setDarkMode(boolean value)
    {
        editor = sharedPreferences.edit();
        editor.putBoolean(darkMode, value);
        editor.commit();
    }

    /**
     * Defaults to the light theme; MyApp reads this at startup to pick the night mode.
     */
    public boolean getDarkMode() {return sharedPreferences.getBoolean(darkMode, false);}


     ///////////////// Ads About ///////////////////////////////////////////////////////

    public void setHomeAdsLoad(boolean value)
    {
        editor = sharedPreferences.edit();
        editor.putBoolean(homeAdsLoad, value);
        editor.commit();
    }

    /**
     * Defaults to false, so it reads as not loaded until it is set.
     */
    public boolean getHomeAdsLoad() {return sharedPreferences.getBoolean(homeAdsLoad, false);}

    public void setLogInStatus(boolean value)
    {
        editor = sharedPreferences.edit();
        editor.putBoolean(logInStatus, value);
        editor.commit();
    }
    /**
     * Static and boxed, and like getDeviceID it needs getInstance to have run first; it returns
     * false when the key is unset.
     */
    public static Boolean getLogInStatus() {return sharedPreferences.getBoolean(logInStatus,false);}

}
