/*
 * Holds compile-time constants recording how the tweet-composer artifact was built and which
 * version it carries.
 */
package com.twitter.sdk.android.tweetcomposer;

public class TweetComposerConfig {

    public static final String ARTIFACT_ID = "tweet-composer";
  

    public static final String BUILD_NUMBER = "12";

    public static final String FLAVOR = "";

    public static final String BUILD_TYPE = "release";

    public static final String APPLICATION_ID = "com.twitter.sdk.android.tweetcomposer";

    /**
     * Build moment as milliseconds since the Unix epoch, held in a long literal.
     */
    public static final long BUILD_TIME = 1525890795869L;

    public static final String GROUP = "com.twitter.sdk.android";

    public static final String VERSION_NAME = "3.3.0";
  
    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 1;

}
