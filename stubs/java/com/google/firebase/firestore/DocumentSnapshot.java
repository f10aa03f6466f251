// Stand-in for Cloud Firestore (not served on Maven Central): one document as read (or its absence).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }


    public boolean exists() {
        return data != null;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /** The field as clazz (null when absent); a field of another type throws, as Firestore does. */
    public <T> T get(String field, Class<T> clazz) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !clazz.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + clazz.getName());
        }
        return clazz.cast(value);
    }
}
