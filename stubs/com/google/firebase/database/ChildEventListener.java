// Stand-in for the Firebase Realtime Database client (not served by any registry): only the
// members the app calls, answered from a local JSON copy of the database (see DatabaseReference).
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);
    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);
    void onChildRemoved(DataSnapshot dataSnapshot);
    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);
    void onCancelled(DatabaseError databaseError);
}
