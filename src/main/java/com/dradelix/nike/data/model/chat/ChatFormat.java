/*
 * Holds per-message chat styling that Gson reads from short keys: pen, nickname, background and
 * outline colours, font name, size, weight option and badge. Most getters return the raw strings.
 * getPenColorRes turns the pen colour into a colour int and falls back to a resource. Badge
 * queries go to ChatBadgeValue, and isBoldMsg parses the underscore-separated fw option through
 * getFwList.
 */
package com.dradelix.nike.data.model.chat;

import android.content.Context;

import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 채팅 포맷.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ChatFormat
{
	private static final String OPTION_ALL = "a";
	private static final String OPTION_HEADER = "h";
	private static final String OPTION_MESSAGE = "m";
	private static final String OPTION_SPLIT = "_";
	private static final String OPTION_FW_BOLD = "bold";

	public static final String TAG = ChatFormat.class.getSimpleName();

	/**
	 * 채팅 글씨 색(#FFFFFF)
	 */
	@SerializedName("pc")
	private String pc;

	/**
	 * 닉네임 색 (#D4FF90)
	 */
	@SerializedName("nc")
	private String nc;

	/**
	 * 배경색
	 */
	@SerializedName("bc")
	private String bc;

	/**
	 * 외곽선 색(#FF0000)
	 */
	@SerializedName("oc")
	private String oc;

	/**
	 * 폰트명
	 */
	@SerializedName("fn")
	private String fn;

	/**
	 * 폰트 사이즈
	 */
	@SerializedName("fs")
	private int fs;

	/**
	 * 폰트 옵션(굵게 처리)
	 */
	@SerializedName("fw")
	private String fw;

	/**
	 * 배지 정보
	 */
	@SerializedName("badge")
	private String badge;

	/**
	 * 폰트 옵션을 "_" 기준으로 분리한다.
	 *
	 * @return String[] - 분리된 옵션 배열, 폰트 옵션이 없으면 null
	 */
	private String[] getFwList()
	{
		if (!ObjectUtil.checkNotNull(fw)) return null;
		// For example, "m_bold" splits into ["m", "bold"], and a value without "_" gives a
		// one-element array.
		return fw.split(OPTION_SPLIT);
	}

	public String getBackgroundColor()
	{
		return bc;
	}

	public String getBadge()
	{
		return badge;
	}

	public int getBadgeRes()
	{
		return ChatBadgeValue.getBadgeRes(badge);
	}

	public int getFontSize()
	{
		return fs;
	}

	public String getNameColor()
	{
		return nc;
	}

	public String getOutlineColor()
	{
		return oc;
	}

	public String getPenColor()
	{
		return pc;
	}

	/**
	 * A non-null pc goes through GraphicUtil.convertColor. Otherwise the colour behind
	 * DEFAULT_RES_ID is read, so context is used only on that fallback path.
	 */
	public int getPenColorRes(Context context, final int DEFAULT_RES_ID)
	{
		if (ObjectUtil.checkNotNull(pc)) return GraphicUtil.convertColor(pc);
		return ResourceUtil.getResColor(context, DEFAULT_RES_ID);
	}

	public boolean isBadge()
	{
		return ChatBadgeValue.isBadge(badge);
	}

	/**
	 * 메시지를 굵게 표시하는지 확인
	 *
	 * @return boolean
	 */
	public boolean isBoldMsg()
	{
		// Bold applies when the first part is "bold" or when the prefix "a" or "m" is followed by
		// "bold": "bold", "a_bold" and "m_bold" return true, while the header option "h_bold"
		// returns false.
		String[] options = getFwList();

		if (ObjectUtil.isArrRange(options, 0)
				&& ObjectUtil.equals(OPTION_FW_BOLD, options[0]))
			return true;

		if (ObjectUtil.isArrRange(options, 1)
				&& ObjectUtil.equals(OPTION_ALL, options[0])
				&& ObjectUtil.equals(OPTION_FW_BOLD, options[1]))
			return true;

		//noinspection RedundantIfStatement
		if (ObjectUtil.isArrRange(options, 1)
				&& ObjectUtil.equals(OPTION_MESSAGE, options[0])
				&& ObjectUtil.equals(OPTION_FW_BOLD, options[1]))
			return true;

		return false;
	}

	@Override
	public String toString()
	{
		return GsonUtil.objectToJsonString(this);
	}
}
