/*
 * Builds the home channel list in two steps: getTopChannels at once reports the saved server list,
 * or the assets list when none is saved, minus the channels whose category ids the user switched
 * off. A thread then fetches the server list and, on the main handler, saves and reports it only
 * when its JSON differs from what was saved. The current channel keeps its position across that
 * swap. Hidden ids live in preferences as one comma-separated string, and the lists and current
 * channel are held in one lazily created instance without synchronization.
 */
package com.dalbeto.manager.channel;

import android.content.Context;

import com.dalbeto.base.App;
import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.TopChannel;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.http.NetCallBack;
import com.dalbeto.manager.TopChannelManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The home channels: saved (or assets) list at once, then the server's; switched-off channels left out. */
public class ChannelDataUtils {

    /**
     * Tag passed on every NetCallBack call made by getTopChannels.
     */
    public static final int TAG_CHANNELS = 1;

    private static final String KEY_CHANNELS = "top_channels";
    private static final String KEY_HIDDEN = "top_channels_hidden";

    private static ChannelDataUtils instance;

    private List<TopChannel> mChannels = new ArrayList<TopChannel>();
    private TopChannel mCurrentTopChannel;
    private String mCurrentTagId;

    public static ChannelDataUtils getInstance() {
        if (instance == null) {
            instance = new ChannelDataUtils();
        }
        return instance;
    }

    public void getTopChannels(final Context context, final NetCallBack callBack) {
        // Read before the network call, so the fresh list can be compared with what was saved at
        // the start.
        final String saved = PreferenceUtils.getStringPreference(KEY_CHANNELS, null, context);
        setChannels(filter(context, getAllChannels(context)));
        // This first onSuccess always comes before any network result, so callers can hear
        // onSuccess twice, or onSuccess followed by onFailure or onNetworkUnavailable.
        callBack.onSuccess(TAG_CHANNELS, mChannels, null, null);
        if (!CommonUtils.isNetworkConnected()) {
            callBack.onNetworkUnavailable(TAG_CHANNELS);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final BaseResult result = new HttpRequestUtils().getChannels();
                // Posted to the main handler, so mChannels and the callback are touched on the
                // main thread.
                App.getInstance().myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<TopChannel> list = result == null ? null : (List<TopChannel>) result.getData();
                        // An empty or missing list keeps the list reported first and reports
                        // failure with the server's result, if any.
                        if (CheckUtils.isEmptyList(list)) {
                            callBack.onFailure(TAG_CHANNELS, null, result == null ? null : result.getResult());
                            return;
                        }
                        String json = new Gson().toJson(list);
                        // Identical JSON means no change: nothing is saved and the callback is not
                        // called a second time.
                        if (json.equals(saved)) {
                            return;
                        }
                        PreferenceUtils.saveStringPreference(KEY_CHANNELS, json, context);
                        // Position of the current channel in the old list, found through
                        // TopChannel.equals; -1 when no channel is current or it is gone.
                        int index = mChannels.indexOf(mCurrentTopChannel);
                        setChannels(filter(context, list));
                        if (index >= 0) {
                            // Clamped to the new size: if the old position was 5 and the new list
                            // has 4 channels, channel 3 becomes current.
                            setCurrentTopChannel(Math.min(index, mChannels.size() - 1));
                        }
                        callBack.onSuccess(TAG_CHANNELS, mChannels, result.getResult(), null);
                    }
                });
            }
        }.start();
    }

    /** Every channel, switched off or not: the saved server list, else the assets list. */
    public List<TopChannel> getAllChannels(Context context) {
        String saved = PreferenceUtils.getStringPreference(KEY_CHANNELS, null, context);
        if (CheckUtils.isNoEmptyStr(saved)) {
            // A non-empty saved string is parsed as a TopChannel list; only without one is the
            // assets file read.
            return new Gson().fromJson(saved, new TypeToken<List<TopChannel>>() {
            }.getType());
        }
        return TopChannelManager.getInstance().readAssets(context);
    }

    private List<TopChannel> filter(Context context, List<TopChannel> all) {
        Set<String> hidden = getHiddenIds(context);
        List<TopChannel> shown = new ArrayList<TopChannel>();
        for (TopChannel c : all) {
            // Channels keep their original order; a channel with a null category id is never
            // hidden, since the hidden set holds no null.
            if (!hidden.contains(c.getCategory_id())) {
                shown.add(c);
            }
        }
        return shown;
    }

    public Set<String> getHiddenIds(Context context) {
        String ids = PreferenceUtils.getStringPreference(KEY_HIDDEN, "", context);
        Set<String> set = new HashSet<String>();
        // Example: "3,7," splits into 3 and 7; empty pieces, such as the one an empty preference
        // gives, are dropped.
        for (String id : ids.split(",")) {
            if (id.length() > 0) {
                set.add(id);
            }
        }
        return set;
    }

    public void saveHiddenIds(Set<String> ids, Context context) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            // Every id gets a trailing comma, which getHiddenIds ignores when reading back.
            sb.append(id).append(',');
        }
        PreferenceUtils.saveStringPreference(KEY_HIDDEN, sb.toString(), context);
    }

    public List<TopChannel> getChannels() {
        return mChannels;
    }

    public void setChannels(List<TopChannel> channels) {
        // Keeps the caller's list itself, not a copy, and getChannels hands the same list out, so
        // changes through either reference show in both.
        mChannels = channels;
    }

    public TopChannel getCurrentTopChannel() {
        return mCurrentTopChannel;
    }

    public void setCurrentTopChannel(int position) {
        // The position must lie within the current list; an out-of-range position throws
        // IndexOutOfBoundsException.
        mCurrentTopChannel = mChannels.get(position);
    }

    public void setCurrentTopChannel(TopChannel channel) {
        mCurrentTopChannel = channel;
    }

    public void setCurrentTagId(String tagId) {
        mCurrentTagId = tagId;
    }

    /** Position of the help channel (sys_type "help"), 0 without one. */
    public int getHelpPosition() {
        for (int i = 0; i < mChannels.size(); i++) {
            if ("help".equals(mChannels.get(i).getSys_type())) {
                return i;
            }
        }
        // Returning 0 when no help channel exists makes the first channel the fallback.
        return 0;
    }
}
