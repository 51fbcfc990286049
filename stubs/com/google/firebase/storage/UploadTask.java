// Stand-in for Firebase Storage's UploadTask: only its (empty) TaskSnapshot, the result of putBytes.
package com.google.firebase.storage;

public class UploadTask {
    public static class TaskSnapshot {
    }
}
