/*
 * Re-registers the device for push messages. Whenever Firebase reports a refreshed instance-ID
 * token, the current token is read and sent to the backend through TokenService on the io
 * scheduler, and the reply or error is logged on the main thread.
 */
package com.bririlor.v2.data.service.firebase

import android.util.Log

import com.bririlor.v2.data.service.token.TokenService
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FMInstanceService : FirebaseInstanceIdService() {

    private val tokenService = TokenService.create()

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        val refreshedToken = FirebaseInstanceId.getInstance().token
        Log.d("FMInstanceService", "device token refreshed")
        // A null token is skipped, so nothing is sent until a later refresh supplies one.
        refreshedToken?.let {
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
}
