package com.velrelix.wallpaper.lightbulbbestwallpaper;

/**
 * The app's settings, kept by Gson as JSON under "sudhan" and read from the remote database.
 */
public class Settings {
    public long raman, gasoline, carbs, maria, french;
    public String clement, insure, pathik, exclusion;
    public String sanchay11, sanchay12, sanchay21, sanchay22, sanchay31, sanchay32, sanchay41, sanchay42;
}
