/*
 * Part of the backend replacement (see Backend): networks, search and jobs.
 */
package com.renrenix.xchange.driversxchange.backend;

import static com.renrenix.xchange.driversxchange.backend.Backend.reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class NetworkPaths {
    /** The profile keys the network lists send for each person. */
    private static final String[] PROFILE_KEYS = {"NAME", "PHONE", "EMAIL", "DOB", "ADDRESS", "ABOUT"};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("findnewnetworks", r -> {
            String me = r.param("user_id");
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> u : store.where("users", u -> "DRIVER".equals(u.get("ACCOUNT_TYPE")))) {
                String id = u.get("ID");
                if (id.equals(me) || friends(store, me, id) || request(store, me, id) != null || request(store, id, me) != null
                        || !store.where("removed", x -> me.equals(x.get("USER_ID")) && id.equals(x.get("REMOVED_ID"))).isEmpty()) continue;
                Map<String, String> row = person(backend, u, "IMAGE_PATH");
                row.put("ID", id);
                data.add(row);
            }
            return reply("data", data);
        });
        backend.route("getdrivernetwork", r -> {
            String me = r.segment(0);
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> f : store.where("friends", f -> me.equals(f.get("USER_ID")) || me.equals(f.get("FRIEND_ID")))) {
                String other = me.equals(f.get("USER_ID")) ? f.get("FRIEND_ID") : f.get("USER_ID");
                Map<String, String> row = person(backend, store.user(other), "IMAGE_PATH");
                row.put("USER_ID", other);
                data.add(row);
            }
            return reply("data", data);
        });
        backend.route("networkrequests", r -> {
            String me = r.segment(0);
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> q : store.where("requests", q -> me.equals(q.get("TO_ID")))) {
                Map<String, String> row = person(backend, store.user(q.get("FROM_ID")), "FROM_IMAGE");
                row.put("FROM_NAME", row.get("NAME"));
                row.put("USER_ID", q.get("FROM_ID"));
                data.add(row);
            }
            return reply("data", data);
        });
        backend.route("sendrequest", r -> {
            String me = r.param("user_id"), to = r.param("send_to");
            if (store.user(me) == null || store.user(to) == null || me.equals(to)) return error("No such user");
            if (friends(store, me, to)) return error("Already in your network");
            if (request(store, me, to) != null || request(store, to, me) != null) return error("Request already pending");
            store.insert("requests", Map.of("FROM_ID", me, "TO_ID", to));
            return reply("message", "Request sent");
        });
        // cancelrequest takes (user_id = recipient, from_id = sender); the pending request between the two is dropped
        // whichever of them sent it, so the sender can withdraw it and the recipient can decline it.
        backend.route("cancelrequest", r -> {
            String a = r.param("user_id"), b = r.param("from_id");
            if (!store.table("requests").removeIf(q -> pair(q, "FROM_ID", "TO_ID", a, b))) return error("No such request");
            return reply("message", "Request cancelled");
        });
        backend.route("acceptrequest", r -> {
            String me = r.param("user_id"), from = r.param("from_id");
            Map<String, String> q = request(store, from, me);
            if (q == null) return error("No such request");
            store.table("requests").remove(q);
            store.insert("friends", Map.of("USER_ID", from, "FRIEND_ID", me));
            return reply("message", "Request accepted");
        });
        backend.route("removesuggestion", r -> {
            String me = r.param("user_id"), id = r.param("suggestion_id");
            if (store.user(me) == null || store.user(id) == null) return error("No such user");
            store.insert("removed", Map.of("USER_ID", me, "REMOVED_ID", id));
            // the profile's removals call it too: it also ends a request either way and the friendship
            store.table("requests").removeIf(q -> pair(q, "FROM_ID", "TO_ID", me, id));
            store.table("friends").removeIf(f -> pair(f, "USER_ID", "FRIEND_ID", me, id));
            return reply("message", "Suggestion removed");
        });
        backend.route("unfriend", r -> {
            String a = r.param("user_id"), b = r.param("friend_id");
            if (!store.table("friends").removeIf(f -> pair(f, "USER_ID", "FRIEND_ID", a, b))) return error("Not in your network");
            return reply("message", "Removed from your network");
        });
        backend.route("searchusers", r -> {
            String key = r.param("keyword").trim().toLowerCase();
            String base = backend.url() + "files/";
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> u : store.where("users", u -> String.valueOf(u.get("NAME")).toLowerCase().contains(key))) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : new String[] {"NAME", "PHONE", "EMAIL", "EXPERIENCE", "DL_TYPE", "DOB", "ADDRESS", "ABOUT"}) {
                    row.put(k, u.getOrDefault(k, ""));
                }
                String image = u.getOrDefault("IMAGE_PATH", "");
                row.put("IMAGE_PATH", image.startsWith(base) ? image.substring(base.length()) : image);
                row.put("ID", u.get("ID"));
                row.put("USER_ID", u.get("ID"));
                row.put("type", String.valueOf(u.get("ACCOUNT_TYPE")).toLowerCase());
                data.add(row);
            }
            return reply("IMAGE_PATH", base, "data", data);
        });
        backend.route("getpostcategories", r -> reply("data", store.table("categories")));
        backend.route("getjobs", r -> {
            List<String> picked = Arrays.stream(r.param("category_ids").split(","))
                    .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> job : store.table("jobs")) {
                List<String> ids = Arrays.asList(job.getOrDefault("CATEGORY_IDS", "").split("\\s*,\\s*"));
                if (!picked.isEmpty() && ids.stream().noneMatch(picked::contains)) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : new String[] {"ID", "EMPLOYER_ID", "TITLE", "CONTENT", "DATE_ADDED"}) row.put(k, job.get(k));
                row.put("CATEGORY_TAGS", ids.stream().map(id -> store.find("categories", "ID", id)).filter(c -> c != null)
                        .map(c -> c.get("TITLE")).collect(Collectors.joining(", ")));
                data.add(row);
            }
            data.sort(Comparator.comparing((Map<String, String> j) -> String.valueOf(j.get("DATE_ADDED"))).reversed());
            return reply("data", data);
        });
        backend.route("requestjob", r -> {
            String me = r.param("user_id"), job = r.param("job_id");
            if (store.user(me) == null || store.find("jobs", "ID", job) == null) return error("No such user or job");
            if (!store.where("job_requests", q -> me.equals(q.get("USER_ID")) && job.equals(q.get("JOB_ID"))).isEmpty()) {
                return error("You have already requested this job");
            }
            store.insert("job_requests", Map.of("JOB_ID", job, "USER_ID", me));
            return reply("message", "Job request sent");
        });
        backend.route("reportajob", r -> {
            String me = r.param("user_id"), job = r.param("job_id");
            if (store.user(me) == null || store.find("jobs", "ID", job) == null) return error("No such user or job");
            store.insert("reports", Map.of("KIND", "job", "TARGET_ID", job, "USER_ID", me,
                    "REASON", r.param("reason"), "COMMENT", r.param("comment")));
            return reply("message", "Thanks, the job has been reported");
        });
    }

    /** An error these screens can show: list loaders read error_message, row actions read message. */
    private static Map<String, Object> error(String message) {
        Map<String, Object> reply = Backend.error(message);
        reply.put("error_message", message);
        return reply;
    }

    /** A person's profile keys, with the full image URL under imageKey. */
    private static Map<String, String> person(Backend backend, Map<String, String> user, String imageKey) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : PROFILE_KEYS) row.put(k, user.getOrDefault(k, ""));
        String image = user.getOrDefault("IMAGE_PATH", "");
        row.put(imageKey, image.isEmpty() || image.startsWith("http") ? image : backend.url() + "files/" + image);
        return row;
    }

    private static boolean friends(Store store, String a, String b) {
        return !store.where("friends", f -> pair(f, "USER_ID", "FRIEND_ID", a, b)).isEmpty();
    }

    /** Whether the row links a and b through the two columns, either way round. */
    private static boolean pair(Map<String, String> row, String k1, String k2, String a, String b) {
        return a.equals(row.get(k1)) && b.equals(row.get(k2)) || b.equals(row.get(k1)) && a.equals(row.get(k2));
    }

    private static Map<String, String> request(Store store, String from, String to) {
        return store.where("requests", q -> from.equals(q.get("FROM_ID")) && to.equals(q.get("TO_ID")))
                .stream().findFirst().orElse(null);
    }
}
