/*
 * Supplies the ordered option keys offered for each kind of content. Lists ending in My offer
 * modify or delete, and lists ending in Another offer report. Each getter builds a fresh list on
 * every call, so a caller may change the list it gets without affecting later calls. The live
 * stream list is the only one whose last entry depends on an argument, and getBlockType chooses
 * it.
 */
package com.dradelix.nike.data.model.option;

import java.util.ArrayList;
import java.util.List;

/**
 * 컨텐트 용 옵션 목록 (신고, 삭제 등)
 */
public class ContentOptions {
	public static final String TAG = "ContentOptions";

	public static final String CONTENT_OPTION_MODIFY = "modify";
	public static final String CONTENT_OPTION_DELETE = "delete";

	public static final String CONTENT_OPTION_REPORT = "report";

	public static final String CONTENT_OPTION_BLOCK = "block";
	public static final String CONTENT_OPTION_UNBLOCK = "unblock";

	public static final String CONTENT_OPTION_COMMON_SHARE = "share";

	public List<String> getCommonMy() {
		// Each list is an anonymous ArrayList subclass whose instance initializer adds the entries
		// in the order written, and that order is the order the entries are returned in.
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_MODIFY);
			add(CONTENT_OPTION_DELETE);
		}};
	}

	public List<String> getCommonAnother() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_REPORT);
		}};
	}

	public List<String> getFeedMy() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_COMMON_SHARE);
			add(CONTENT_OPTION_MODIFY);
			add(CONTENT_OPTION_DELETE);
		}};
	}

	public List<String> getFeedAnother() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_COMMON_SHARE);
			add(CONTENT_OPTION_REPORT);
		}};
	}

	public List<String> getFanBoardMy() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_DELETE);
		}};
	}

	public List<String> getFanBoardAnother() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_REPORT);
		}};
	}

	public List<String> getCommentMy() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_DELETE);
		}};
	}

	public List<String> getVideoMy() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_COMMON_SHARE);
			add(CONTENT_OPTION_MODIFY);
			add(CONTENT_OPTION_DELETE);
		}};
	}

	public List<String> getVideoAnother() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_COMMON_SHARE);
			add(CONTENT_OPTION_REPORT);
		}};
	}

	public List<String> getLiveStream(boolean unBlock) {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_COMMON_SHARE);
			add(CONTENT_OPTION_REPORT);
			// The third entry comes from the flag, so getLiveStream(true) gives share, report,
			// unblock and getLiveStream(false) gives share, report, block.
			add(getBlockType(unBlock));
		}};
	}

	public List<String> getChallengeEvent() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_COMMON_SHARE);
		}};
	}

	public List<String> getOfficialProgramVideo() {
		return new ArrayList<String>(){{
			add(CONTENT_OPTION_COMMON_SHARE);
		}};
	}

	/**
	 * This is static so it needs no instance; false maps to block.
	 */
	public static String getBlockType(boolean unBlock) {
		if(unBlock)
			return CONTENT_OPTION_UNBLOCK;

		return CONTENT_OPTION_BLOCK;
	}
}
