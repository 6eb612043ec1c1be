package cn.brivavex.c.sdj.umeng;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.GuideActivity;

import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送消息处理: 每条消息显示为一条通知, 点击打开应用
 */
public class PushMessageHandler implements UHandler {
    private static final String CHANNEL_ID = "push";

    @Override
    public void handleMessage(Context context, UMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(message.msg_id == null ? 0 : message.msg_id.hashCode(), builder.build());
    }
}
