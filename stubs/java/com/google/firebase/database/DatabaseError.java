// Stand-in for Firebase Realtime Database's DatabaseError: the error a write reports; the in-memory
// store never fails, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
