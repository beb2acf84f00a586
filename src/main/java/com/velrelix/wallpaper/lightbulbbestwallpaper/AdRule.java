package com.velrelix.wallpaper.lightbulbbestwallpaper;

/**
 * One ad rule, read from a settings string of eight values separated by commas: the network's
 * name, the ad id, today's cap on shows, today's cap on clicks, shouldShow's num, den and limit,
 * and the number for loadAd and showAd. An empty or malformed string keeps zero caps and empty
 * names, so no ad loads.
 */
public class AdRule {
    public String manjeet = "";
    public String listed = "";
    public long batteries, staples, naag, booked, birding, cerevisiae;

    public AdRule(String rule) {
        String[] parts = rule.split(",");
        if (parts.length != 8) {
            return;
        }
        long[] numbers = new long[6];
        try {
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = Long.parseLong(parts[i + 2].trim());
            }
        } catch (NumberFormatException e) {
            return;
        }
        manjeet = parts[0].trim();
        listed = parts[1].trim();
        batteries = numbers[0];
        staples = numbers[1];
        naag = numbers[2];
        booked = numbers[3];
        birding = numbers[4];
        cerevisiae = numbers[5];
    }
}
