/*
 * Backs a profile-editing screen: it loads the user's multi-info, uploads a new avatar file and
 * saves profile text fields. Repository calls are RxJava-style subscriptions whose results reach
 * the UI through the LiveData fields or toasts. The avatar upload instead goes through a multipart
 * UploadRequest whose JSON reply is parsed by hand. After a successful avatar upload or profile
 * save, getUserInfo refetches the user record into UserInfoManager so the cached profile matches
 * the server.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.helper.ActivityManager
import com.calrovel.live.model.uploadPicModle
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EditInfoReposity
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import org.json.JSONObject
import java.io.File

class EditInfoViewModel(application: Application) : BaseViewModel(application) {


     /**
      * Receives the response of loadMultInfo only on success; failures go to showToastLiveData
      * instead.
      */
     val getMultInfo: MutableLiveData<CommonParseModel<MultInfoModel>> by lazy {
          MutableLiveData<CommonParseModel<MultInfoModel>>()
     }


     val updateUserInfo: MutableLiveData<CommonParseModel<uploadPicModle>> by lazy {
          MutableLiveData<CommonParseModel<uploadPicModle>>()
     }

     /**
      * Only ever posted false, when an upload fails or its reply is rejected; a successful upload
      * is signalled through the two string LiveData below.
      */
     val uploadAvatarLiveData: MutableLiveData<Boolean> by lazy {
          MutableLiveData<Boolean>()
     }
     /**
      * Gets the returned avatar URL when the server reports avatarstatus "0".
      */
     val uploadAvatarChecked: MutableLiveData<String> by lazy {
          MutableLiveData<String>()
     }
     /**
      * Gets the returned avatar URL for any other avatarstatus, including a missing field, since
      * optString then yields "".
      */
     val uploadAvatarChecking: MutableLiveData<String> by lazy {
          MutableLiveData<String>()
     }

     /**
      * Sent as the media type of the avatar file part; toMediaTypeOrNull gives null rather than
      * throwing if the string cannot be parsed.
      */
     val jpegMediaType: MediaType? = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
     /**
      * Refetches the current user with id and token and stores the result in UserInfoManager; a
      * reply with null data leaves the cache unchanged, and errors only show a toast.
      */
     @SuppressLint("CheckResult")
     private fun getUserInfo() {

          getRepo(EditInfoReposity::class.java)
               .getUserInfo(UserInfoManager.getUserId(), UserInfoManager.getToken())

               .subscribe({
                    it.data?.let { data -> UserInfoManager.updateUserInfo(data) }
               }) {
                    ToastUtil.show(
                         AppCache.getContext(),
                         it.message
                    )
               }
     }

     @SuppressLint("CheckResult")
     fun loadMultInfo() {
          getRepo(EditInfoReposity::class.java)
               .getMultInfo(UserInfoManager.getUserIdtoString())
               .subscribe({
                    // The cast is unchecked, so a response of another payload type is not caught
                    // here.
                    getMultInfo.postValue(it as CommonParseModel<MultInfoModel>)
               }) {
                    showToastLiveData.postValue(it.message)
                    it.printStackTrace()
               }
     }
     /**
      * The avatar parameter is a local file path, sent as the multipart part "avatar" together
      * with the user id as "uid".
      */
     fun uploadAvatar(avatar:String){
          asToast("头像上传中" , getApplication())
          UploadRequest(UploadHttpConfig::class.java)
               .setUrl(EnvironmentConfig.HOST_URL + "/q100/updateUserInfo")
               .addFile(UploadRequest.FileInput(File(avatar), "avatar", jpegMediaType))
               .addParam("uid",UserInfoManager.getUserId().toString())
               .enqueue2(object : UploadListener(){
                       override fun onError(e: Throwable?) {
                            super.onError(e)
                            e?.message?.let {
                                 asToast(it , getApplication())
                            }

                       }
                       override fun onResponse(response: Response?) {
                            // An OkHttp body can be read only once, so the text is kept in data
                            // for both the log and the parse.
                            var data = response?.body?.string()?.trim()
                            LogUtil.verbose("updateUserInfo" + data)
                            // A null, empty or non-JSON body makes JSONObject throw here; that
                            // case is reported as a failed upload.
                            var json = try {
                                 JSONObject(data)
                            } catch (e: Exception) {
                                 MainThreadHelper.runOnMainThread(Runnable {
                                      e.message?.let { asToast(it , getApplication()) }
                                      uploadAvatarLiveData.postValue(false)
                                 })
                                 return
                            }
                            // optInt returns 0 when "code" is absent, so such a reply takes the
                            // failure branch below.
                            var code = json.optInt("code")
                            // The toasts and the follow-up refetch run on the main thread rather
                            // than the upload callback's thread.
                            MainThreadHelper.runOnMainThread(Runnable {
                                 if(code == 200){
                                      val temp = json.getJSONObject("data")
                                      val temp_avatar = temp.optString("avatar")

                                      val avatarstatus = temp.optString("avatarstatus")
                                      if(avatarstatus != "0"){
                                           asToast("提交成功，运营人员正在加紧审核" , getApplication())
                                           uploadAvatarChecking.postValue(temp_avatar)
                                      }else{
                                           asToast("头像修改成功" , getApplication())
                                           uploadAvatarChecked.postValue(temp_avatar)
                                      }
                                      // Refreshes the cached user so other screens see the new
                                      // avatar.
                                      getUserInfo()
                                 }else{
                                      val message = json.optString("message")
                                      asToast(message , getApplication())
                                      uploadAvatarLiveData.postValue(false)
                                 }
                            })
                       }
               })
     }

     @SuppressLint("CheckResult")
     fun saveUserInfo(
          nickname: String, age: String, sign: String, sex: String, province: String,
          city: String
     ) {

          // The UI's sex labels are turned into the codes the server takes: "男" becomes "1" and
          // "女" becomes "2". Any other value, such as an already numeric "1", is sent unchanged.
          var genderType = sex;
          if (sex == "男") {
               genderType = "1"
          }
          if (sex == "女") {
               genderType = "2"
          }
          getRepo(EditInfoReposity::class.java)
               .updateUserInfo(
                    UserInfoManager.getUserId(),
                    nickname, age, sign, genderType, province, city
               )
               .subscribe({
                    asToast("修改成功", getApplication())
                    getUserInfo()
                    // The edit screen is closed only on success; on error it stays open with the
                    // entered values.
                    ActivityManager.getInstance().finishCurrentActivity()
               }) {
                    it.printStackTrace()
                    ToastUtil.show(getApplication(), it.message)
               }
     }


}
