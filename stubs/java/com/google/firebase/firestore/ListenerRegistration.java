// Stand-in for Cloud Firestore (not served on Maven Central): a snapshot listener that can be removed.
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
