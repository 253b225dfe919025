// Part of the stand-in backend: the in-memory store that every answer is computed from. Records
// are JSON-like maps in named tables; what no job of the app can create (version record, banners,
// categories, faces, rule texts, topics, the festival pool) comes from stubs/backend/data.json.
package yiwu.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    public final Map<String, Object> data;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final File files;
    private int nextId = 1;

    Store(File files) throws IOException {
        this.files = files;
        File source = new File(System.getProperty("yiwu.backend.data", "stubs/backend/data.json"));
        data = new Gson().fromJson(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
    }

    public static Map<String, Object> rec(Object... keysAndValues) {
        Map<String, Object> rec = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            rec.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return rec;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> insert(String table, Map<String, Object> rec) {
        rec.put("id", String.valueOf(nextId++));
        table(table).add(rec);
        return rec;
    }

    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public List<Map<String, Object>> where(String table, String key, Object value) {
        return where(table, r -> String.valueOf(value).equals(String.valueOf(r.get(key))));
    }

    public Map<String, Object> first(String table, String key, Object value) {
        List<Map<String, Object>> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public Map<String, Object> byId(String table, String id) {
        return first(table, "id", id);
    }

    /** The member a login token names, or null for a missing or unknown token. */
    public Map<String, Object> member(String token) {
        return token == null || token.isEmpty() ? null : first("member", "timestamp", token);
    }

    /** Keeps an uploaded file under dir (img or audio) and returns the name the app builds its address from. */
    public String save(String dir, Backend.Upload upload) throws IOException {
        String name = dir + "/" + (nextId++) + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(files, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), upload.data);
        return name.substring(dir.length() + 1);
    }

    File file(String path) {
        File file = new File(files, path);
        return file.isFile() && file.getAbsolutePath().startsWith(files.getAbsolutePath()) ? file : null;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The page (1-based, ten a page) of a list. */
    public static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * 10);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }
}
