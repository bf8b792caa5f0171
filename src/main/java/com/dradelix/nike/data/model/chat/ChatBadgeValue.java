/*
 * Maps a chat badge string to drawable resource ids and classifies it with static predicates.
 * Every predicate returns false for a value that ObjectUtil.checkNotNull rejects. Gold, silver,
 * bronze, vip and fan match by substring, while streamer and user need an exact match. Because a
 * string can contain several tier words, each resource getter tests tiers in a fixed order and
 * returns 0 when nothing matches.
 */
package com.dradelix.nike.data.model.chat;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class ChatBadgeValue
{
	public static final String TAG = ChatBadgeValue.class.getSimpleName();

	private static final String BADGE_SILVER = "silver";
	private static final String BADGE_GOLD = "gold";
	private static final String BADGE_BRONZE = "bronze";
	private static final String BADGE_VIP = "vip";
	private static final String BADGE_STREAMER = "streamer";
	private static final String BADGE_FAN = "fan";
	private static final String BADGE_USER = "user";

	/**
	 * Gold, silver and bronze share one icon, and vip is tested before fan, so "vip_fan" gets the
	 * vip icon; "streamer", "user" and unmatched values return 0.
	 */
	public static int getBadgeRes(String badge)
	{
		if (isGold(badge)) return R.drawable.ic_chat_top_16_w;
		if (isSilver(badge)) return R.drawable.ic_chat_top_16_w;
		if (isBronze(badge)) return R.drawable.ic_chat_top_16_w;

		if (isVip(badge)) return R.drawable.ic_chat_vip_16_w;

		if (isFan(badge)) return R.drawable.ic_chat_people_16_w;

		return 0;
	}

	/**
	 * Vip is checked first, so a value containing both "vip" and "gold" gets the accent background
	 * rather than yellow; silver and bronze share mint, and fan alone yields 0.
	 */
	public static int getEmblemBgRes(String badge)
	{
		if (isVip(badge)) return R.drawable.oval_trans_2dp_color_accent_default;
		if (isGold(badge)) return R.drawable.oval_trans_2dp_color_yellow02;
		if (isSilver(badge)) return R.drawable.oval_trans_2dp_color_mint01;
		if (isBronze(badge)) return R.drawable.oval_trans_2dp_color_mint01;

		return 0;
	}

	public static int getEmblemImageRes(String badge)
	{
		if (isVip(badge)) return R.drawable.ic_chat_vip_24_c;
		if (isGold(badge)) return R.drawable.ic_crown_24_c;
		if (isSilver(badge)) return R.drawable.ic_crown_2_24_c;
		if (isBronze(badge)) return R.drawable.ic_crown_3_24_c;

		return 0;
	}

	/**
	 * Any non-null value other than exactly "streamer" or "user" counts as a badge, including
	 * unknown strings for which the resource getters return 0.
	 */
	public static boolean isBadge(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		if (isStreamer(badge)) return false;        // 스트리머에게는 배지를 부여하지 않는다.
		if (isUser(badge)) return false;            // 사용자에게는 배지를 부여하지 않는다.

		return true;
	}

	/**
	 * Substring match, so "gold_fan" satisfies both isGold and isFan.
	 */
	public static boolean isGold(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		return ObjectUtil.checkNotNull(badge) && badge.contains(BADGE_GOLD);
	}

	public static boolean isSilver(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		return ObjectUtil.checkNotNull(badge) && badge.contains(BADGE_SILVER);
	}

	public static boolean isBronze(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		return ObjectUtil.checkNotNull(badge) && badge.contains(BADGE_BRONZE);
	}

	public static boolean isVip(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		return ObjectUtil.checkNotNull(badge) && badge.contains(BADGE_VIP);
	}

	/**
	 * Exact match, unlike the tier checks, so "streamer_vip" is not a streamer, and isBadge
	 * accepts it.
	 */
	public static boolean isStreamer(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		return ObjectUtil.equals(BADGE_STREAMER, badge);
	}

	public static boolean isUser(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		return ObjectUtil.equals(BADGE_USER, badge);
	}

	public static boolean isFan(String badge)
	{
		if (!ObjectUtil.checkNotNull(badge)) return false;

		return badge.contains(BADGE_FAN);
	}

	@Override
	public String toString()
	{
		return GsonUtil.objectToJsonString(this);
	}
}
