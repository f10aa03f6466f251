// Stand-in for Cloud Firestore (not served on Maven Central): a failed read.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
