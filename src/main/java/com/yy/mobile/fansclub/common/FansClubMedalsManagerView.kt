/*
 * Shows a viewer's fan-club medals as a paged list with an empty state, a network-error panel and
 * a tips popup. getMedalInfo resets paging and asks the fan-club core for the first page; the
 * reply comes back through FansClubMedalManagerViewModel's LiveData, which onCreateDataListener
 * observes and appends to the adapter. The shared start and canLoadMore fields link that observer
 * to the load-more listener set in wrapperFragmentActivity. Call wrapperFragmentActivity before
 * clearData, getMedalInfo or any reply, because those use the adapter it creates.
 */
package com.yy.mobile.fansclub.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders

import com.yy.mobile.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.fansclub.bean.FansClubInfo
import com.yy.mobile.fansclub.bean.MedalsBean
import com.yy.mobile.fansclub.common.adpater.FansclubMedalsAdpater
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.fansclub.event.FansClubUserOptMedalEvent
import com.yy.mobile.fansclub.vm.FansClubMedalManagerViewModel
import com.yy.mobile.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.utils.RSFontUtil
import com.yymobile.core.ICoreManagerBase

class FansClubMedalsManagerView : FrameLayout {
    var mImageBack: ImageView? = null
    private var mEmptyContent: LinearLayout? = null
    private lateinit var mClubInfo: FansClubInfo
    private lateinit var mAnchorId: String//主播id

    internal lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mListView: RecyclerView

    private lateinit var mFansclubMedalsAdpater: FansclubMedalsAdpater

    private lateinit var mMedalBeans: MutableList<IFansclubMedalItem>

    private lateinit var tips: List<String>
    lateinit var mViewModel: FansClubMedalManagerViewModel

    /**
     * Offset of the next page to request. It moves forward by PAGESIZE only when a reply says more
     * pages remain.
     */
    internal var start: Int = 0
    /**
     * Set by the observer when more pages remain, and cleared before each load-more request, so a
     * page is requested at most once per reply.
     */
    internal var canLoadMore = false//拉取更多

    /**
     * clearData drops all of its pending callbacks and messages.
     */
    internal var mHandler: Handler = Handler(Looper.getMainLooper())

    private var mFansClubPopWindow: FansClubTipsPopuwindow? = null

    constructor(context: Context) : super(context) {
        mMedalBeans = ArrayList()
        tips = ArrayList()
        init(context)
    }

    constructor(context: Context, attri: AttributeSet) : super(context, attri) {
        mMedalBeans = ArrayList()
        tips = ArrayList()
        init(context)
    }

    constructor(context: Context, attri: AttributeSet, deftype: Int) : super(context, attri, deftype) {
        mMedalBeans = ArrayList()
        tips = ArrayList()
        init(context)
    }


