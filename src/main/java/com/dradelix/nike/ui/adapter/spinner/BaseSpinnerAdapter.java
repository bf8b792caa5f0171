/*
 * Holds a list of strings for a spinner and reports its size and entries through the BaseAdapter
 * contract. getView returns the recycled view it is given, unchanged.
 */
package com.dradelix.nike.ui.adapter.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseSpinnerAdapter extends BaseAdapter {

  public static final String TAG = BaseSpinnerAdapter.class.getSimpleName();

  //region Variables
  private List<String> itemList = new ArrayList<>();

  private String selected;

  private Context context;
  //endregion

  //region Constructor
  public BaseSpinnerAdapter(Context context, List<String> itemList, String selected) {
    this.context = context;

    // A null list keeps the empty ArrayList from the field initializer, so getCount returns 0
    // instead of throwing.
    if (itemList != null) {
      // The caller's list is kept by reference, not copied, so later changes to it show up in
      // getCount and getItem.
      this.itemList = itemList;
    }

  }
  //endregion

  //region Getter & Setter
  @Override
  public int getCount() {
    return this.itemList.size();
  }

  @Override
  public Object getItem(int position) {
    return this.itemList.get(position);
  }

  public void setSelected(String selected) {
    this.selected = selected;
  }
  //endregion

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return convertView;
  }
}
