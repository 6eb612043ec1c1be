// Stand-in for the Umeng push SDK (the old API is not served by any registry): one push message.
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
}
