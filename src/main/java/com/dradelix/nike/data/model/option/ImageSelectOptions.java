/*
 * Provides the two ways to add an image, photo first and gallery second, as a new list on each
 * getImageWays call.
 */
package com.dradelix.nike.data.model.option;

import java.util.ArrayList;
import java.util.List;

/**
 * 이미지 추가 용 옵션 목록 (사진, 갤러리)
 */
public class ImageSelectOptions {
	public static final String TAG = "ImageSelectOptions";

	public static final String IMAGE_SELECT_OPTION_PHOTO = "photo";
	public static final String IMAGE_SELECT_OPTION_GALLERY = "gallery";

	public List<String> getImageWays() {
		return new ArrayList<String>(){{
			add(IMAGE_SELECT_OPTION_PHOTO);
			add(IMAGE_SELECT_OPTION_GALLERY);
		}};
	}
}
