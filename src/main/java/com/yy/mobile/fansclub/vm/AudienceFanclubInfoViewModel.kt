/*
 * Bridges four RxBus event classes into LiveData for the audience dialog, each into its own field
 * as it arrives. Subscriptions start with the view model and end in onCleared. No observeOn is
 * applied and value may only be set on the main thread, so these events must arrive there;
 * UnionFansclubCoreImpl posts its answers from the main thread.
 */
package com.yy.mobile.fansclub.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.yy.mobile.RxBus
import com.yy.mobile.fansclub.bean.FansClubBean
import com.yy.mobile.fansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.fansclub.event.FansClubUserOpenEvent
import com.yy.mobile.fansclub.event.FansClubUserOptMedalEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * 粉丝团弹窗数据：页面、开通回应、佩戴回应、是否关闭弹窗
 */
class AudienceFanclubInfoViewModel : ViewModel() {
    val mAudienceFanclubInfoLiveData = MutableLiveData<FansClubBean>()
    val mFanClubUserOpenUpLiveData = MutableLiveData<FansClubUserOpenEvent>()
    val mFansClubOptMedalLiveData = MutableLiveData<FansClubUserOptMedalEvent>()
    /**
     * Holds the close flag of the latest FansCLubPageDialogCloseEvent.
     */
    val mAnchorLiveIsEnd = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable(
            RxBus.getDefault().register(FansClubBean::class.java).subscribe { mAudienceFanclubInfoLiveData.value = it },
            RxBus.getDefault().register(FansClubUserOpenEvent::class.java).subscribe { mFanClubUserOpenUpLiveData.value = it },
            RxBus.getDefault().register(FansClubUserOptMedalEvent::class.java).subscribe { mFansClubOptMedalLiveData.value = it },
            RxBus.getDefault().register(FansCLubPageDialogCloseEvent::class.java).subscribe { mAnchorLiveIsEnd.value = it.close })

    override fun onCleared() {
        disposables.dispose()
    }
}
