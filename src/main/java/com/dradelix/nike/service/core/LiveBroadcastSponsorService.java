/*
 * Gifts from a live broadcast are collected in memory, and each one is turned into a sponsor entry
 * built from its sender's id, name, thumbnail, badge and gift count.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.chat.MessageGift;
import com.dradelix.nike.data.model.user.UserLiveSponsor;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveBroadcastSponsorService extends BaseService {

    public static final String TAG = "LiveBroadcastSponsorService";

    /**
     * Gifts are kept in the order they arrive, and nothing in this class removes them.
     */
    private List<MessageGift> messageGiftList = new ArrayList<>();

    public LiveBroadcastSponsorService(Context context, Activity activity) {
        super(context, activity);
    }

    public void addMessageGift(MessageGift messageGift) {
        messageGiftList.add(messageGift);
    }

    /**
     * Each stored gift yields one sponsor, so the same sender appears once per gift. If no gifts
     * were added, the list comes back empty.
     */
    public List<UserLiveSponsor> getLiveSponsorList() {
        final List<UserLiveSponsor> result = new ArrayList<>();
        if (ObjectUtil.checkNotNull(messageGiftList)) {
            for (MessageGift item : messageGiftList) {
                final String gid = item.getSenderId();
                final String name = item.getSenderName();
                final String thumb = item.getSenderThumb();
                final int count = item.getCount();
                final String badge = item.getBadge();
                // The constructor takes the badge before the count.
                result.add(new UserLiveSponsor(gid, name, thumb, badge, count));
            }
        }
        return result;
    }

}
