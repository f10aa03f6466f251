// Stand-in for Cloud Firestore (not served on Maven Central): a document path; listening delivers its
// current state on the main thread, as Firestore's first snapshot does.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * This stub delivers a single snapshot. Firestore keeps calling the listener on each later
     * change to the document until remove() is called.
     */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        final boolean[] removed = {false};
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (removed[0]) {
                    return;
                }
                DocumentSnapshot snapshot;
                try {
                    Map<String, Map<String, Object>> docs = LocalStore.collection(collection);
                    snapshot = new DocumentSnapshot(id, docs.get(id));
                } catch (FirebaseFirestoreException e) {
                    listener.onEvent(null, e);
                    return;
                }
                listener.onEvent(snapshot, null);
            }
        });
        return new ListenerRegistration() {
            @Override
            public void remove() {
                removed[0] = true;
            }
        };
    }
}
