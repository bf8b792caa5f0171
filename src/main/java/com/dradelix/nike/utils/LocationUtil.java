package com.dradelix.nike.utils;

import android.location.Address;
import android.location.Location;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.google.android.gms.maps.model.LatLng;

public class LocationUtil {
    public static final String TAG = "LocationUtil";

    /**
     * True only for an exact match with the literal; a null or empty name gives false, because
     * ObjectUtil.equals rejects both.
     */
    private static boolean checkCountryName(String countryName) {
        return ObjectUtil.equals(countryName, "中国");
    }

    /**
     * Builds "locality, admin area", then falls back to the admin area alone, then the sub-admin
     * area. The country name is appended only when checkCountryName passes. Returns null for a
     * null address or when no part is available.
     */
    public static String convertAddressToString(Address address) {
        if (address == null)
            return null;

        String result = null;

        if (address.getLocality() != null) {
            result = address.getLocality();
            if (address.getAdminArea() != null)
                result += ", " + address.getAdminArea();

            if (checkCountryName(address.getCountryName()))
                result += ", " + address.getCountryName();

        } else if (address.getAdminArea() != null) {
            result = address.getAdminArea();
            if (checkCountryName(address.getCountryName()))
                result += ", " + address.getCountryName();

        } else if (address.getSubAdminArea() != null) {
            result = address.getSubAdminArea();
            if (checkCountryName(address.getCountryName()))
                result += ", " + address.getCountryName();

        } else {
            // With no locality or area parts and a non-matching country, result stays null.
            if (checkCountryName(address.getCountryName()))
                result = address.getCountryName();
        }

        if (DConfig.isDebugMode()) DLog.d(TAG, "address = " + result);
        return result;
    }

    /**
     * Expects three comma-separated "numerator/denominator" parts, e.g. "37/1,30/1,36/1" gives 37
     * + 30/60 + 36/3600 = 37.51. A part that fails to parse is logged and counts as 0. Fewer than
     * three parts, or a part without "/", throws an uncaught index exception. A zero denominator
     * gives Infinity or NaN, not an exception.
     */
    public static double convertDmsToDegree(String initValue) {
        String[] dmsArr = initValue.split(",", 3);
        double[] arrDouble = new double[3];
        for (int i = 0; i < 3; i++) {
            String[] result = dmsArr[i].split("/", 2);
            try {
                arrDouble[i] = Double.parseDouble(result[0]) / Double.parseDouble(result[1]);
            } catch (NumberFormatException e) {
                DException.onTracking(TAG, "convertDmsToDegree", e);
            }
        }

        // 度 + 分 / 60 + 秒 / 3600
        return arrDouble[0] + arrDouble[1] / 60.0 + arrDouble[2] / 3600.0;
    }

