package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A streamer of the streamer ranking (v1/main/topstreamer, main home "rank" section).
 */
public class RankStreamer extends BaseUser {
    public static final String TAG = "RankStreamer";

    @SerializedName("introduction")
    public String intro;

    @SerializedName("ranking")
    public int rank;

    /**
     * A missing key also reads as 0 under Gson, so the streamer counts as new.
     */
    @SerializedName("prev_ranking")
    public int prevRank;        // rank of the previous period, 0 when the streamer was not ranked

    public RankStreamer() {
    }

    /**
     * @return how many places the streamer went up (> 0) or down (< 0) since the previous period
     */
    public int getScore() {
        // A new streamer scores 0, the same as one whose rank did not change, so only isNew()
        // tells the two apart.
        if (isNew()) {
            return 0;
        }
        // For example, prevRank 5 and rank 2 give 3, meaning up three places; prevRank 2 and rank
        // 5 give -3.
        return prevRank - rank;
    }

    /**
     * @return true when the streamer was not ranked in the previous period
     */
    public boolean isNew() {
        return prevRank <= 0;
    }

    /**
     * Sorts the streamers by rank, the first place first.
     */
    public static List<RankStreamer> sortMainHomeGroup(List<RankStreamer> rankStreamers) {
        if (rankStreamers == null) {
            return null;
        }

        Collections.sort(rankStreamers, new Comparator<RankStreamer>() {
            @Override
            public int compare(RankStreamer streamer1, RankStreamer streamer2) {
                if (streamer1 == null || streamer2 == null) {
                    return 0;
                }
                // Comparing instead of subtracting keeps extreme rank values from overflowing.
                // Equal ranks return 0, and Collections.sort is stable, so ties keep their server
                // order.
                if (streamer1.rank > streamer2.rank) {
                    return 1;
                } else if (streamer1.rank < streamer2.rank) {
                    return -1;
                }
                return 0;
            }
        });
        return rankStreamers;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
