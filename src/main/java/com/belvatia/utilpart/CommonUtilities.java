/*
 * Holds fixed strings the app shares: a push endpoint whose send_id parameter still needs a value,
 * a sender id, a log tag, an app name and an extra key.
 */
package com.belvatia.utilpart;

public final class CommonUtilities {

	// give your server registration url here 
    public static final String SERVER_URL = "http://chat-service.example/api/push.php?send_id=";               

    // Google project id 
    public static final String SENDER_ID = "YOUR_SENDER_ID"; 

    // for GCM demo
    public static final String TAG = "GCMDemo"; 

    public static final String APP_NAME = "belvatia11"; 								// 应用名字
    
    public static final String EXTRA_MESSAGE = "message"; 

}
