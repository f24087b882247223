/*
 * Reads and writes app settings as booleans in the private preferences file "setting", with one
 * key per getter and setter pair. Each setter reuses the single editor made in the constructor and
 * calls apply, which saves asynchronously.
 */
package com.draneren.happykids.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SharedPref(Context context){
        sharedPreferences = context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    /**
     * Defaults to true when never set, unlike the text flags, which default to false.
     */
    public Boolean getIsNotification(){

        return sharedPreferences.getBoolean("noti",true);
    }
    /**
     * Passing null throws NullPointerException when the Boolean is unboxed for putBoolean; the
     * same holds for every setter here.
     */
    public void  setIsNotification(Boolean isNotification){

        editor.putBoolean("noti",isNotification);
        editor.apply();
    }

    /**
     * The three size flags and the two style flags are stored independently, and nothing here
     * keeps only one of them true.
     */
    public Boolean getSmallText(){

        return sharedPreferences.getBoolean("smallText",false);
    }
    public void  setSmallText(Boolean smallText){
        editor.putBoolean("smallText",smallText);
        editor.apply();
    }

    public Boolean getMediumText(){

        return sharedPreferences.getBoolean("mediumText",false);
    }
    public void  setMediumText(Boolean mediumText){
        editor.putBoolean("mediumText",mediumText);
        editor.apply();
    }

    public Boolean getBigText(){

        return sharedPreferences.getBoolean("bigText",false);
    }
    public void  setBigText(Boolean bigText){
        editor.putBoolean("bigText",bigText);
        editor.apply();
    }

    public Boolean getLightText(){

        return sharedPreferences.getBoolean("lightText",false);
    }
    public void  setLightText(Boolean lightText){
        editor.putBoolean("lightText",lightText);
        editor.apply();
    }

    public Boolean getMediumStyleText(){

        return sharedPreferences.getBoolean("mediumStyleText",false);
    }
    public void  setMediumStyleText(Boolean mediumStyleText){
        editor.putBoolean("mediumStyleText",mediumStyleText);
        editor.apply();
    }



    /**
     * Backed by the key "newFeature1", while getNewFeature1 reads "newFeature2"; both default to
     * true until set.
     */
    public Boolean getNewFeature(){

        return sharedPreferences.getBoolean("newFeature1",true);
    }
    public void  setNewFeature(Boolean isNewFeature){

        editor.putBoolean("newFeature1",isNewFeature);
        editor.apply();
    }
    public Boolean getNewFeature1(){

        return sharedPreferences.getBoolean("newFeature2",true);
    }
    public void  setNewFeature1(Boolean isNewFeature1){

        editor.putBoolean("newFeature2",isNewFeature1);
        editor.apply();
    }

}
