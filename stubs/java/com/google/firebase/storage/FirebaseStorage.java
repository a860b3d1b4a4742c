// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage), which is not served
// here. Plain: it only hands out references; nothing is ever downloaded (see
// com.firebase.ui.storage.images.FirebaseImageLoader).
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
