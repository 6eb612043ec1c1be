// Stand-in for the Umeng push SDK (the old API is not served by any registry): one push message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    // the key-value pairs the push carries for the app
    public Map<String, String> extra;
}
