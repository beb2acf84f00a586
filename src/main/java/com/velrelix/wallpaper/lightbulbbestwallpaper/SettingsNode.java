package com.velrelix.wallpaper.lightbulbbestwallpaper;

/**
 * The remote settings node: the settings' count and the settings themselves.
 */
public class SettingsNode {
    public long hereford;
    public Settings swivel;
}
