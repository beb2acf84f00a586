package com.velrelix.wallpaper.lightbulbbestwallpaper;

/**
 * One ad rule, read from a settings string of eight values separated by commas: the network's
 * name, the ad id, today's cap on shows, today's cap on clicks, shouldShow's num, den and limit,
 * and the number for loadAd and showAd. An empty or malformed string keeps zero caps and empty
 * names, so no ad loads.
 */
public class AdRule {
    public String network = "";
    public String adId = "";
    public long maxAnswered, maxBlanks, num, den, limit, randomNumber;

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
        network = parts[0].trim();
        adId = parts[1].trim();
        maxAnswered = numbers[0];
        maxBlanks = numbers[1];
        num = numbers[2];
        den = numbers[3];
        limit = numbers[4];
        randomNumber = numbers[5];
    }
}
