/*
 * Part of the backend replacement (see Backend): the feed, posts, likes, comments, reports and translation.
 *
 * "translate" is a plain stand-in for the outside translation service, which cannot be had here: it
 * translates nothing and hands the input back marked with the target language ("[hi] text").
 */
package com.renrenix.xchange.driversxchange.backend;

import static com.renrenix.xchange.driversxchange.backend.Backend.error;
import static com.renrenix.xchange.driversxchange.backend.Backend.reply;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FeedPaths {
    static final int PAGE_SIZE = 10;

    static void register(Backend backend) throws IOException {
        Store store = backend.store;
        // the seeded posts' media are files beside the seed, served under files/; the posts hold their URLs
        for (Map<String, String> post : store.table("posts")) {
            for (String key : new String[] {"IMAGE_PATH", "VIDEO_PATH"}) {
                String name = post.getOrDefault(key, "");
                if (name.isEmpty()) continue;
                try (InputStream in = FeedPaths.class.getResourceAsStream("/" + name)) {
                    post.put(key, backend.serve(name, in.readAllBytes()));
                }
            }
        }
        backend.route("getfeeds", r -> {
            // The feed in pages of PAGE_SIZE posts, newest first; the app sends the 1-based page it wants.
            Set<String> authors = network(store, r.param("user_id"));
            List<Map<String, String>> posts = store.where("posts", p -> authors.contains(p.get("USER_ID")));
            posts.sort(Comparator.comparing((Map<String, String> p) -> p.get("DATE_UPDATED"))
                    .thenComparing(p -> Integer.parseInt(p.get("ID"))).reversed());
            int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> post : posts.subList(Math.min((page - 1) * PAGE_SIZE, posts.size()), Math.min(page * PAGE_SIZE, posts.size()))) {
                data.add(feedRow(store, post, r.param("user_id"), posts.size()));
            }
            return reply("TOTAL_PAGES", Math.max(1, (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE), "data", data);
        });
        backend.route("likepost", r -> mark(store, r, "like"));
        backend.route("dislikepost", r -> mark(store, r, "dislike"));
        backend.route("reportapost", r -> {
            // The app sends post ids, comment ids and user ids here alike, so the target is stored as sent.
            if (store.user(r.param("user_id")) == null) return fail("Register yourself to report");
            store.insert("reports", Map.of("KIND", "post", "TARGET_ID", r.param("post_id"), "USER_ID", r.param("user_id"),
                    "REASON", r.param("reason"), "COMMENT", r.param("comment")));
            return reply("message", "Thanks for reporting, we will look into it");
        });
        backend.route("feedcomments", r -> {
            if (store.find("posts", "ID", r.segment(0)) == null) return fail("No such post");
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> c : store.where("comments", c -> r.segment(0).equals(c.get("FEED_ID")))) {
                Map<String, String> author = store.user(c.get("USER_ID"));
                data.add(Map.of("ID", c.get("ID"), "CONTENT", c.get("COMMENT"), "USER_ID", c.get("USER_ID"),
                        "USER_NAME", author == null ? "" : author.get("NAME"), "DATE_ADDED", c.get("DATE_ADDED")));
            }
            return reply("data", data);
        });
        backend.route("addcomment", r -> {
            if (store.user(r.param("user_id")) == null) return fail("Register yourself to comment");
            if (store.find("posts", "ID", r.param("feed_id")) == null) return fail("No such post");
            if (r.param("text").isEmpty()) return fail("The comment is empty");
            store.insert("comments", Map.of("FEED_ID", r.param("feed_id"), "USER_ID", r.param("user_id"),
                    "COMMENT", r.param("text"), "DATE_ADDED", now()));
            return reply("message", "Comment added");
        });
        backend.route("addpost", r -> {
            if (store.user(r.param("user_id")) == null) return fail("Register yourself to post");
            if (r.param("content").trim().isEmpty()) return fail("Please write something to post");
            store.insert("posts", Map.of("USER_ID", r.param("user_id"), "CONTENT", r.param("content"),
                    "IMAGE_PATH", "", "DATE_UPDATED", now()));
            return reply("message", "Your post is published");
        });
        backend.route("translate", r -> reply("outputs",
                List.of(Map.of("output", "[" + r.param("target") + "] " + r.param("input")))));
    }

    /** The user and everyone in their network (friends rows go either way). */
    private static Set<String> network(Store store, String user) {
        Set<String> ids = new HashSet<>(Set.of(user));
        for (Map<String, String> f : store.table("friends")) {
            if (user.equals(f.get("USER_ID"))) ids.add(f.get("FRIEND_ID"));
            if (user.equals(f.get("FRIEND_ID"))) ids.add(f.get("USER_ID"));
        }
        return ids;
    }

    /** A post as the feed reads it: author, counts, and the viewer's own like or dislike ("1" or "0"). */
    static Map<String, String> feedRow(Store store, Map<String, String> post, String viewer, int total) {
        String id = post.get("ID");
        Map<String, String> author = store.user(post.get("USER_ID"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ID", id);
        row.put("USER_ID", post.get("USER_ID"));
        row.put("TOTAL_RESULTS", String.valueOf(total));
        row.put("CONTENT", post.get("CONTENT"));
        row.put("IMAGE_PATH_400", post.get("IMAGE_PATH"));
        row.put("IMAGE_PATH_150", post.get("IMAGE_PATH"));
        row.put("VIDEO_PATH", post.getOrDefault("VIDEO_PATH", ""));
        row.put("DATE_ADDED", post.get("DATE_UPDATED"));
        row.put("DATE_UPDATED", post.get("DATE_UPDATED"));
        row.put("STATUS", "1");
        row.put("AUTHOR_NAME", author == null ? "" : author.get("NAME"));
        row.put("AUTHOR_IMAGE", author == null ? "" : author.get("IMAGE_PATH"));
        row.put("TOTAL_COMMENTS", String.valueOf(store.where("comments", c -> id.equals(c.get("FEED_ID"))).size()));
        for (String type : new String[] {"like", "dislike"}) {
            List<Map<String, String>> marks = store.where("likes", l -> id.equals(l.get("FEED_ID")) && type.equals(l.get("TYPE")));
            row.put(type.equals("like") ? "COUNT_LIKE" : "COUNT_DISLIKE", String.valueOf(marks.size()));
            row.put(type.equals("like") ? "MY_LIKE" : "MY_DISLIKE", marks.stream().anyMatch(l -> viewer.equals(l.get("USER_ID"))) ? "1" : "0");
        }
        return row;
    }

    /**
     * Sets the user's mark on a post to a like or a dislike (one mark a user, the other one goes), as the
     * app shows it after every success, and replies with the post's new totals.
     */
    private static Map<String, Object> mark(Store store, Backend.Request r, String type) {
        String feed = r.param("feed_id");
        String user = r.param("user_id");
        if (store.user(user) == null) return error("Register yourself to like or dislike");
        if (store.find("posts", "ID", feed) == null) return error("No such post");
        store.table("likes").removeIf(l -> feed.equals(l.get("FEED_ID")) && user.equals(l.get("USER_ID")));
        store.insert("likes", Map.of("FEED_ID", feed, "USER_ID", user, "TYPE", type));
        return reply("message", type.equals("like") ? "Liked" : "Disliked",
                "total_likes", String.valueOf(store.where("likes", l -> feed.equals(l.get("FEED_ID")) && "like".equals(l.get("TYPE"))).size()),
                "total_dislikes", String.valueOf(store.where("likes", l -> feed.equals(l.get("FEED_ID")) && "dislike".equals(l.get("TYPE"))).size()));
    }

    /** An error reply for the screens that read its text from error_message (and for those that read message). */
    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = error(message);
        reply.put("error_message", message);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
