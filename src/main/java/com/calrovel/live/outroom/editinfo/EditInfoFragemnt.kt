/*
 * Lets the user view and edit a profile: avatar, sex, birthday, location, nickname and signature.
 * On resume it asks the view model for the profile until the profile observer has filled the
 * screen and the local state fields, which then hold the values that submitInfo validates and
 * sends. Taps on the rows open dialogs or pickers, and their callbacks (DialogCallback methods,
 * picker listeners) write back into the same fields. An avatar goes through camera or album, a
 * crop step and a re-saved file before upload, and four LiveData observers keep the head image and
 * its verifying badge in step.
 */
package com.calrovel.live.outroom.editinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils

import com.alibaba.fastjson.JSON
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.funaction.DialogCallback
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.calrovel.live.utils.DelHtml
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.PictureObtain
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.UserInfoManager

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.regex.Pattern

@NBSInstrumented
class EditInfoFragemnt : BaseFragment<EditInfoViewModel>(), View.OnClickListener, DialogCallback {

    /**
     * Sex code sent on save: onMalF sets "1", onFamale sets "2", and the profile observer copies
     * the server value. It defaults to "1" until initInputListeners or the observer overwrites it.
     */
    private var sex = "1"
    /**
     * Set by the profile observer from the login info's age, or by the date picker. submitInfo
     * silently refuses to save while it is still uninitialized.
     */
    private lateinit var birthday: String
    /**
     * Province and city stay empty until the profile arrives or the address picker returns. A null
     * part from the picker leaves the old value in place.
     */
    private var province = ""
    private var city = ""
    /**
     * Filled from the bundled city.json in setViewData. It stays empty if reading the asset throws
     * IOException.
     */
    private var provinces: ArrayList<Province>? = null
    /**
     * Avatar review state from the profile. With 0 the head row opens the camera dialog. With any
     * other value the verifying badge is shown and head taps do nothing.
     */
    private var avatarStatus = 0
    private lateinit var pictureObtain: PictureObtain
    /**
     * Shared between onActivityResult branches: the camera and album branches set it as the crop
     * target, and the crop-result branch reads the file back from it.
     */
    private lateinit var distUri: Uri
    private lateinit var imgPath: String
    private lateinit var nickName: String
    /**
     * checkNickName resets this to false and sets it true only at its end. checkSignContent can
     * only clear it, so the nickname check must run first.
     */
    private var inputValid = true
    /**
     * Set by the profile observer so onResume stops reloading and overwriting edits.
     */
    private var profileLoaded = false

    override fun initData(arguments: Bundle?) {
        pictureObtain = PictureObtain()
    }

    /**
     * Strips HTML tags from the field and then applies checks in order, each showing a toast and
     * returning early. For example "   " fails as empty, "Tom 1" passes the symbol filter but
     * fails the letters/digits/CJK rule because of the space, and "小明abc" passes.
     */
    private fun checkNickName() {
        inputValid = false
        val nickname = requireView().findViewById<EditText>(R.id.nickname)
        nickName = DelHtml.delHTMLTag(nickname.text.toString())
        if (nickName.indexOf("\uFEE9", 0) > 0) {
            ToastUtils.show(activity, getString(R.string.tips_illegal_string))
            return
        }
        // Trimming with it <= ' ' drops spaces and control characters from both ends, so input
        // made only of these counts as empty.
        if (nickName.trim { it <= ' ' }.isEmpty()) {
            ToastUtils.show(activity, getString(R.string.tips_nickname_isempty))
            return
        }

        // find() rejects the name if any single character from this ASCII and full-width
        // punctuation set appears anywhere in it.
        val regexStr = "[`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？√]"
        val pattern_filter = Pattern.compile(regexStr)
        val fiter_matcher = pattern_filter.matcher(nickName)
        if (fiter_matcher.find()) {
            ToastUtils.show(activity, getString(R.string.tips_illegal_string))
            return
        }
        // The final rule applies to the whole string, so one character outside ASCII letters,
        // digits and the CJK range is enough to reject it.
        if (!isValidNickname(nickName)) {
            ToastUtils.show(activity, "昵称只能为汉字，字母和数字")
            return
        }
        inputValid = true
    }

