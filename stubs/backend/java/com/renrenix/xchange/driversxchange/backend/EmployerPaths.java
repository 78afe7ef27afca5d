/*
 * Part of the backend replacement (see Backend): the employer's side.
 */
package com.renrenix.xchange.driversxchange.backend;

import static com.renrenix.xchange.driversxchange.backend.Backend.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EmployerPaths {
    /** Keys of employerprofile's data copied from the user's row; a column the row lacks is sent as null. */
    static final String[] PROFILE_KEYS = {"ID", "NAME", "PHONE", "COUNTRY_CODE", "EMAIL", "ADDRESS", "ADDRESS_LINE_2",
            "IMAGE_PATH", "COMPANY_NAME", "INDUSTRY", "CITY", "STATE", "PINCODE", "ABOUT", "CARD_NUMBER", "MY_CODE",
            "my_creditscore", "KYC_STATUS"};
    /** updateprofile's form fields and the columns they are stored in. */
    static final String[][] UPDATE_FIELDS = {{"name", "NAME"}, {"email", "EMAIL"}, {"language", "LANGUAGE"},
            {"address", "ADDRESS"}, {"address_line_2", "ADDRESS_LINE_2"}, {"industry", "INDUSTRY"},
            {"established", "YEAR_OF_ESTABLISHMENT"}, {"city", "CITY"}, {"state", "STATE"}, {"pincode", "PINCODE"},
            {"company", "COMPANY_NAME"}};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("employerprofile", r -> {
            Map<String, String> user = employer(store, r.segment(0));
            if (user == null) return error("No such employer");
            Map<String, Object> data = pick(user, PROFILE_KEYS);
            data.put("ESTABLIS_YEAR", user.get("YEAR_OF_ESTABLISHMENT"));
            List<Map<String, String>> jobs = store.where("jobs", j -> user.get("ID").equals(j.get("EMPLOYER_ID")));
            data.put("JOBS_POSTED", String.valueOf(jobs.size()));
            data.put("REQUEST_RECIEVED", String.valueOf(store.where("job_requests",
                    q -> jobs.stream().anyMatch(j -> j.get("ID").equals(q.get("JOB_ID")))).size()));
            data.put("MY_REFERRALS", ProfilePaths.referrals(store, user));
            data.put("KYC_DATA", pick(user, ProfilePaths.KYC_KEYS)); // KycActivity reads it, always an object
            return reply("data", data);
        });
        backend.route("updateprofile", r -> {
            Map<String, String> user = employer(store, r.param("user_id"));
            if (user == null) return error("No such employer");
            for (String[] field : UPDATE_FIELDS) user.put(field[1], r.param(field[0]));
            return reply("message", "Profile updated successfully");
        });
        backend.route("myjobs", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, String> job : store.where("jobs", j -> r.segment(0).equals(j.get("EMPLOYER_ID")))) {
                Map<String, Object> row = pick(job, new String[] {"ID", "TITLE", "CONTENT", "DATE_ADDED"});
                List<String> tags = new ArrayList<>();
                for (String id : job.getOrDefault("CATEGORY_IDS", "").split(",")) {
                    Map<String, String> category = store.find("categories", "ID", id.trim());
                    if (category != null) tags.add(category.get("TITLE"));
                }
                row.put("CATEGORY_TAGS", tags.isEmpty() ? null : String.join(", ", tags));
                data.add(0, row); // newest first: rows are kept in the order they were added
            }
            return reply("data", data);
        });
        backend.route("deleteJobByEmployee", r -> {
            Map<String, String> job = store.find("jobs", "ID", r.param("job_id"));
            if (job == null || !job.get("EMPLOYER_ID").equals(r.param("user_id"))) return error("No such job of yours");
            store.table("jobs").remove(job);
            store.table("job_requests").removeIf(q -> job.get("ID").equals(q.get("JOB_ID")));
            return reply("message", "Job deleted successfully");
        });
    }

    static Map<String, String> employer(Store store, String id) {
        Map<String, String> user = store.user(id);
        return user != null && "EMPLOYER".equals(user.get("ACCOUNT_TYPE")) ? user : null;
    }

    static Map<String, Object> pick(Map<String, String> row, String[] keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) out.put(key, row.get(key));
        return out;
    }

    /** The screens read error_message, KycActivity reads message: both are sent. */
    static Map<String, Object> error(String message) {
        Map<String, Object> error = Backend.error(message);
        error.put("error_message", message);
        return error;
    }
}
