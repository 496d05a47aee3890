/*
 * Builds a signed JSON request body: the caller's map gets token, tune and app entries, is signed
 * with Md5.sign, and is then serialized with Gson.
 */
package com.calrovel.live.room.viewmodel

import com.google.gson.Gson
import com.calrovel.live.application.AppConfig
import com.calrovel.live.utils.Md5
import com.galmeto.base.helper.UserInfoManager

import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class RoomServiceExt {
    companion object{
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

        fun getRequestBody(params:HashMap<String,String>):RequestBody{
            // Mutates the caller's map in place and overwrites any existing keys with these names.
            params["token"] = UserInfoManager.token
            params["tune"] = AppConfig.chanic
            params["app"] = AppConfig.configVersion.toString()
            // The signature is taken before _sign is added, so it covers every other entry.
            val sign = Md5.sign(params)
            params["_sign"] = sign
            val json = Gson().toJson(params)
            return RequestBody.create(mediaType, json)
        }
    }

}
