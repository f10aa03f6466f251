// Stand-in for Cloud Firestore (not served on Maven Central): receives a snapshot, or the error instead.
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