    /**
     * Counts UTF-16 chars of the raw text: 50 passes, 51 shows a toast and clears inputValid. It
     * never sets inputValid back to true.
     */
    private fun checkSignContent() {
        val etSignature = requireView().findViewById<EditText>(R.id.signContent)
        if (etSignature.text.toString().length > 50) {
            ToastUtils.show(activity, "签名只能50字以内")
            inputValid = false
        }
    }

    /**
     * Pattern.matches needs the whole input to match, and the + means an empty string fails.
     */
    private fun isValidNickname(input: String): Boolean {
        val p = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+\$")
        return Pattern.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+\$", input)
    }

    override fun initView(view: View?) {
        initInputListeners()
    }

    /**
     * fill view data
     *
     * @param savedInstanceState args
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(R.id.layout_head).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.layout_six).setOnClickListener(this)


        requireView().findViewById<LinearLayout>(R.id.layout_birthday).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_location).setOnClickListener(this)
        // 省市区数据
        provinces = ArrayList()

        try {
            val data = ConvertUtils.toString(activity!!.assets.open("city.json"))
            provinces!!.addAll(JSON.parseArray(data, Province::class.java))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun initInputListeners() {
        // Seeds sex from the cached user info. Appending "" turns the value into its string form,
        // e.g. 1 becomes "1".
        if (UserInfoManager.getUserInfo() != null) {
            val userInfo = UserInfoManager.getUserInfo()
            sex = userInfo!!.sex.toString() + ""
        }
        val etSignature = requireView().findViewById<EditText>(R.id.signContent)
        etSignature.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Live counter such as "12/50". Typing beyond 50 is not blocked here; the limit
                // only applies in checkSignContent on submit.
                val tvTextNum = requireView().findViewById<TextView>(R.id.tvTextNum)
                tvTextNum!!.text = String.format("%s/50", s.length)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Sends the nickname field text as typed, not the HTML-stripped copy that checkNickName
     * validated. Validation order matters because of how inputValid is reset.
     */
    fun submitInfo() {
        // The two checks show toasts and stop the save; otherwise saveUserInfo runs with the field
        // text as entered.
        checkNickName()
        checkSignContent()
        if (!inputValid) return
        if (!::birthday.isInitialized) return
        viewModel.saveUserInfo(
            requireView().findViewById<EditText>(R.id.nickname).text.toString(),
            birthday,
            requireView().findViewById<EditText>(R.id.signContent).text.toString(),
            sex,
            province,
            city
        )
    }

    override fun observeLiveData() {
        // Profile result: refreshes the cached user info, badge, avatar and labels, copies sex,
        // province and city into the fields, and marks the profile as loaded.
        viewModel.getMultInfo.observe(this, Observer {
            it?.apply {
                val multInfo = it.data
                UserInfoManager.updateUserInfoToEdit(multInfo)
                avatarStatus = it.data.avatarstatus
                if (avatarStatus == 0) {
                    requireView().findViewById<ImageView>(R.id.verifyingImg).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.verifyingImg).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.VISIBLE
                }
                GlideHelper.loadImage(requireView().findViewById<ImageView>(R.id.headImage),multInfo.avatar)
                val sex = multInfo.sex
                // Any value other than "1" shows the female label.
                if (sex == "1") {
                    requireView().findViewById<TextView>(R.id.six).text = "男"
                } else {
                    requireView().findViewById<TextView>(R.id.six).text = "女"
                }
                // The qualifier is needed because the local val sex shadows the field.
                this@EditInfoFragemnt.sex = sex.toString()
                this@EditInfoFragemnt.province = multInfo.province ?: ""
                this@EditInfoFragemnt.city = multInfo.city ?: ""
                profileLoaded = true
                // Birthday comes from the login info's age, not from the profile data. The !!
                // throws if there is no login info.
                UserInfoManager.getLoginInfo()!!.age.let {
                    birthday = it
                    requireView().findViewById<TextView>(R.id.birthday).text = birthday
                }
                requireView().findViewById<TextView>(R.id.tvLocation).text = multInfo.province + " " + multInfo.city
                requireView().findViewById<EditText>(R.id.nickname).setText(multInfo.nickname)
                requireView().findViewById<EditText>(R.id.signContent).setText(multInfo.sign)
            }

        })
        // On true the head image is reloaded from the cached user info's avatar. False or null is
        // ignored.
        viewModel.uploadAvatarLiveData.observe(this, Observer {
            if (it == true) {
                GlideHelper.loadImage(requireView().findViewById<ImageView>(R.id.headImage),UserInfoManager.getUserInfo()?.avatar)
            }

        })

