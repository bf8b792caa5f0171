/*
 * Describes one group of the main home layout, a group number with its section count, and sorts
 * groups by that number.
 */
package com.dradelix.nike.data.model.mainhome;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * main home api group and section model
 */
public class MainSectionGroup {
    public static final String TAG = "MainSectionGroup";

    public static final int SECTION_START = 1;

    @SerializedName("group_num")
    public int group;
    @SerializedName("section_length")
    public int section;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    /**
     * Sorts the given list in place by ascending group and returns that same list.
     * Collections.sort is stable, so equal numbers keep their input order, and a null entry
     * compares equal to anything. Example: groups 3, 1, 2 become 1, 2, 3.
     */
    public static List<MainSectionGroup> sortMainHomeGroup(List<MainSectionGroup> mainSectionGroups){
        Collections.sort(mainSectionGroups, new Comparator<MainSectionGroup>() {
            @Override
            public int compare(MainSectionGroup group1, MainSectionGroup group2) {
                if(group1 == null || group2 == null){
                    return 0;
                }
                if(group1.group > group2.group){
                    return 1;
                }else if(group1.group < group2.group){
                    return -1;
                }
                return 0;
            }
        });
        return mainSectionGroups;
    }
}
