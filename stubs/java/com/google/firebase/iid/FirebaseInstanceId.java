/* Stand-in for Firebase IID's FirebaseInstanceId (FirebaseInstanceIdService is in no served
 * version): no Google services issue a token here, so there is none. */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
