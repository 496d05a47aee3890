package com.galmeto.base.constants

object SPConstant {
  object AppConfig {
  }
  object Config {
    val SpName: String = "config:server"
    val KEY_ENVIRONMENT = "KEY_ENVIRONMENT"
  }
  /**
   * Keys in User are stored in the preference file named by User.spName.
   */
  object User{
    var spName: String = "config:user"
    val KEY_USER_INFO = "user_info"
    val KEY_USER_LOGIN_MODEL = "USER_LOGIN_MODEL"
    val KEY_UID = "uid"
  }
}
