/*
 * Holds the sort option keys for several screens plus one mutable selected key. Each list getter
 * builds a fresh list per call and never reads selected.
 */
package com.dradelix.nike.data.model.option;

import java.util.ArrayList;
import java.util.List;

/**
 * SortingOption set 용 VO (변경되는 값 : selected)
 */
public class SortingOptions {
	public static final String TAG = "SortingOptions";

	public static final String SORT_OPTION_POPULAR = "popular";
	public static final String SORT_OPTION_NEWEST = "newest";
	public static final String SORT_ALL = "all";
	public static final String SORT_EARN = "earn";
	public static final String SORT_SPENDING = "spending";

	/**
	 * This is null when the no-argument constructor is used, and nothing here checks that it is
	 * one of the listed keys.
	 */
	public String selected;


	public SortingOptions() {}
	public SortingOptions(String selected) {
		this.selected = selected;
	}

	public List<String> getChallengeEvents() {
		return new ArrayList<String>(){{
			add(SORT_OPTION_POPULAR);
			add(SORT_OPTION_NEWEST);
		}};
	}

	public List<String> getLiveStreamSubscribe() {
		return new ArrayList<String>(){{
			add(SORT_OPTION_POPULAR);
			add(SORT_OPTION_NEWEST);
		}};
	}

	public List<String> getUserWallet() {
		return new ArrayList<String>(){{
			add(SORT_ALL);
			add(SORT_SPENDING);
			add(SORT_EARN);
		}};
	}
}
