// Stand-in for the Firebase Realtime Database client (not served by any registry): only the
// members the app calls, answered from a local JSON copy of the database (see DatabaseReference).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
