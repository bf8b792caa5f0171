/*
 * Converts between the stored gender keys male, female and unknown and their localized display
 * strings from Android resources. getStr maps a key to a label and getKey maps a label back, so
 * the two undo each other for the three known values, with unknown tied to the etc string.
 */
package com.dradelix.nike.data.model.option;

import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * option class
 */
public class UserGenderOptions {
	public static final String TAG = "UserGenderOptions";

	public static final String GENDER_MALE = "male";
	public static final String GENDER_FEMALE = "female";
	public static final String GENDER_UNKNOWN = "unknown";

	public static List<String> getGender() {
		return new ArrayList<String>(){{
			add(GENDER_MALE);
			add(GENDER_FEMALE);
			add(GENDER_UNKNOWN);
		}};
	}

	public static String getStr(Context context, String genderKey) {

		// When checkNotNull rejects the key, null is returned; an unrecognized key is returned
		// unchanged by the default case.
		if(ObjectUtil.checkNotNull(genderKey)) {
			String retGender = null;

			switch(genderKey) {
				case GENDER_MALE:
					retGender = context.getString(R.string.str_gender_male);
					break;
				case GENDER_FEMALE:
					retGender = context.getString(R.string.str_gender_female);
					break;
				case GENDER_UNKNOWN:
					retGender = context.getString(R.string.str_gender_etc);
					break;
				default:
					retGender = genderKey;
					break;
			}

			return retGender;
		}

		return null;
	}

	/**
	 * Compares against each localized label in turn; any other string, including a raw key such as
	 * male, gives null.
	 */
	public static String getKey(Context context, String genderStr) {
		String key = null;

		if(ObjectUtil.equals(genderStr, context.getString(R.string.str_gender_male))) {
			key = GENDER_MALE;
		} else if(ObjectUtil.equals(genderStr, context.getString(R.string.str_gender_female))) {
			key = GENDER_FEMALE;
		} else if(ObjectUtil.equals(genderStr, context.getString(R.string.str_gender_etc))) {
			key = GENDER_UNKNOWN;
		}

		return key;
	}
}
