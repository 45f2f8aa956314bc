/*
 * Handles Firebase Cloud Messaging events. New tokens go to the backend the same way as in
 * FMInstanceService, and each incoming data map becomes a notification. executePushNotification
 * reads the fields, convertPushType maps the pushType text to a PushType, and intentForPushType
 * picks the Intent. PushNotificationManager then posts it under notiId, and a null Intent means no
 * notification.
 */
package com.bririlor.v2.data.service.firebase

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.bririlor.v2.MainActivity
import com.bririlor.v2.data.enum_.PushType
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.token.TokenService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FMService : FirebaseMessagingService() {

    /**
     * Starts at 0 and keeps the last idx received, so a message without idx reuses the previous
     * message's id.
     */
    private var notiId = 0
    private val tokenService = TokenService.create()

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.d("FMInstanceService", "device token refreshed")
        token?.let {
            tokenService.addPushToken(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                Log.d("FMInstanceService", it)
                            }
                            , {
                        Log.e("FMInstanceService", "addPushToken().subscribe error \n" + it)
                    }
                    )
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        remoteMessage?.let { executePushNotification(it.data) }
    }


    private fun executePushNotification(mapData: Map<String, String>) {
        // A missing key gives null, and toString() on null gives the text "null", so absent fields
        // arrive as "null" instead of failing.
        val pushType = mapData["pushType"].toString()
        val message = mapData["message"].toString()
        val title = mapData["title"].toString()

        // The push index doubles as the notification id when present. A non-numeric idx makes
        // toInt() throw NumberFormatException before any notification is built.
        mapData["idx"]?.let { notiId = it.toInt() }
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        val type = convertPushType(pushType)
        val i = intentForPushType(type, mapData, versionName)

        i?.let {
            // On Android O and later, the push type's text is passed to sendNotification as an
            // extra argument. Older versions use the shorter overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PushNotificationManager.sendNotification(this@FMService, notiId, resources, it, type.toString(), title, message)
            } else {
                PushNotificationManager.sendNotification(this@FMService, notiId, resources, it, title, message)
            }
        }
    }

    private fun intentForPushType(type: PushType, mapData: Map<String, String>, versionName: String): Intent? {
        var i: Intent? = null

        when (type) {
            PushType.P_NOTI -> i = intentNoti()
            // An update push opens only when the pushed version differs from the installed one.
            // For example, "1.2" against an installed "1.2" yields null and no notification, while
            // a missing version compares as "null".
            PushType.P_UPDATE -> if (mapData["version"].toString() != versionName) {
                i = intentUpdate()
            }
            PushType.P_OPERATE -> i = intentOperate()
            // P_TEMP yields no Intent, so the message is dropped without a notification.
            PushType.P_TEMP -> i = null
            else -> {
                // Every unrecognised pushType lands here. Without idx the content keeps idx -1.
                val conType = mapData["type"].toString()
                val conTitle = mapData["name"].toString()
                val conIdx = mapData["idx"].toString()

                val contentVO = ContentVO()
                // A non-numeric idx has already thrown in executePushNotification, so toIntOrNull
                // returns null only when idx is absent.
                conIdx.toIntOrNull()?.let { contentVO.idx = it }
                contentVO.name = conTitle

                i = intentAuto(contentVO, conType)
            }
        }

        return i
    }

    /**
     * Matches exactly and case-sensitively against each PushType's toString(). Any other text,
     * including the "null" from a missing pushType, becomes P_AUTO.
     */
    private fun convertPushType(type: String): PushType {


        if (type == PushType.P_UPDATE.toString()) {
            return PushType.P_UPDATE
        }

        if (type == PushType.P_OPERATE.toString()) {
            return PushType.P_OPERATE
        }

        if (type == PushType.P_NOTI.toString()) {
            return PushType.P_NOTI
        }

        if (type == PushType.P_TEMP.toString()) {
            return PushType.P_TEMP
        }

        return PushType.P_AUTO
    }

    private fun intentAuto(content: ContentVO, type: String): Intent {
        val i = Intent(this, MainActivity::class.java)
        // This putExtra compiles only if ContentVO is Parcelable or Serializable.
        i.putExtra("Content", content)
        i.putExtra("Type", type)
        // CLEAR_TOP finishes any activities above an existing MainActivity so that it comes to the
        // front.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return i
    }

    private fun intentNoti(): Intent {
        val i = Intent(this, MainActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return i
    }

    /**
     * Opens a fixed web address with ACTION_VIEW in whichever app the system resolves, not in
     * MainActivity.
     */
    private fun intentUpdate(): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("http://app-update.example/vod/"))
    }

    /**
     * Builds the same Intent as intentNoti: MainActivity with CLEAR_TOP and no extras.
     */
    private fun intentOperate(): Intent {

        val i = Intent(this, MainActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return i
    }

}
