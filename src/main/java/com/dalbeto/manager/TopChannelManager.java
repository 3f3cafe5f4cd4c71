/*
 * Reads the bundled channel.json asset with Gson into TopChannel objects; getTopChannelByAssest
 * also hands that list to ChannelDataUtils as the current channels.
 */
package com.dalbeto.manager;

import android.content.Context;

import com.dalbeto.entry.TopChannel;
import com.dalbeto.manager.channel.ChannelDataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** The channel list shipped in assets (channel.json). */
public class TopChannelManager {

    private static final String ASSET_FILE = "channel.json";

    private static TopChannelManager instance;

    public static TopChannelManager getInstance() {
        if (instance == null) {
            instance = new TopChannelManager();
        }
        return instance;
    }

    /** The assets channels, also made the current channel list. */
    public List<TopChannel> getTopChannelByAssest(Context context) {
        List<TopChannel> channels = readAssets(context);
        ChannelDataUtils.getInstance().setChannels(channels);
        return channels;
    }

    public List<TopChannel> readAssets(Context context) {
        try {
            // Decoded as UTF-8 explicitly, so the result does not depend on the device's default
            // charset.
            Reader reader = new InputStreamReader(context.getAssets().open(ASSET_FILE), "UTF-8");
            try {
                return new Gson().fromJson(reader, new TypeToken<List<TopChannel>>() {
                }.getType());
            } finally {
                // Closing the reader also closes the asset stream, and the finally block closes it
                // even when parsing throws.
                reader.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or malformed JSON, yields an empty list instead
            // of an exception.
            return new ArrayList<TopChannel>();
        }
    }
}
