/*
 * Holds the list of IabItem entries read from the "IAP_items" key; Lombok generates the getter and
 * toString delegates to GsonUtil.objectToJsonString.
 */
package com.dradelix.nike.data.model.billing.list;

import com.dradelix.nike.data.model.billing.IabItem;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class IabList
{
	public static final String TAG = IabList.class.getSimpleName();

	@SerializedName("IAP_items")
	private List<IabItem> iabItemList;

	@Override
	public String toString()
	{
		return GsonUtil.objectToJsonString(this);
	}
}
