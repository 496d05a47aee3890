/*
 * Exposes the PK room calls of PKRoomService as Observables. These cover PK progress in a room,
 * sending and answering a PK request, the anchor list, random PK, PK status and the PK match list.
 * Each method wraps its service call in a SimpleDataSource callWrapper that filters by HTTP code
 * and returns load(). The two CommonListResult calls use the list variant of that filter.
 * Parameters are passed through unchanged and in order, and the service decides their field names.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.PKRandomModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PKEnterRoomBean
import com.galmeto.base.bean.pk.PKListBean
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.pk.PKStatus
import com.galmeto.base.bean.pk.ResponsePKBean
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

class PKRoomReposity : BaseReposity<PKRoomService>() {

    //查询直播间PK进度
    fun getPKProgress(myUid: Int, anchorUid: Int): Observable<CommonParseModel<PKEnterRoomBean>> {
        // myUid and anchorUid become the uid and auid form fields.
        return SimpleDataSource(
                callWrapper = { onlyFilterHttpCode(apiService.getPKProgress(myUid, anchorUid)) }).load()
    }

    //开启PK
    fun sendPKRequest(uid: String, ouid: String, sure_PK: String, isPkAgain: Int, end_pk_id: Int): Observable<CommonParseModel<PKRequestBean>> {
        // uid, ouid and sure_PK stay Strings here while isPkAgain and end_pk_id are Ints, matching
        // the service signature.
        return SimpleDataSource(
                callWrapper = { onlyFilterHttpCode(apiService.sendPKRequest(uid, ouid, sure_PK, isPkAgain, end_pk_id)) }).load()
    }

    //响应PK
    fun responsePK(uid: Int, pk_id: Int, status: Int, old_pk_id: Int): Observable<CommonParseModel<ResponsePKBean>> {
        return SimpleDataSource(
                callWrapper = { onlyFilterHttpCode(apiService.responsePK(uid, pk_id, status, old_pk_id)) }).load()
    }

    //主播列表
    fun getPKList(uid: Int, posi: String, input: String): Observable<CommonListResult<PKListBean>> {
        // Uses listOnlyFilterHttpCode because the result is a CommonListResult.
        return SimpleDataSource(
                callWrapper = { listOnlyFilterHttpCode(apiService.getPKList(uid, posi, input)) }).load()
    }

    //随机PK
    fun randPK(uid: String): Observable<CommonParseModel<PKRandomModel>> {
        return SimpleDataSource(
                callWrapper = { onlyFilterHttpCode(apiService.randPK(uid)) }).load()
    }

    /**
     * The uid argument is sent as the auid field, not as uid.
     */
    fun getPKStatus(uid: Int, stage: Int): Observable<CommonParseModel<PKStatus>> {
        return SimpleDataSource(
                callWrapper = { onlyFilterHttpCode(apiService.getPKStatus(uid, stage)) }).load()
    }

    //获取PK比赛列表
    fun pkMatchList(uid: String): Observable<CommonListResult<PKRaceModel>> {
        return SimpleDataSource(
                callWrapper = { listOnlyFilterHttpCode(apiService.pkMatchList(uid)) }).load()
    }
}
