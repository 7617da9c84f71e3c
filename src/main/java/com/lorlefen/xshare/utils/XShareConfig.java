/*
 * Holds process-wide platform credentials as mutable static strings, which XShareSvc.init fills
 * from the properties asset. Each field stays null until init runs, or if its key is absent.
 */
package com.lorlefen.xshare.utils;

public class XShareConfig {
    public static String SINA_APP_KEY;
    public static String SINA_APP_SECRET;
    public static String SINA_REDIRECT_URL;

    /**
     * A fixed comma-separated list of permission names, not read from the properties file.
     */
    public static final String SINA_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    +"follow_app_official_microblog,invitation_write";

    public static String TENCENT_APP_KEY;
    public static String TENCENT_APP_SECRET;
    public static String TENCENT_REDIRECT_URI;

    public static String QZONE_APP_ID;
    public static String QZONE_APP_KEY;

    public static String WECHAT_APP_ID;
    public static String WECHAT_APP_KEY;

}
