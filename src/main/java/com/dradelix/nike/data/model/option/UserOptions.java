/*
 * Builds the action list for another user: first block or unblock, chosen by isBlock, then report,
 * so true yields unblock, report.
 */
package com.dradelix.nike.data.model.option;

import java.util.ArrayList;
import java.util.List;

/**
 * option class
 */
public class UserOptions {
	public static final String TAG = "UserOptions";

	public static final String USER_OPTION_BLOCK = "block";
	public static final String USER_OPTION_UNBLOCK = "unblock";
	public static final String USER_OPTION_REPORT = "report";

	public List<String> getUserAnother(boolean isBlock) {
		return new ArrayList<String>(){{
			if(isBlock)
				add(USER_OPTION_UNBLOCK);
			else
				add(USER_OPTION_BLOCK);
			add(UserOptions.USER_OPTION_REPORT);
		}};
	}
}
