// Stand-in for Cloud Firestore (not served on Maven Central): a collection path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path, documentPath);
    }

    /** All documents of the collection; the task fails when the backend is unavailable. */
    public Task<QuerySnapshot> get() {
        try {
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> doc : LocalStore.collection(path).entrySet()) {
                documents.add(new DocumentSnapshot(doc.getKey(), doc.getValue()));
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