    /**
     * Each constructor calls this after it sets up the empty lists, so the tips click handler can
     * read tips at any time.
     */
    private fun init(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.rs_live_audience_fans_club_manager, this)
        mImageBack = root.findViewById(R.id.image_back)
        mEmptyContent = root.findViewById(R.id.text_empty)
        mListView = root.findViewById(R.id.medal_list_view)
        mRefreshLayout = root.findViewById(R.id.refresh_layout)
        // consume touches so they don't reach the views beneath
        setOnTouchListener { _, _ -> true }
        setFont()
        findViewById<TextView>(R.id.retry_btn).setOnClickListener {
            // Retries with the current start, which has already moved past any page that arrived.
            ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onPMpQryUserMedalsReq(start, PAGESIZE)
        }
        var explanationIv = findViewById<ImageView>(R.id.explanation_iv)
        explanationIv.setOnClickListener {
            if (mFansClubPopWindow == null) {
                mFansClubPopWindow = FansClubTipsPopuwindow(context)
            }
            // Joins the tips with newlines and no trailing separator; if tips is empty, the popup
            // text is empty.
            val sb = StringBuilder()
            val size = tips.size
            for (index in 0 until size) {
                if (index > 0) {
                    sb.append("\n")
                }
                sb.append(tips[index])
            }
            mFansClubPopWindow?.setInfo("粉丝团勋章", sb.toString())
            // Places the popup 4dp from the top and 50dp from the right of the parent view, which
            // must be a View.
            val marginTop = ResolutionUtils.convertDpToPixel(4.toFloat(), BasicConfig.getInstance().appContext).toInt()
            val marginRight = ResolutionUtils.convertDpToPixel(50.toFloat(), BasicConfig.getInstance().appContext).toInt()
            mFansClubPopWindow?.show(parent as View, Gravity.TOP or Gravity.RIGHT, marginTop, marginRight)
        }


    }
    private fun setFont() {
        RSFontUtil.setFont(findViewById<TextView>(R.id.text_fans_manage_title), true)
        RSFontUtil.setFont(findViewById<TextView>(R.id.empty_lineOneTv), false)
        RSFontUtil.setFont(findViewById<TextView>(R.id.empty_lineTwoTv), false)
    }

    /**
     * Builds the adapter that clearData and the observer rely on.
     */
    fun wrapperFragmentActivity(actvity: FragmentActivity) {
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mListView.layoutManager = manager

        mFansclubMedalsAdpater = FansclubMedalsAdpater(actvity)
        mListView.adapter = mFansclubMedalsAdpater
        mRefreshLayout.setOnLoadmoreListener {
            // If no reply has confirmed that more pages exist, the spinner is stopped at once and
            // nothing is requested.
            if (canLoadMore) {
                canLoadMore = false
                ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onPMpQryUserMedalsReq(start, PAGESIZE)
            } else {
                mRefreshLayout.finishLoadmore()
            }
        }
    }

    /**
     * Goes back to the first page. canLoadMore is not reset here.
     */
    fun clearData() {
        start = 0
        mFansclubMedalsAdpater.clealDatas()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Uses the fragment's ViewModel and lifecycle, so updates stop when the fragment's lifecycle
     * ends.
     */
    fun onCreateDataListener(fragment: Fragment) {

        mViewModel = ViewModelProviders.of(fragment).get(FansClubMedalManagerViewModel::class.java)

        mViewModel.mFansClubMedalsLiveData.observe(fragment, Observer<MedalsBean> {
            // Any reply hides the network-error panel, even one shown just before by getMedalInfo.
            val button = findViewById<LinearLayout>(R.id.net_error)
            if (button.visibility == View.VISIBLE) {
                button.visibility = View.GONE
            }

            // end equal to 0 means more data remains. For example, a first reply with end 0 moves
            // start from 0 to 10, so the next load-more asks for offset 10, size 10.
            if (it?.end != null && it.end?.toInt() == 0) {
                canLoadMore = true
                start += PAGESIZE
            }

            // Only the first reply that brings tips is kept. clearData does not reset them.
            if (tips.isEmpty()) {
                tips = it?.tips ?: ArrayList()
            }
            mMedalBeans = it?.medalsData!!

            // The empty state appears only when this page is empty and nothing was loaded before
            // it. An empty later page leaves the existing list on screen.
            if (mMedalBeans.isEmpty() && mFansclubMedalsAdpater.mMedalBeans.isEmpty()) {
                mRefreshLayout.visibility = View.GONE
                mEmptyContent?.visibility = View.VISIBLE
            } else {
                mRefreshLayout.visibility = View.VISIBLE
                mEmptyContent?.visibility = View.GONE
                mRefreshLayout.finishLoadmore()
                mFansclubMedalsAdpater.addMoreDatas(mMedalBeans)
            }
        })

        mViewModel.mFansClubOptMedalLiveData.observe(fragment, Observer<FansClubUserOptMedalEvent> {
            // result 0 means success, and opt picks the toast for removing or wearing a medal. Any
            // other opt shows nothing.
            if (it?.result == 0) {
                if (it.opt == 0) {
                    ToastCompat.makeText(context, "取消佩戴成功", Toast.LENGTH_SHORT).show()
                } else if (it.opt == 1) {
                    ToastCompat.makeText(context, "佩戴成功", Toast.LENGTH_SHORT).show()
                }
            } else {
                // On failure the server message is shown. A null event prints as "null".
                ToastCompat.makeText(context, it?.retmsg.toString(), Toast.LENGTH_SHORT).show()

            }
        })
    }

    /**
     * Shows the empty panel without hiding the list.
     */
    fun medalsIsEmpty() {
        mEmptyContent?.visibility = View.VISIBLE
    }

    /**
     * Resets paging, then requests offset 0.
     */
    fun getMedalInfo(anchorUserId: String, clubInfo: FansClubInfo) {
        clearData()
        mClubInfo = clubInfo
        mAnchorId = anchorUserId
        // With no network the error panel is shown, but the request is still sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            findViewById<LinearLayout>(R.id.net_error).visibility = View.VISIBLE
        }
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onPMpQryUserMedalsReq(start, PAGESIZE)
    }

    companion object {
        const val TAG = "FansClubMedalsManagerView"
        /**
         * Items per request. It is also the amount start moves forward per page.
         */
        const val PAGESIZE = 10
    }
}
