// Stand-in for Cloud Firestore (not served on Maven Central): the documents come from a local JSON file
// named by the system property "firebase.data.file": {"firestore": {collection: {documentId: {field: value}}}}.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalStore {
    static final String DATA_FILE_PROPERTY = "firebase.data.file";

    private LocalStore() {
    }

    /** The collection's documents in file order, or null when there is no data file (no backend). */
    static Map<String, Map<String, Object>> collection(String name) throws FirebaseFirestoreException {
        String path = System.getProperty(DATA_FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new FirebaseFirestoreException("Failed to get documents: the backend is unavailable (no "
                    + DATA_FILE_PROPERTY + ")");
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            JSONObject firestore = root.optJSONObject("firestore");
            JSONObject docs = firestore == null ? null : firestore.optJSONObject(name);
            Map<String, Map<String, Object>> result = new LinkedHashMap<>();
            if (docs != null) {
                for (Iterator<String> it = docs.keys(); it.hasNext(); ) {
                    String id = it.next();
                    result.put(id, toMap(docs.getJSONObject(id)));
                }
            }
            return result;
        } catch (Exception e) {
            throw new FirebaseFirestoreException("Failed to read " + path + ": " + e);
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSON numbers stay as org.json parses them, so a small whole number comes out as an
        // Integer, unlike Firestore, which gives whole numbers as Long and other numbers as
        // Double.
        return value == JSONObject.NULL ? null : value;
    }
}
