/*
 * Builds and posts the app's local notifications for incoming pushes. On Oreo and above,
 * createNotificationChannel must register the group and five channels before the channel-based
 * sendNotification posts to one of them by id. Below Oreo, the overload without a channel builds a
 * compat notification with sound and lights and briefly wakes the screen. Both overloads wrap the
 * given intent in a PendingIntent keyed by the notification id and post under that same id, so a
 * repeated id replaces the notification already shown.
 */
package com.bririlor.v2.data.service.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Context.POWER_SERVICE
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.PowerManager
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.PushType

class PushNotificationManager {

    companion object {

        /**
         * Serves as both the id and the user-visible name of the channel group, and each channel
         * joins the group through it.
         */
        const val GROUP_NAME = "Bririlor Notification Group"
        /**
         * Looked up again on every call, so createNotificationChannel fetches the manager six
         * times.
         */
        private fun getManager(context: Context): NotificationManager {
            return context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * The launcher mipmap is both the small icon and, once decoded to a bitmap, the large
         * icon.
         */
        private fun getSmallIcon() = R.mipmap.ic_launcher

        /**
         * Creates the notification channel group and channels (Oreo and above)
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun createNotificationChannel(context: Context) {
            // The group is registered first so that each channel below can name it as its group.
            val group = NotificationChannelGroup(GROUP_NAME, GROUP_NAME)
            getManager(context).createNotificationChannelGroup(group)

            // Channel ids come from PushType.toString, and the channel passed to sendNotification
            // must match one of these five ids or Oreo will not show the notification. Running
            // this again does not reset user choices, because an existing id keeps its importance.
            val noti = NotificationChannel(PushType.P_NOTI.toString(), "공지", NotificationManager.IMPORTANCE_DEFAULT)
            noti.description = "공지사항에 대한 알림 입니다."
            noti.group = GROUP_NAME
            noti.lightColor = Color.WHITE
            noti.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            getManager(context).createNotificationChannel(noti)

            val update = NotificationChannel(PushType.P_UPDATE.toString(), "업데이트", NotificationManager.IMPORTANCE_DEFAULT)
            update.description = "업데이트에 대한 알림 입니다."
            update.group = GROUP_NAME
            update.lightColor = Color.WHITE
            update.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            getManager(context).createNotificationChannel(update)

            val drama = NotificationChannel(PushType.P_AUTO.toString(), "드라마 & 예능 콘텐츠 업데이트", NotificationManager.IMPORTANCE_DEFAULT)
            drama.description = "드라마 & 예능 콘텐츠 업데이트에 대한 알림 입니다."
            drama.group = GROUP_NAME
            drama.lightColor = Color.WHITE
            drama.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            getManager(context).createNotificationChannel(drama)

            val movie = NotificationChannel(PushType.P_OPERATE.toString(), "미드 콘텐츠 업데이트", NotificationManager.IMPORTANCE_DEFAULT)
            movie.description = "미드 콘텐츠 업데이트에 대한 알림 입니다."
            movie.group = GROUP_NAME
            movie.lightColor = Color.WHITE
            movie.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            getManager(context).createNotificationChannel(movie)

            val temp = NotificationChannel(PushType.P_TEMP.toString(), "통계 채널", NotificationManager.IMPORTANCE_DEFAULT)
            temp.description = "사용자 수 체크를 위한 알림 채널입니다. 통계 정보를 위한 부분이니 꼭 활성화 상태로 해주세요." +
                    " 사용자 수가 많지 않을 경우.. 더이상 개발이 안될 수도 있습니다.."
            temp.group = GROUP_NAME
            temp.lightColor = Color.WHITE
            temp.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            getManager(context).createNotificationChannel(temp)
        }

        /**
         * Push Notification for Oreo and above, sent on a channel
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun sendNotification(context: Context,
                             id: Int,
                             resources: Resources,
                             intent: Intent,
                             channel: String,
                             title: String,
                             body: String) {

            // The request code is the notification id, so different ids keep separate
            // PendingIntents. A repeat id with a matching intent reuses the old one, and
            // FLAG_UPDATE_CURRENT overwrites its extras.
            val pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

            // The channel first passes through convertChannel, so the text "null" is sent on the
            // P_AUTO channel.
            val builder = Notification.Builder(context, convertChannel(channel))

            builder.setContentTitle(title)
                .setContentText(body)
                .setShowWhen(true)
                .setSmallIcon(getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(resources, getSmallIcon()))
                .setStyle(Notification.BigTextStyle().setBigContentTitle(title).bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            // Reusing an id replaces the earlier notification instead of adding a second one.
            getManager(context).notify(id, builder.build())
        }

        /**
         * 채널 값이 "null"인 경우 드라마 & 예능 채널로 보냄
         */
        private fun convertChannel(channel: String): String {
            // Only the exact four-letter text is mapped, so an empty or unknown id passes through
            // unchanged.
            return if (channel == "null") PushType.P_AUTO.toString()
            else channel
        }

        /**
         * Push Notification without channel (below Oreo)
         */
        fun sendNotification(context: Context,
                             id: Int,
                             resources: Resources,
                             intent: Intent,
                             title: String,
                             body: String) {

            val pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

            val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // This builder takes no channel id, so this overload is only for devices below Oreo.
            val builder = NotificationCompat.Builder(context)

            builder.setSmallIcon(getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(resources, getSmallIcon()))
                .setShowWhen(true)
                .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(body))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setLights(0xAD, 500, 2000)
                .setContentIntent(pendingIntent)

            val pm = context.getSystemService(POWER_SERVICE) as PowerManager
            // The flags turn the screen on when the lock is acquired, and the app needs the
            // WAKE_LOCK permission for this.
            val wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK
                or PowerManager.ACQUIRE_CAUSES_WAKEUP)
                , "TAG")
            // The 5000 ms timeout releases the lock on its own, and no explicit release is ever
            // called.
            wl.acquire(5000)

            // The notification is posted after the wake lock is taken, so the screen is already on
            // when it appears.
            getManager(context).notify(id, builder.build())
        }
    }
}
