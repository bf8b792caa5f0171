/*
 * Top-level wrapper for the "maintenance" object. Each getter passes the call to Maintenance and
 * returns an empty string when that object is absent.
 */
package com.dradelix.nike.data.model.app.maintenance;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class MaintenanceRoot {
    public static final String TAG = MaintenanceRoot.class.getSimpleName();

    @SerializedName("maintenance")
    private Maintenance maintenance;

    public String getMaintenanceBegin() {
        if(maintenance == null) return "";
        return maintenance.getBegin();
    }

    public String getMaintenanceEnd() {
        if(maintenance == null) return "";
        return maintenance.getEnd();
    }

    public String getMaintenanceText() {
        if(maintenance == null) return "";
        // Unlike the begin and end getters, this can still return null when the inner text is
        // missing.
        return maintenance.getText();
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
