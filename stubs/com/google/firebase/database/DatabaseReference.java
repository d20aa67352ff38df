// Stand-in for the Firebase Realtime Database client (not served by any registry): only the
// members the app calls, answered from a local JSON copy of the database (see DatabaseReference).
// The database is the JSON file that the system property firebase.database.file names; each
// read reads it anew and answers on the main looper, as the client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String[] path;
    private final List<ChildEventListener> childListeners = new ArrayList<>();

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(childPath);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        try {
            final DataSnapshot snapshot = read();
            handler.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            handler.post(() -> listener.onCancelled(new DatabaseError()));
        }
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        childListeners.add(listener);
        try {
            String previous = null;
            for (final DataSnapshot child : read().getChildren()) {
                final String previousChildName = previous;
                handler.post(() -> {
                    if (childListeners.contains(listener)) listener.onChildAdded(child, previousChildName);
                });
                previous = child.key;
            }
        } catch (Exception e) {
            handler.post(() -> listener.onCancelled(new DatabaseError()));
        }
        return listener;
    }

    /** A removed listener hears of no more children, not even of those already on their way. */
    public void removeEventListener(ChildEventListener listener) {
        childListeners.remove(listener);
    }

    private DataSnapshot read() throws Exception {
        String file = System.getProperty("firebase.database.file");
        Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (String key : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node);
    }
}
