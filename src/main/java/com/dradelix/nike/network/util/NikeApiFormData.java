/*
 * Builds plain String maps of form fields for profile-privacy and password updates. Each call
 * returns a new HashMap.
 */
package com.dradelix.nike.network.util;

import com.dradelix.nike.utils.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

public class NikeApiFormData {

    /**
     * real_name and phone_number are optional and are skipped when they fail the check, but
     * address is always put, even when it is null.
     */
    public static Map<String, String> getPutProfilePrivacy(String name, String address, String numbers) {
        Map<String, String> map = new HashMap<>();
        if (ObjectUtil.checkNotNull(name))
            map.put("real_name", name);
        map.put("address", address);
        if (ObjectUtil.checkNotNull(numbers))
            map.put("phone_number", numbers);
        return map;
    }

    /**
     * Both passwords are always put, with no check on either.
     */
    public static Map<String, String> getPutUserPw(String lastPassword, String changePassword) {
        Map<String, String> map = new HashMap<>();
        map.put("current_password", lastPassword);
        map.put("password", changePassword);
        return map;
    }
}
