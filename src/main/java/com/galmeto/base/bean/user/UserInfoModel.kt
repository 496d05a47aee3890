/*
 * Serializable holder for a user's profile, account flags and live-related data, with an optional
 * LiveModel and a list of InvesterBean entries. Every field is a var that starts at null, 0 or
 * false. Beyond the fields, the class has only a debug toString and a fixed serialization version.
 */
package com.galmeto.base.bean.user

import com.galmeto.base.bean.live.LiveModel
import java.io.Serializable

class UserInfoModel : Serializable {
    /**
     * 神姬特效，1有，0无，ios才会有
     */
    var goddessEffects = 0
    /**
     * 神姬特效款式Id，ios才会有
     */
    var whichEffect = 0
    /**
     * 用于判断是否展示创业皇帝vip label；1展示，0不展示
     */
    var isgoddesslabel = 0
    /**
     * 主播等级
     */
    var anchorLevel: String? = null
    /**
     * 用户头像挂件昵称
     */
    var rename: String? = null
    /**
     * 是否是新皇帝vip
     */
    var isnewviplabel = false

    var uid = 0
    var nickname: String? = null
    var avatar: String? = null
    var sex: String? = null
    var fans: String? = null
    var concern: String? = null
    var level: String? = null
    var coin: String? = null
    var popularity: String? = null
    var shell: String? = null
    var cellphone: String? = null
    var token: String? = null
    var is_agent = false
    var is_viceAgent = false
    /**
     * Unlike the other numeric flags, authstatus is Int?, so null means it was never set, and
     * toString prints it as 'null'.
     */
    var authstatus: Int? = null
    var authName: String? = null
    var sign: String? = null
    var xanchor: String? = null
    var vip_level: String? = null
    var isfirstrecharge = false
    var consume: String? = null
    var onLiving: LiveModel? = null
    var familyname: String? = null
    var invester: List<InvesterBean>? = null
    var is_excellent: Boolean = false
    var avatarstatus = 0
    var myconcern = false
    var isRealName: Boolean = false
    var cordtimes: String? = null
    var is_superInvite: Int = 0

    /**
     * 绿钻币的类型
     */
    var goodnum_type = 0
    /**
     * Only some fields are printed; token, popularity, onLiving and invester are left out. Null
     * strings print as the text null, so uid 5 with no nickname starts "UserInfoModel{uid=5,
     * nickname='null'".
     */
    override fun toString(): String {
        return "UserInfoModel{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", fans='" + fans + '\'' +
                ", concern='" + concern + '\'' +
                ", level=" + level +
                ", coin='" + coin + '\'' +
                ", shell='" + shell + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", is_agent=" + is_agent +
                ", authStatus='" + authstatus + '\'' +
                ", authName='" + authName + '\'' +
                ", sign='" + sign + '\'' +
                ", xanchor='" + xanchor + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", isfirstrecharge='" + isfirstrecharge + '\'' +
                '}'
    }

    /**
     * InvesterBean is Serializable so that a non-null invester list can be written along with the
     * user.
     */
    class InvesterBean : Serializable {
        var avatar: String? = null
    }

    companion object {
        /**
         * A const in the companion becomes a static final field of UserInfoModel, which Java
         * serialization reads as the stream version. Changing it makes stored copies fail with
         * InvalidClassException.
         */
        private const val serialVersionUID = -7060210544600464481L
    }
}
