/*
 * Mutable holder for the result of an automatic login: token, flags and user type, with no logic.
 */
package com.galmeto.base.bean.user

class AutoLoginModel {
    var token: String? = null
    var is_wx: Boolean = false
    var havesendgrab: String? = null  //是否弹出领绿钻。
    var sig: String? = null
    var goodnum_type = 0
    var utype: String? = null // utype+uid = openid
    var isIsmanager: Boolean = false
    var isIsagent: Boolean = false
}
