/*
 * Wraps ManagerService group calls as loaded SimpleDataSources. Two of them return a
 * CommonParseModel<CommonModel> through onlyFilterHttpCode, and two return a
 * CommonListResult<MangerModel> through listOnlyFilterHttpCode. The methods come in pairs that
 * take the same arguments and differ only in the service method and filter they use.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

class ManagerReposity : BaseReposity<ManagerService>() {

    /**
     * This source is non-nullable, whereas groupadmin's is nullable.
     */
    fun getGroupManage(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String) =
        SimpleDataSource<CommonParseModel<CommonModel>> {
            apiService.getGroupManage(uid, adminUid, command, type, dellUid, cpi)
                    .onlyFilterHttpCode()
        }.load()

    fun getGroupManageList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String) =
        SimpleDataSource<CommonListResult<MangerModel>?> {
            apiService.getGroupManageList(uid, adminUid, command, type, dellUid, cpi).listOnlyFilterHttpCode()
        }.load()

    /**
     * Pairs with groupadminList, and cpi is a String in both.
     */
    fun groupadmin(uid: String, type: String, adminUid: String, cpi: String) =
            SimpleDataSource<CommonParseModel<CommonModel>?> {
                apiService.groupadmin(uid, type, adminUid, cpi).onlyFilterHttpCode()
            }.load()

    fun groupadminList(uid: String, type: String, adminUid: String, cpi: String) =
        SimpleDataSource<CommonListResult<MangerModel>?> {
            apiService.groupadminList(uid, type, adminUid, cpi).listOnlyFilterHttpCode()
        }.load()
}
