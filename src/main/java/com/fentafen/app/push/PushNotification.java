/*
 * Turns an IMessage into an Android Notification. createNotification gets the tap intent from
 * createIntent, adds a delete broadcast carrying a PushMsg for PushDelBrocastReceiver, and creates
 * a builder on a default-importance channel. For content types 1 to 5 that have an image, it then
 * loads the image and fills custom RemoteViews through initRemoteViews. Image load success and
 * failure are reported through PushClientProxy.sendPushStat. showDebugPush feeds a fixed in-code
 * message through the same path and posts it, sharing the static idCounter with that message's id
 * getters.
 */
package com.fentafen.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.AppPreferences;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageLoader;
import com.fentafen.push.util.IMessage;
import com.fentafen.push.util.SystemUitl;
import com.fentafen.utils.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.fentafen.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {

    /**
     * The action is prefixed with the package name, and PushDelBrocastReceiver compares incoming
     * actions against it.
     */
    public static final String ACTION_NOTIFICATION_DELETED = AppContext.packageName + ".action.NOTIFICATION_DELETED";

    /**
     * Key of the PushMsg extra on the delete intent, read back by PushDelBrocastReceiver.
     */
    public static final String EXTRA_PUSH_ID = "push_extra_id";

    public static int getNotificationIcon() {
        return R.mipmap.ic_notification;
    }

    /**
     * Shared by the debug message's id getters and the notify id in showDebugPush; it is
     * incremented without synchronization.
     */
    static int idCounter = 1;

    /**
     * Returns null when the launcher icon resource cannot be decoded, and throws if msg.getId() is
     * null because its hash is taken; it can block for seconds while the push image loads.
     */
    public static Notification createNotification(Context context, IMessage msg) {
        Logger.debug("Push", "createNotification() called with: context = [" + context + "], msg = [" + msg + "]");
        Intent intent = createIntent(context, msg);
        int icon = getNotificationIcon();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
        if (bitmap == null) {
            return null;
        }
        // Title and content are rewritten in place on msg before the builder reads them, so a
        // message whose setters ignore their argument keeps its original texts.
        if (SystemUitl.isMeizuFlymeOS()) {
            msg.setTitle(StringUtils.normalize(stripSpecialChars(msg.getTitle())));
            msg.setContent(StringUtils.normalize(stripSpecialChars(msg.getConetnt())));
        }
        // Both PendingIntents below use this as request code, so two messages with the same id
        // (for example two BaseMessages left at "200") share them, and the later one's extras win.
        int notifyId = msg.getId().hashCode();
        PendingIntent contentIntent = null;
        // From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, notifyId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
            // same request code.
            contentIntent = PendingIntent.getActivity(context, notifyId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // Sent when the notification is dismissed; PushDelBrocastReceiver reads the PushMsg from
        // it to report the deletion.
        Intent deleteIntent = new Intent(ACTION_NOTIFICATION_DELETED);
        deleteIntent.putExtra(EXTRA_PUSH_ID, PushClientProxy.PushMsg.fromMessage(msg));
        PendingIntent deletePendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            deletePendingIntent = PendingIntent.getBroadcast(context, notifyId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            deletePendingIntent = PendingIntent.getBroadcast(context, notifyId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder;
        // From Android 8 (O) on, a channel is required; creating one with an existing id only
        // updates its name and description, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = context.getString(R.string.channel_id_rec_msg);// The id of the channel.
            CharSequence CHANNEL_NAME = context.getString(R.string.app_name);// The user-visible name of the channel.
            String description = context.getString(R.string.notification_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mChannel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            new NotificationCompat.Builder(context);
            builder = new NotificationCompat.Builder(context);
        }
        // PRIORITY_MAX affects only devices before O, where there are no channels; grouping by
        // message id without a summary gives each id its own group.
        builder.setLargeIcon(bitmap)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentTitle(msg.getTitle())
                .setTicker(msg.getConetnt())
                .setContentText(msg.getConetnt())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setSound(soundUri).setGroup(msg.getId()).setGroupSummary(false).setContentIntent(contentIntent).setDeleteIntent(deletePendingIntent);
        builder.setSmallIcon(R.mipmap.ic_notification_24);
        // Only content types 1 to 5 with a non-empty image get custom views; any other type, or an
        // empty image, gets the plain title-and-text notification from the final build.
        if (msg.getContentType() == 1 || msg.getContentType() == 2 ||
                msg.getContentType() == 3 || msg.getContentType() == 4 ||
                msg.getContentType() == 5) {
            if (!TextUtils.isEmpty(msg.getImage())) {
                // Blocks while it retries; a null result means every attempt returned nothing or
                // one attempt threw.
                Bitmap imageBitmap = loadBitmap(msg.getImage());
                if (imageBitmap != null) {
                    Bitmap bitLogo = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.push_notify_play);
                    int small_layoutId;
                    // Layouts for both views are chosen the same way: types 3 and 4 use v1, type 5
                    // uses v2, and types 1 and 2 use the base layout. For example, type 4 gives
                    // push_small_content_v1 and push_small_content_v1_fixh.
                    if (msg.getContentType() == 3 || msg.getContentType() == 4) {
                        small_layoutId = R.layout.push_small_content_v1;
                    } else if (msg.getContentType() == 5) {
                        small_layoutId = R.layout.push_small_content_v2;
                    } else {
                        small_layoutId = R.layout.push_small_content;
                    }
                    RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), small_layoutId);
                    initRemoteViews(remoteViews, msg, bitLogo, imageBitmap, bitmap);
                    // Collapsed view; the fixh variant built below serves as the heads-up view.
                    builder.setCustomContentView(remoteViews);
                    int small_layoutId_small;
                    if (msg.getContentType() == 3 || msg.getContentType() == 4) {
                        small_layoutId_small = R.layout.push_small_content_v1_fixh;
                    } else if (msg.getContentType() == 5) {
                        small_layoutId_small = R.layout.push_small_content_fixh_v2;
                    } else {
                        small_layoutId_small = R.layout.push_small_content_fixh;
                    }
                    RemoteViews remoteViews_small = new RemoteViews(AppContext.getContext().getPackageName(), small_layoutId_small);
                    initRemoteViews(remoteViews_small, msg, bitLogo, imageBitmap, bitmap);
                    builder.setCustomHeadsUpContentView(remoteViews_small);
                    PushClientProxy.sendPushStat(PushClientProxy.PushMsg.fromMessage(msg), "push_load_img_succ");
                    // Types 1, 3 and 5 also get an expanded big-picture style and a custom big
                    // view, and return here; types 2 and 4 fall through to the final build with
                    // only the collapsed and heads-up views.
                    if (msg.getContentType() == 1 || msg.getContentType() == 3 || msg.getContentType() == 5) {
                        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
                        builder.setStyle(pictureStyle);
                        pictureStyle.bigPicture(imageBitmap);
                        pictureStyle.bigLargeIcon(imageBitmap);
                        pictureStyle.setSummaryText(msg.getConetnt());
                        builder.setStyle(pictureStyle);

                        RemoteViews remoteViews2 = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.push_big_content2);
                        remoteViews2.setImageViewBitmap(R.id.push_notification_icon, imageBitmap);
                        remoteViews2.setImageViewBitmap(R.id.push_notification_logo, bitmap);
                        // The play overlay is hidden for show type 8 unless the inform type is
                        // "1"; unlike initRemoteViews, show type 5 still shows it here.
                        if (msg.getShowType() == 8 && !TextUtils.equals(msg.getInformType(), String.valueOf(1))) {
                            remoteViews2.setImageViewBitmap(R.id.push_notification_icon_play, null);
                        } else {
                            remoteViews2.setImageViewBitmap(R.id.push_notification_icon_play, bitLogo);
                        }
                        remoteViews2.setTextViewText(R.id.push_content_txt, msg.getConetnt());
                        builder.setCustomBigContentView(remoteViews2);
                        Notification notification = builder.build();
                        // Also assigned directly on the built Notification, in addition to
                        // setCustomBigContentView.
                        notification.bigContentView = remoteViews2;
                        return notification;
                    }
                } else {
                    // The image failed to load, but the notification is still returned, with plain
                    // title and text only.
                    PushClientProxy.sendPushStat(PushClientProxy.PushMsg.fromMessage(msg), "push_load_img_err");
                    return builder.build();
                }
            }
        }

        return builder.build();
    }

    /**
     * Tries the synchronous load up to 10 times and sleeps 1000 ms after each null result, so a
     * URL that never loads blocks the calling thread for about 10 seconds. Any Throwable,
     * including an interrupt during the sleep, stops the retries and returns null.
     */
    private static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        for (int i = 0; i < 10; i++) {
            try {
                bitmap = ImageLoader.getInstance().loadBitmapSync(AppContext.getContext(), url, ImageOptions.defaultOptions());
                if (bitmap != null) {
                    break;
                } else {
                    Thread.sleep(1000);
                }
            } catch (Throwable e) {
                bitmap = null;
                break;
            }
        }
        return bitmap;
    }

    /**
     * Show types 1 to 4 and supported show-type-8 pushes go to DispatchActivity with the message
     * as a PushMsg extra; any other message, including null, opens MainActivity with no extras.
     */
    public static synchronized Intent createIntent(Context context, IMessage msg) {
        Intent intent = null;
        if (shouldLaunchDispatch(msg)) {
            intent = new Intent();

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.setClass(context, DispatchActivity.class);
            intent.putExtra(DispatchActivity.EXTRA_KEY, PushClientProxy.PushMsg.fromMessage(msg));
        } else {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MainActivity.class);
        }
        return intent;
    }

    /**
     * Fills one collapsed or heads-up layout: imageBitmap is the loaded push image, bitmap is the
     * launcher icon and bitLogo is the play overlay.
     */
    private static void initRemoteViews(RemoteViews remoteViews, IMessage msg, Bitmap bitLogo, Bitmap imageBitmap, Bitmap bitmap) {
        remoteViews.setImageViewBitmap(R.id.push_notification_icon, imageBitmap);
        // Type 5 layouts show the title as a name text instead of the launcher logo.
        if (msg.getContentType() != 5) {
            remoteViews.setImageViewBitmap(R.id.push_notification_logo, bitmap);
        } else if (msg.getContentType() == 5) {
            remoteViews.setTextViewText(R.id.push_notification_name, msg.getTitle());
        }
        // The play overlay is hidden for show type 5, and for show type 8 when the inform type is
        // not "1"; for example, show type 8 with inform type "2" hides it, while "1" shows it.
        if (msg.getShowType() == 5) {
            remoteViews.setImageViewBitmap(R.id.push_notification_icon_play, null);
        } else if ((msg.getShowType() == 8 && !TextUtils.equals(msg.getInformType(), String.valueOf(1)))) {
            remoteViews.setImageViewBitmap(R.id.push_notification_icon_play, null);
        } else {
            remoteViews.setImageViewBitmap(R.id.push_notification_icon_play, bitLogo);
        }
        // Sub-content comes from an optional subContent key in the JSON body; a missing key, an
        // empty value or an empty body hides it. A body that is not valid JSON leaves the
        // visibility as the layout defines it.
        String msgBody = msg.getMsgBody();
        if (!TextUtils.isEmpty(msgBody)) {
            try {
                Logger.debug("Push", "initRemoteViews: push msg = [" + msgBody + "]");
                JSONObject jsonObject = new JSONObject(msgBody);
                if (jsonObject.has("subContent")) {
                    String subContent = jsonObject.optString("subContent");
                    remoteViews.setTextViewText(R.id.push_notification_subcontent, subContent);
                    setSubContentVisibility(remoteViews, TextUtils.isEmpty(subContent));
                } else {
                    setSubContentVisibility(remoteViews, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setSubContentVisibility(remoteViews, true);
        }

        // The shown time is the moment this view is built, not msg.getTime().
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm");
        java.util.Date date = new Date();
        String d = sdf.format(date);
        remoteViews.setTextViewText(R.id.push_notification_date, d);
        remoteViews.setTextViewText(R.id.push_content_txt, msg.getConetnt());
        // Type 5 uses its own text palette; all other types use black content text and grey
        // secondary texts.
        if (msg.getContentType() == 5) {
            remoteViews.setTextColor(R.id.push_content_txt, Color.parseColor("#404040"));
            remoteViews.setTextColor(R.id.push_notification_subcontent, Color.parseColor("#666666"));
            remoteViews.setTextColor(R.id.push_notification_date, Color.parseColor("#404040"));
            remoteViews.setTextColor(R.id.push_notification_name, Color.parseColor("#ff000000"));
        } else {
            remoteViews.setTextColor(R.id.push_content_txt, Color.parseColor("#ff000000"));
            remoteViews.setTextColor(R.id.push_notification_subcontent, Color.parseColor("#919191"));
            remoteViews.setTextColor(R.id.push_notification_name, Color.parseColor("#919191"));
            remoteViews.setTextColor(R.id.push_notification_date, Color.parseColor("#919191"));
        }
    }

    public static boolean isSupportedPush(IMessage msg) {
        return msg.getShowType() == 8 && OseaVideoItem.isSupportedPushType(msg.getInformType());
    }

    /**
     * Handles null; createIntent uses this check to decide whether the tap goes through
     * DispatchActivity.
     */
    public static boolean shouldLaunchDispatch(IMessage msg) {
        return msg != null && (msg.getShowType() == 1 || msg.getShowType() == 2
                || msg.getShowType() == 3 || msg.getShowType() == 4 || isSupportedPush(msg));
    }

    /**
     * Tests the message type, not the show type, and BaseMessage always reports 1, so this is
     * false for BaseMessage.
     */
    public static boolean isVideoPush(IMessage msg) {
        return msg.getMsgType() == 8 && OseaVideoItem.getMediaType(msg.getInformType()) != -1;
    }

    // Characters replaced with spaces in Flyme notification texts
    static Pattern SPECIAL_CHAR_PATTERN;

    private static String stripSpecialChars(String originStr) {
        try {
            if (SPECIAL_CHAR_PATTERN == null) {
                String patternStr = "[@!！]";
                SPECIAL_CHAR_PATTERN = Pattern.compile(patternStr);
            }
        } catch (PatternSyntaxException pse) {
            // no op
        }
        String str = originStr;
        if (!TextUtils.isEmpty(originStr) && SPECIAL_CHAR_PATTERN != null) {
            Matcher matcher = SPECIAL_CHAR_PATTERN.matcher(originStr);
            if (matcher != null) {
                str = matcher.replaceAll(" ");
            }
        }
        return str;
    }

    /**
     * Empty sub-content is hidden and lets the content text wrap to 2 lines; otherwise both are
     * shown and the content keeps to 1 line.
     */
    private static void setSubContentVisibility(RemoteViews remoteViews, boolean emtpy) {
        remoteViews.setViewVisibility(R.id.push_notification_subcontent, emtpy ? View.GONE : View.VISIBLE);
        remoteViews.setInt(R.id.push_notification_subcontent, "setVisibility", emtpy ? View.GONE : View.VISIBLE);
        remoteViews.setInt(R.id.push_content_txt, "setMaxLines", emtpy ? 2 : 1);
    }

    /**
     * Posts a test notification built from a fixed message whose setters do nothing; a non-empty
     * "debug_push" preference replaces the built-in video id.
     */
    public static void showDebugPush() {
        String vdi = AppPreferences.getInstance().getString("debug_push", "");
        IMessage message = new IMessage() {

            @Override
            public String getABId() {
                return "abId";
            }

            @Override
            public String getCMId() {
                return "cid";
            }

            @Override
            public String getConetnt() {
                return "客户端实现的推送测试内容,在工程模式打开debug开关控制这个推送";
            }

            @Override
            public String getContentId() {
                return null;
            }

            // Type 5 with the empty image below means createNotification skips the custom views
            // and builds the plain notification.
            @Override
            public int getContentType() {
                return 5;
            }

            @Override
            public int getGoldNum() {
                return 0;
            }

            @Override
            public String getId() {
                // Each call increments idCounter, so repeated reads return different ids;
                // createNotification reads the id once for the request code and again for the
                // group.
                return "123test" + (idCounter++);
            }

            @Override
            public String getImage() {
                return "";
            }

            @Override
            public String getInformType() {
                return "1";
            }

            @Override
            public int getIsGoldTask() {
                return 0;
            }

            @Override
            public Object getMessage() {
                return null;
            }

            @Override
            public String getMsgBody() {
                return null;
            }

            @Override
            public String getMsgId() {
                return "test123" + (idCounter++);
            }

            @Override
            public int getMsgType() {
                return 1;
            }

            @Override
            public int getShowType() {
                // Show type 1 sends the tap through DispatchActivity.
                return 1;
            }

            @Override
            public int getSoundType() {
                return 0;
            }

            @Override
            public String getTaskId() {
                return "taskId";
            }

            @Override
            public long getTime() {
                return 0;
            }

            @Override
            public String getTitle() {
                return "每次重启app都会发送这个通知";
            }

            @Override
            public int getType() {
                return 100;
            }

            @Override
            public String getVId() {
                if (!TextUtils.isEmpty(vdi)) {
                    return vdi;
                }
                return "7315364177511357952";
            }

            @Override
            public boolean nowJump() {
                return false;
            }

            @Override
            public void setABId(String s) {
            }

            @Override
            public void setCMId(String s) {
            }

            @Override
            public void setContent(String s) {
            }

            @Override
            public void setContentId(String s) {
            }

            @Override
            public void setContentType(int i) {
            }

            @Override
            public void setGoldNum(int i) {
            }

            @Override
            public void setId(String s) {
            }

            @Override
            public void setImage(String s) {
            }

            @Override
            public void setInformType(String s) {
            }

            @Override
            public void setIsGoldTask(int i) {
            }

            @Override
            public void setMessage(Object o) {
            }

            @Override
            public void setNowJump(boolean b) {
            }

            @Override
            public void setShowType(int i) {
            }

            @Override
            public void setSoundType(int i) {
            }

            @Override
            public void setTaskId(String s) {
            }

            @Override
            public void setTime(long l) {
            }

            @Override
            public void setTitle(String s) {
            }

            @Override
            public void setVId(String s) {
            }
        };

        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = createNotification(AppContext.getContext(), message);
        // The notify id comes from the shared counter, so each call posts a separate notification
        // instead of replacing the previous one.
        manager.notify(("1234" + (idCounter++)).hashCode(), notification);
    }
}