    // 计算两个地理坐标的距离 (Haversine), 单位：米
    public static double getDistance(Location startLocation, Location endLocation) {
        // The result is in metres because the radius is. One degree of latitude comes out near
        // 6371000 * π / 180 ≈ 111,195 m.
        int Radius = 6371000; // 地球半径 (米)
        double lat1 = Math.toRadians(startLocation.getLatitude());
        double lat2 = Math.toRadians(endLocation.getLatitude());
        double latDiff = Math.toRadians(endLocation.getLatitude() - startLocation.getLatitude());
        double lonDiff = Math.toRadians(endLocation.getLongitude() - startLocation.getLongitude());

        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.sin(lonDiff / 2) * Math.sin(lonDiff / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return c * Radius;
    }

    // 计算两个地理坐标的距离 (Haversine), 单位：米
    public static double getDistance(LatLng startLocation, LatLng endLocation) {
        // Same formula as the Location overload; keep both in step so the two give equal
        // distances.
        int Radius = 6371000; // 地球半径 (米)
        double lat1 = Math.toRadians(startLocation.latitude);
        double lat2 = Math.toRadians(endLocation.latitude);
        double latDiff = Math.toRadians(endLocation.latitude - startLocation.latitude);
        double lonDiff = Math.toRadians(endLocation.longitude - startLocation.longitude);

        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.sin(lonDiff / 2) * Math.sin(lonDiff / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return c * Radius;
    }

    /**
     * 두 지정 위치 사이의 조건거리 이내인가 판별한다.
     * @param curLocation 기준 위치
     * @param destLocation 대상 위치
     * @param condition 조건 거리
     * @return 조건거리 이내일때 true, 아니면 false
     */
    public static boolean isInsideDistance(Location curLocation, Location destLocation, double condition) {
        // A distance exactly equal to condition counts as inside. isOutsideDistance uses > so the
        // two are exact complements.
        return getDistance(curLocation, destLocation) <= condition;
    }

    /**
     * 두 지정 위치 사이의 조건거리 이상인가 판별한다.
     * @param curLocation 기준 위치
     * @param destLocation 대상 위치
     * @param condition 조건 거리
     * @return 조건거리 이상일때 true, 아니면 false
     */
    public static boolean isOutsideDistance(Location curLocation, Location destLocation, double condition) {
        return getDistance(curLocation, destLocation) > condition;
    }

    /**
     * 두 지정 위치가 같은 provider인가 판별한다.
     * @param curLocation 기준 위치
     * @param destLocation 대상 위치
     * @return 같을때 true, 아니면 false
     */
    public static boolean isSameProvider(Location curLocation, Location destLocation) {
        if (curLocation == null || destLocation == null)
            return false;

        // Two null providers count as the same. This branch is needed because ObjectUtil.equals
        // returns false when either side is null, and it also makes two empty providers compare as
        // different.
        if (curLocation.getProvider() == null)
            return destLocation.getProvider() == null;
        return ObjectUtil.equals(curLocation.getProvider(), destLocation.getProvider());
    }

    /**
     * LatLng -> Location 변환
     */
    public static Location latLngToLocation(String provider, LatLng latLng) {
        // latLng must not be null; its fields are read directly.
        Location location = new Location(provider);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Location -> LatLng 변환
     */
    public static LatLng locationToLatLng(Location location) {
        // A null location maps to (0, 0), which callers cannot tell apart from a real fix at that
        // point.
        if (location == null)
            return new LatLng(0, 0);
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * 두 지정 위치 사이의 조건거리 이내인가 판별한다.
     * @param curLocation 기준 위치
     * @param destLocation 대상 위치
     * @param condition 조건 거리
     * @return 조건거리 이내일때 true, 아니면 false
     */
    public static boolean isInsideDistance(LatLng curLocation, LatLng destLocation, double condition) {
        return getDistance(curLocation, destLocation) <= condition;
    }

    /**
     * 두 지정 위치 사이의 조건거리 이상인가 판별한다.
     * @param curLocation 기준 위치
     * @param destLocation 대상 위치
     * @param condition 조건 거리
     * @return 조건거리 이상일때 true, 아니면 false
     */
    public static boolean isOutsideDistance(LatLng curLocation, LatLng destLocation, double condition) {
        return getDistance(curLocation, destLocation) > condition;
    }

    /**
     * 구글 지도 애니메이션 지속시간을 얻는다. (단위: ms)
     * @param startLocation 시작 위치 정보
     * @param endLocation 끝 위치 정보
     */
    public static int getGoogleMapAnimateDuration(LatLng startLocation, LatLng endLocation) {
        // Distance is in km, and the integer cast truncates before dividing: 1000 ms plus 50 ms
        // per full 100 km. For example, 250 km gives 1100 ms, and the 3500 ms cap is reached at
        // 5000 km.
        double lDistance = getDistance(startLocation, endLocation) / 1000.0;
        int nDuration = ((int)lDistance / 100) * 50 + 1000;
        if (nDuration > 3500)
            nDuration = 3500;

        if (DConfig.isDebugMode())
            DLog.d(TAG, "map animate duration: distance=" + lDistance + ", result=" + nDuration + "ms");

        return nDuration;
    }

    /**
     * 구글 지도 애니메이션 지속시간을 얻는다. (단위: ms)
     * @param distance 거리 (거리 단위 : m)
     * @param zoomLevel : 0 ~ 20
     */
    public static int getGoogleMapAnimateDuration(double distance, int zoomLevel) {
        // Distance is in metres: 500 ms plus 3 * zoomLevel ms per full 100 km. For example,
        // 250,000 m at zoom 10 gives 2 * 3 * 10 + 500 = 560 ms.
        int nDuration = ((int)distance / 100000) * 3 * zoomLevel + 500;
        if (nDuration > 3500)
            nDuration = 3500;

        if (DConfig.isDebugMode())
            DLog.d(TAG, "map animate duration: distance=" + distance + ", zoomLevel=" + zoomLevel +", result=" + nDuration + "ms");

        return nDuration;
    }

    /**
     * 구글 지도 애니메이션 지속시간을 얻는다. (단위: ms)
     * @param distance 거리 (거리 단위 : m)
     */
    public static int getGoogleMapAnimateDuration(double distance) {
        // 500 ms plus 50 ms per full 100 km, so the 3500 ms cap is reached at 6000 km (6,000,000
        // m).
        int nDuration = ((int)distance / 100000) * 50 + 500;
        if (nDuration > 3500)
            nDuration = 3500;

        if (DConfig.isDebugMode())
            DLog.d(TAG, "map animate duration: distance=" + distance + ", result=" + nDuration + "ms");

        return nDuration;
    }
}
