/*
 * Turns each push message from the Umeng library into a system notification. A tap opens
 * GuideActivity, or FestivalsH5Acticity with the message extras as JSON when the extras hold an
 * "imageUrl" key. The message id sets both the notification id and the PendingIntent request code,
 * so each message gets its own entry and its own tap target.
 */
package cn.brivavex.c.sdj.umeng;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.FestivalsH5Acticity;
import cn.brivavex.c.sdj.activity.GuideActivity;

import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟推送消息处理: 每条消息显示为一条通知, 点击打开应用; 消息指定了页面(extra中的imageUrl)时打开该活动页
 */
public class PushMessageHandler implements UHandler {
    private static final String CHANNEL_ID = "push";

    @Override
    public void handleMessage(Context context, UMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Required from Android O; creating a channel again with the same id is allowed and
            // reuses it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Messages without msg_id all use 0, so they replace one another.
        int id = message.msg_id == null ? 0 : message.msg_id.hashCode();
        Intent intent = new Intent(context, GuideActivity.class);
        if (message.extra != null && message.extra.containsKey("imageUrl")) {
            intent = new Intent(context, FestivalsH5Acticity.class);
            intent.putExtra("message", new JSONObject(message.extra).toString());
            intent.putExtra("enterType", "notification");
        }
        // Needed because the context here may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras for a reused request code; FLAG_IMMUTABLE is
        // required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
