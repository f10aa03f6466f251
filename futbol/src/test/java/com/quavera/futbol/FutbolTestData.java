package com.quavera.futbol;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Points the Firestore stand-in at the app's shipped data file, or at a copy with some documents changed.
 */
final class FutbolTestData {
    static final String PROPERTY = "firebase.data.file";
    private static final String SHIPPED = System.getProperty(PROPERTY, "data/firebase.json");

    private FutbolTestData() {
    }

    static void useShipped() {
        System.setProperty(PROPERTY, SHIPPED);
    }

    /** The shipped data with collection/document replaced by the given fields (JSON). */
    static void useWith(String collection, String document, String fieldsJson) throws Exception {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(new File(SHIPPED).toPath()), StandardCharsets.UTF_8));
        JSONObject docs = new JSONObject();
        docs.put(document, new JSONObject(fieldsJson));
        root.getJSONObject("firestore").put(collection, docs);
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(PROPERTY, file.getPath());
    }

    static void noBackend() throws IOException {
        System.setProperty(PROPERTY, new File("no-such-data.json").getPath());
    }
}
