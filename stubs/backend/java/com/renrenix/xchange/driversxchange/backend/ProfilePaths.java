/*
 * Part of the backend replacement (see Backend): driver profiles, a profile's posts, the disclaimer,
 * profile reports, employers' requests for a driver, and the pincode look-up (api/pincode/{pin}, in the
 * shape of the outside pincode service, from the small table of real pincodes in seed-profiles.json).
 */
package com.renrenix.xchange.driversxchange.backend;

import static com.renrenix.xchange.driversxchange.backend.Backend.error;
import static com.renrenix.xchange.driversxchange.backend.Backend.reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProfilePaths {
    /** The keys of driverprofile's KYC_DATA, kept in the user's row under the same names. */
    static final String[] KYC_KEYS = {"AADHAR_NUMBER", "AADHAR_NAME", "AADHAR_IMAGE_FRONT", "AADHAR_IMAGE_BACK",
            "PAN_NUMBER", "PAN_NAME", "PAN_IMAGE_FRONT", "PAN_IMAGE_BACK", "ADDRESS_PROOF_TYPE", "ADDRESS_FULL",
            "ADDRESS_LINE_2", "ADDRESS_IMAGE_FRONT", "ADDRESS_IMAGE_BACK", "ADDRESS_CITY", "ADDRESS_STATE",
            "ADDRESS_PINCODE", "DL_NUMBER", "DL_NAME", "DL_IMAGE", "DL_IMAGE_BACK", "UPDATED", "VERIFIED"};

    /** updateprofiledriver's form fields and the columns they are stored in. */
    static final String[][] PROFILE_FIELDS = {{"name", "NAME"}, {"experience", "EXPERIENCE"}, {"dob", "DOB"},
            {"address", "ADDRESS"}, {"about", "ABOUT"}, {"dl_type", "DL_TYPE"}, {"email", "EMAIL"},
            {"language", "LANGUAGE"}, {"qualification", "QUALIFICATION"}, {"city", "CITY"}, {"state", "STATE"},
            {"pincode", "PINCODE"}, {"job_desc", "JOB_DESCRIPTION"}, {"salary_amount", "SALARY_AMOUNT"},
            {"salary_currency", "SALARY_CURRENCY"}};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("driverprofile", r -> {
            Map<String, String> user = store.user(r.segment(0));
            if (user == null) return error("No such user");
            String id = user.get("ID");
            Map<String, Object> data = new LinkedHashMap<>(user);
            for (String key : new String[] {"NAME", "DOB", "EMAIL", "PHONE", "IMAGE_PATH"}) data.putIfAbsent(key, ""); // read as required
            data.putIfAbsent("disclaimer_clicked", "0");
            data.put("NETWORK_COUNT", count(store.where("friends", f -> id.equals(f.get("USER_ID")) || id.equals(f.get("FRIEND_ID")))));
            data.put("REQUESTS_COUNT", count(store.where("requests", q -> id.equals(q.get("TO_ID")))));
            data.put("PROFILE_REQUESTS", count(store.where("driver_requests", q -> id.equals(q.get("DRIVER_ID")))));
            data.put("MY_REFERRALS", referrals(store, user));
            Map<String, String> kyc = new LinkedHashMap<>();
            for (String key : KYC_KEYS) kyc.put(key, orNull(user.get(key)));
            data.put("KYC_DATA", kyc);
            return reply("data", data);
        });
        backend.route("disclmr_read", r -> {
            Map<String, String> user = store.user(r.segment(0));
            if (user == null) return error("No such user");
            user.put("disclaimer_clicked", "1");
            return reply("message", "Disclaimer accepted");
        });
        backend.route("getmyfeeds", r -> {
            Map<String, String> user = store.user(r.param("user_id"));
            if (user == null) return reply("error", true, "error_message", "No such user", "message", "No such user");
            Map<String, Object> profile = new LinkedHashMap<>(user);
            profile.put("BANNER_PATH", null); // the app hands any non-null banner to the image loader
            profile.put("friendship_status", friendship(store, r.param("my_id"), user.get("ID")));
            profile.put("is_selected", store.where("driver_requests", q -> r.param("employer_id").equals(q.get("EMPLOYER_ID"))
                    && user.get("ID").equals(q.get("DRIVER_ID"))).isEmpty() ? "0" : "1");
            List<Map<String, String>> posts = store.where("posts", p -> user.get("ID").equals(p.get("USER_ID")));
            posts.sort(Comparator.comparing((Map<String, String> p) -> p.get("DATE_UPDATED")).reversed());
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> post : posts) data.add(FeedPaths.feedRow(store, post, r.param("my_id"), posts.size()));
            return reply("USER_DATA", profile, "data", data);
        });
        backend.route("deletepost", r -> {
            Map<String, String> post = store.find("posts", "ID", r.segment(0));
            if (post == null) return error("No such post");
            store.table("posts").remove(post);
            return reply("message", "Post deleted");
        });
        backend.route("reportaprofile", r -> {
            if (store.user(r.param("profile_id")) == null) return error("No such user");
            store.insert("reports", Map.of("KIND", "profile", "TARGET_ID", r.param("profile_id"), "USER_ID", r.param("user_id"),
                    "REASON", r.param("reason"), "COMMENT", r.param("comment")));
            return reply("message", "Profile reported");
        });
        backend.route("requestdriver", r -> {
            String employer = r.param("user_id");
            String driver = r.param("driver_id");
            if (store.user(driver) == null) return error("No such driver");
            if (store.where("driver_requests", q -> employer.equals(q.get("EMPLOYER_ID")) && driver.equals(q.get("DRIVER_ID"))).isEmpty()) {
                store.insert("driver_requests", Map.of("EMPLOYER_ID", employer, "DRIVER_ID", driver));
            }
            return reply("message", "Request sent to the driver");
        });
        backend.route("updateprofiledriver", r -> {
            Map<String, String> user = store.user(r.param("user_id"));
            if (user == null) return error("No such user");
            for (String[] field : PROFILE_FIELDS) {
                if (r.params.containsKey(field[0])) user.put(field[1], r.param(field[0]));
            }
            return reply("message", "Profile updated", "data", user);
        });
        backend.route("api", r -> {
            // Only pincodes listed in the pincodes table are found here, so any other valid
            // pincode gets the "No records found" reply, unlike the public pincode service, which
            // covers every Indian pincode. Any api path other than pincode, such as a post-office
            // name look-up, also gets that reply here.
            List<Map<String, String>> offices = store.where("pincodes", p -> r.segment(1).equals(p.get("Pincode")));
            if (!r.segment(0).equals("pincode") || offices.isEmpty()) {
                return reply("Message", "No records found", "Status", "Error", "PostOffice", null);
            }
            return reply("Message", "Number of Post office(s) found: " + offices.size(), "Status", "Success", "PostOffice", offices);
        });
    }

    /** "0" none, "1" my request to them is pending, "2" theirs to me is, "3" friends. */
    private static String friendship(Store store, String me, String them) {
        if (!store.where("friends", f -> me.equals(f.get("USER_ID")) && them.equals(f.get("FRIEND_ID"))
                || them.equals(f.get("USER_ID")) && me.equals(f.get("FRIEND_ID"))).isEmpty()) return "3";
        if (!store.where("requests", q -> me.equals(q.get("FROM_ID")) && them.equals(q.get("TO_ID"))).isEmpty()) return "1";
        if (!store.where("requests", q -> them.equals(q.get("FROM_ID")) && me.equals(q.get("TO_ID"))).isEmpty()) return "2";
        return "0";
    }

    /** How many users joined with this user's code (REFERRED_BY = its MY_CODE); driver and employer profiles alike. */
    static String referrals(Store store, Map<String, String> user) {
        return count(store.where("users", u -> u.get("REFERRED_BY") != null && u.get("REFERRED_BY").equals(user.get("MY_CODE"))));
    }

    private static String count(List<?> rows) {
        return String.valueOf(rows.size());
    }

    private static String orNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
