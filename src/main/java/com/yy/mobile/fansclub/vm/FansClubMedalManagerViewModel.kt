/*
 * Copies medal pages and wear or unwear answers from RxBus into LiveData for the medal manager
 * without observeOn, so they must arrive on the main thread. Each MedalsBean replaces the previous
 * value, and pages are not merged here.
 */
package com.yy.mobile.fansclub.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.yy.mobile.RxBus
import com.yy.mobile.fansclub.bean.MedalsBean
import com.yy.mobile.fansclub.event.FansClubUserOptMedalEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * 勋章管理数据：勋章列表分页、佩戴回应
 */
class FansClubMedalManagerViewModel : ViewModel() {
    val mFansClubMedalsLiveData = MutableLiveData<MedalsBean>()
    val mFansClubOptMedalLiveData = MutableLiveData<FansClubUserOptMedalEvent>()

    private val disposables = CompositeDisposable(
            RxBus.getDefault().register(MedalsBean::class.java).subscribe { mFansClubMedalsLiveData.value = it },
            RxBus.getDefault().register(FansClubUserOptMedalEvent::class.java).subscribe { mFansClubOptMedalLiveData.value = it })

    override fun onCleared() {
        // Ends both subscriptions; later events no longer reach this view model.
        disposables.dispose()
    }
}
