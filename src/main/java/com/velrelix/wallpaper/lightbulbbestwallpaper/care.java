package com.velrelix.wallpaper.lightbulbbestwallpaper;

/**
 * The remote settings node: the settings' count and the settings themselves.
 */
public class care {
    public long hereford;
    public kishore swivel;
}
