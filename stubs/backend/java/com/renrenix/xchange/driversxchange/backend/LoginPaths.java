/*
 * Part of the backend replacement (see Backend): languages and the phone/OTP login.
 */
package com.renrenix.xchange.driversxchange.backend;

import static com.renrenix.xchange.driversxchange.backend.Backend.error;
import static com.renrenix.xchange.driversxchange.backend.Backend.reply;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class LoginPaths {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The keys of login_data, in the order the app reads them. */
    static final String[] LOGIN_KEYS = {"ID", "LOGIN_ID", "PASSWORD", "ALT_LOGIN_ID", "ACCOUNT_TYPE", "DEVICE_TOKEN",
            "LANGUAGE", "STATUS", "NAME", "COUNTRY_CODE", "PHONE", "EMAIL", "DOB", "ADDRESS", "IMAGE_PATH"};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("languages", r -> reply("data", store.table("languages")));
        backend.route("sendphoneotp", r -> {
            String phone = r.param("phone");
            String otp = String.format("%04d", RANDOM.nextInt(10000));
            store.table("otps").removeIf(row -> phone.equals(row.get("PHONE")));
            store.insert("otps", Map.of("PHONE", phone, "OTP", otp));
            System.out.println("[backend] OTP for " + phone + ": " + otp); // stands in for the SMS
            return reply("message", "OTP sent to " + phone); // the OTP stays here: checkphoneotp verifies it
        });
        backend.route("checkphoneotp", r -> {
            Map<String, String> sent = store.find("otps", "PHONE", r.param("phone"));
            if (sent == null || !sent.get("OTP").equals(r.param("otp"))) return error("Invalid OTP");
            Map<String, String> user = store.find("users", "PHONE", r.param("phone"));
            if (user == null) return reply("message", "OTP verified, please register");
            return reply("message", "Login successful", "login_data", loginData(user));
        });
    }

    /** The login_data object for a user row. */
    static Map<String, String> loginData(Map<String, String> user) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : LOGIN_KEYS) data.put(key, user.getOrDefault(key, ""));
        data.put("LOGIN_ID", user.getOrDefault("LOGIN_ID", user.get("PHONE")));
        return data;
    }
}