        // A non-empty URL means the avatar passed review: hide the badge and show that image.
        viewModel.uploadAvatarChecked.observe(this, Observer {
            it?.apply {
                if (!TextUtils.isEmpty(it)) {
                    requireView().findViewById<ImageView>(R.id.verifyingImg).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.GONE
                    GlideHelper.loadImage(requireView().findViewById<ImageView>(R.id.headImage),it)
                }
            }
        })

        // A non-empty URL means the avatar is under review: show it together with the badge.
        viewModel.uploadAvatarChecking.observe(this,Observer{
            it?.apply {
                if (!TextUtils.isEmpty(it)) {
                    GlideHelper.loadImage(requireView().findViewById<ImageView>(R.id.headImage),it)
                    requireView().findViewById<ImageView>(R.id.verifyingImg).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.VISIBLE
                }
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_edit_info
    }

    /**
     * Results other than RESULT_OK are ignored. The codes match those passed to openCamera (262),
     * openAlbum (263) and cropPicture (264), so crop results always land in the 264 branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // photo taken with the camera
                262 -> {
                    // The camera branch builds a content URI, prepares it and requests an 800x800
                    // crop into it.
                    distUri = pictureObtain!!.getImageContentUri(context)
                    pictureObtain!!.prepareDistUri(activity!!, distUri)
                    pictureObtain!!.cropPicture(activity, distUri, 264, 800, 800)
                }
                // picture chosen from the album
                263 -> {
                    // An album result without an Intent is dropped. Otherwise the picked image is
                    // cropped into a fresh URI.
                    if (data != null) {
                        distUri = pictureObtain!!.obtainUrl()
                        pictureObtain!!.cropPicture(activity!!, data.data, distUri, 264, 800, 800)
                    }
                }
                // cropped picture ready for upload
                264 -> {
                    // Resolves the cropped file, decodes it and saves a new file whose path is
                    // uploaded. A missing file or a decode or save failure returns without
                    // uploading.
                    val path = pictureObtain!!.getRealPath(activity, distUri)
                    val file = File(path)
                    if (!file.exists()) return
                    try {
                        val bitmap = pictureObtain!!.decodeBitmap(path)
                        imgPath = pictureObtain!!.saveBitmapFile(bitmap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    viewModel.uploadAvatar(imgPath)
                }
                else -> {
                }
            }
        }
    }

    private fun showAddressPicker() {
        if (activity == null) {
            return
        }
        // The county column is hidden, so only province and city are picked.
        val picker: AddressPicker = AddressPicker(activity!!, provinces)
        picker.setHideCounty(true)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setCancelTextColor(Color.parseColor("#d8d8d8"))
        picker.setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
        picker.setSubmitTextColor(Color.parseColor("#fe214d"))
        picker.setDividerColor(Color.parseColor("#d8d8d8"))
        picker.setTopLineColor(Color.parseColor("#d8d8d8"))
        picker.setLabelTextColor(Color.parseColor("#000000"))
        picker.setTopPadding(ScreenUtils.dp2px(getActivity(), 5f))
        picker.setOnAddressPickListener { province, city, county ->
            if (province != null) {
                this@EditInfoFragemnt.province = province.name
            }
            if (city != null) {
                this@EditInfoFragemnt.city = city.name
            }
            // The label is rebuilt from the picked names, while the fields keep their old values
            // for any null part.
            requireView().findViewById<TextView>(R.id.tvLocation).text =
                province?.name.toString() + " " + city?.name
        }
        picker.show()
    }

    /**
     * show birthday picker
     */
    private fun showBirthdayPicker() {
        if (activity == null) {
            return
        }
        val calendar = Calendar.getInstance()
        val picker: DatePicker = DatePicker(activity!!)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setCancelTextColor(Color.parseColor("#d8d8d8"))
        picker.setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
        picker.setSubmitTextColor(Color.parseColor("#fe214d"))
        picker.setDividerColor(Color.parseColor("#d8d8d8"))
        picker.setTopLineColor(Color.parseColor("#d8d8d8"))
        picker.setLabelTextColor(Color.parseColor("#000000"))
        picker.setTopPadding(ScreenUtils.dp2px(getActivity(), 5f))
        // Calendar.MONTH is zero-based, so +1 gives the 1–12 month the picker expects, and today
        // becomes the latest selectable date.
        picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        picker.setRangeStart(1900, 1, 1)
        // The wheel always starts at 2018-1-1, not at the current birthday.
        picker.setSelectedItem(2018, 1, 1)
        picker.setResetWhileWheel(false)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {

            }

        })
        picker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onDayWheeled(index: Int, day: String) {
                // The title combines the picker's current year and month with the newly wheeled
                // day. The other two handlers do the same for their own wheel.
                picker.setTitleText(picker.selectedYear.toString() + "-" + picker.selectedMonth + "-" + day)
            }

            override fun onMonthWheeled(index: Int, month: String) {
                picker.setTitleText(picker.selectedYear.toString() + "-" + month + "-" + picker.selectedDay)
            }

            override fun onYearWheeled(index: Int, year: String) {
                picker.setTitleText(year + "-" + picker.selectedMonth + "-" + picker.selectedDay)
            }
        })
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                // Stores the date as year-month-day; submitInfo sends this exact string.
                birthday = "$year-$month-$day"
                requireView().findViewById<TextView>(R.id.birthday).text = "$year-$month-$day"
            }
        })
        picker.show()
    }

    override fun onClick(view: View) {
        // Enter and exit calls bracket the click dispatch for the instrumentation agent.
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view.id) {
            R.id.layout_head ->  //上传头像
                if (avatarStatus == 0) {
                    // Head taps open the camera dialog only while avatarStatus is 0.
                    DialogHeadImage().showCameraDialog(activity, this)
                }
            R.id.layout_six ->  //选择性别
                DialogHeadImage().showSexDialog(activity, this, sex)
            R.id.layout_birthday ->  //出生日期
                showBirthdayPicker()
            R.id.layout_location -> showAddressPicker()
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onAlbum() {
        // Request code 263 routes the result to the album branch of onActivityResult.
        pictureObtain.openAlbum(this, 263)
    }

    override fun onCamera() {
        // Request code 262 routes the result to the camera branch of onActivityResult.
        pictureObtain.openCamera(
            this,
            activity, 262
        )
    }

    /**
     * Sex dialog callback. It only changes the label and field; the server sees the change on the
     * next submitInfo.
     */
    override fun onMalF() {
        sex = "1"
        requireView().findViewById<TextView>(R.id.six).text = "男"

    }

    override fun onFamale() {
        sex = "2"
        requireView().findViewById<TextView>(R.id.six).text = "女"
    }

    override fun onResume() {
        super.onResume()
        // Loads the profile on resume until it has arrived, so returning from the camera, album or
        // crop screen keeps unsaved edits.
        if (!profileLoaded) {
            viewModel.loadMultInfo()
        }
    }



}
