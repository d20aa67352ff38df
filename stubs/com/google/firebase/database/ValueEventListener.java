// Stand-in for the Firebase Realtime Database client (not served by any registry): only the
// members the app calls, answered from a local JSON copy of the database (see DatabaseReference).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);
    void onCancelled(DatabaseError databaseError);
}
