/*
 * Holds the ConsumeReceipt entries read from the "receipt_list" key; Lombok generates the getter
 * and toString hands the object to GsonUtil.objectToJsonString.
 */
package com.dradelix.nike.data.model.billing.list;

import com.dradelix.nike.data.model.billing.ConsumeReceipt;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class IabNotConsumeReceiptList
{
	public static final String TAG = IabNotConsumeReceiptList.class.getSimpleName();

	@SerializedName("receipt_list")
	private List<ConsumeReceipt> consumeReceiptList;

	@Override
	public String toString()
	{
		return GsonUtil.objectToJsonString(this);
	}
}
