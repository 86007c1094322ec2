// Stand-in for Google Cloud Messaging's GoogleCloudMessaging: the token scope constant.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
