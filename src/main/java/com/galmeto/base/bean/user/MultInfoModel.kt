/*
 * Serializable holder of user profile fields, all nullable strings except avatarstatus, which
 * starts at 0.
 */
package com.galmeto.base.bean.user

import java.io.Serializable

class MultInfoModel : Serializable {
    var province: String? = null
    var nickname: String? = null
    var level: String? = null
    var city: String? = null
    var avatar: String? = null
    var sex: String? = null
    var sign: String? = null
    var age: String? = null
    var avatarstatus = 0
}
