/*
 * Stores and reads int values in named private SharedPreferences files. Each method wraps the
 * given context in a ContextWrapper and opens the file key_xml in MODE_PRIVATE.
 */
package com.belsarex.framework;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class XMLManager extends Activity {
    /**
     * Overwrites any earlier int under keyword. commit writes synchronously, so a read_xml call
     * made right after this one sees the new value.
     */
    public static final void write_xml(String key_xml,String keyword, int value,Context context){
        ContextWrapper cw = new ContextWrapper(context) ;
        SharedPreferences data = cw.getSharedPreferences(key_xml,Context.MODE_PRIVATE) ;
        SharedPreferences.Editor editor = data.edit();
        editor.putInt(keyword,value);
        editor.commit();
    }

    public static final int read_xml(String key_xml,String keyword,Context context){
        ContextWrapper cw = new ContextWrapper(context) ;
        SharedPreferences data = cw.getSharedPreferences(key_xml,Context.MODE_PRIVATE);
        // Returns 0 when keyword is absent, for example after reset_xml, so a stored 0 and a
        // missing key look the same.
        return data.getInt(keyword, 0) ;
    }

    /**
     * Removes every key in the file key_xml, not only one value.
     */
    public static final void reset_xml(String key_xml,Context context){
        ContextWrapper cw = new ContextWrapper(context) ;
        SharedPreferences data = cw.getSharedPreferences(key_xml,Context.MODE_PRIVATE);
        // commit blocks until the whole file is emptied.
        data.edit().clear().commit();
    }
}
