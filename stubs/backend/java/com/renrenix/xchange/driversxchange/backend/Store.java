/*
 * Part of the backend replacement (see Backend): the in-memory store, tables of rows whose values are
 * all strings, loaded from seed.json (and the parts' seed-*.json) on the class path.
 */
package com.renrenix.xchange.driversxchange.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    private final Map<String, List<Map<String, String>>> tables;

    private Store(Map<String, List<Map<String, String>>> tables) {
        this.tables = tables;
    }

    /** The seed files: seed.json, then each part's own, whose rows are added to the same tables. */
    private static final String[] SEEDS = {"/seed.json", "/seed-feeds.json", "/seed-profiles.json", "/seed-network.json",
            "/seed-kyc.json", "/seed-employer.json"};

    public static Store seeded() throws IOException {
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        for (String seed : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream(seed)) {
                if (in == null) continue;
                Map<String, List<Map<String, String>>> more = new Gson().fromJson(
                        new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>() {}.getType());
                more.forEach((name, rows) -> tables.computeIfAbsent(name, k -> new ArrayList<>()).addAll(rows));
            }
        }
        if (tables.isEmpty()) throw new IOException("seed.json is not on the class path");
        return new Store(tables);
    }

    /** The rows of a table (created empty when unknown); the list itself, so callers may change it. */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<Map<String, String>> where(String table, Predicate<Map<String, String>> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    /** The first row whose column equals the value, or null. */
    public Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) return row;
        }
        return null;
    }

    /** Adds a row with the next free numeric ID and returns it. */
    public Map<String, String> insert(String table, Map<String, String> values) {
        int max = 0;
        for (Map<String, String> row : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(row.get("ID")));
            } catch (NumberFormatException ignored) {
                // rows without a numeric id don't count
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ID", String.valueOf(max + 1));
        row.putAll(values);
        table(table).add(row);
        return row;
    }

    public Map<String, String> user(String id) {
        return find("users", "ID", id);
    }
}
