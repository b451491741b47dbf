/*
 * Bottom dialog shown to a viewer for an anchor's fan club that they have not yet joined.
 * newInstance packs the anchor arguments, onCreate unpacks them, and onViewCreated shows that
 * header before it asks IUnionFansclubCore for the fan-club page. The reply comes back through the
 * view model's LiveData and refreshes the fan count, rank, top-three avatars and button text. Two
 * panels, the medal manager and the web container, slide in from the right and slide out again.
 * The flags closeLayoutFansManager and isClosedWebContainer track which panels are open, so the
 * back key closes the medal manager first and then the web container.
 */
package com.yy.mobile.fansclub.audience

import android.annotation.SuppressLint
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yy.mobile.R
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.fansclub.bean.FansClubBean
import com.yy.mobile.fansclub.bean.FansClubInfo
import com.yy.mobile.fansclub.bean.TopFans
import com.yy.mobile.fansclub.common.FansClubDialogWebView
import com.yy.mobile.fansclub.common.FansClubMedalsManagerView
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.fansclub.vm.AudienceFanclubInfoViewModel
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.utils.RSFontUtil
import com.yymobile.core.ICoreManagerBase
import kotlin.jvm.JvmStatic

/**
 * 粉丝团窗口：未开通
 */
class NoneOpenedDialog : BasePopupComponent() {

    // 主播信息
    private var mAnchorUid: Long = 0L
    /**
     * Both values come from the arguments and are force-unwrapped in onViewCreated, so the dialog
     * must be created through newInstance with non-null strings.
     */
    private var mAnchorNameStr: String? = null
    private var mAnchorAvatar: String? = null
    // 直播间ID
    private var mLiveId: String? = null

    // 跟布局
    private var mRootView: View? = null

    // 头部
    private var mSettingView: View? = null
    private var mHelpView: View? = null

    // 1. 粉丝信息
    private var mFansCount: TextView? = null
    // 2. 主播信息
    private var mAnchorHeadIcon: ImageView? = null
    private var mAnchorName: TextView? = null

    // 3. 粉丝排行
    private var mFansRankText: TextView? = null
    private var m1thFansHead: ImageView? = null
    private var m2thFansHead: ImageView? = null
    private var m3thFansHead: ImageView? = null
    private var mArrowRight: ImageView? = null

    // 4. 开通按钮
    private var mGo2Open: TextView? = null

    // 5.用户粉丝牌管理布局
    private var mLayoutFansNoOpen: ConstraintLayout? = null
    private var mLayoutFansManager: FansClubMedalsManagerView? = null
    /**
     * True while the medal manager is hidden. settingListener sets it to false when opening the
     * panel, and the back key and the panel's own back image set it to true again.
     */
    private var closeLayoutFansManager = true

    // 6.粉丝webview布局
    private var isClosedWebContainer = true //粉丝团webview容器处于关闭状态

    // vm
    lateinit var mViewModel: AudienceFanclubInfoViewModel

    // 粉丝团信息
    private var fansClubBean: FansClubBean? = null

    /**
     * The fullscreen no-title style must be set here, before onCreateDialog builds the dialog.
     * Reading the arguments here means the anchor fields are filled before onViewCreated uses
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        parserArgs()
    }

    /**
     * A missing key leaves mAnchorUid at 0 and the strings null. A null name or avatar then makes
     * the force-unwraps in onViewCreated throw.
     */
    private fun parserArgs() {
        arguments?.apply {
            mAnchorUid = getLong("param_anchor_id")
            mAnchorNameStr = getString("param_anchor_name")
            mAnchorAvatar = getString("param_anchor_avatar")
            mLiveId = getString("param_anchor_liveId")
        }
    }

    /**
     * Turns the default dialog into a transparent bottom sheet with full width and a fixed height
     * of 496.33dp converted to pixels. The area behind it is dimmed to 0.4, and a touch outside
     * cancels it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        //设置弹窗高度
        val height: Int = ResolutionUtils.convertDpToPixel(496.33f, BasicConfig.getInstance().appContext).toInt();
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        //设置弹窗背景bg的透明度
        dialog.window!!.attributes.dimAmount = 0.4f;
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is kept in mRootView because initView looks up every child view
        // through it.
        mRootView = inflater.inflate(R.layout.rs_live_dialog_fans_club_none_opened, container)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so its LiveData and observers live and die
        // with the dialog.
        mViewModel = ViewModelProviders.of(this).get(AudienceFanclubInfoViewModel::class.java)

        // initView must run before setAnchorInfo and initListeners, because both use the view
        // fields it fills. The header first shows the argument values and is overwritten when the
        // server data arrives.
        initView()
        setAnchorInfo(mAnchorAvatar!!, mAnchorNameStr!!)
        initListeners()

        //关注并浏览布局:订阅数据回调
        mLayoutFansManager?.onCreateDataListener(this)

        // data back
        mViewModel.mAudienceFanclubInfoLiveData.observe(this, Observer {
            // The bean is cached so the help, rank and weekly-rank listeners can read its URLs.
            // Until it arrives, those listeners do nothing.
            fansClubBean = it!!
            refreshViewOnDataBack(fansClubBean)
        })

        // 直播结束
        mViewModel.mAnchorLiveIsEnd.observe(this, Observer {
            if (it!!) {
                // dismissAllowingStateLoss still closes the dialog if the live ends after the
                // host's state has been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss()
            }
        })

        // 开通回调
        mViewModel.mFanClubUserOpenUpLiveData.observe(this, Observer {
        })
        // 佩戴/卸载 回调
        mViewModel.mFansClubOptMedalLiveData.observe(this, Observer {
        })

        // The host context must be a FragmentActivity for this cast to succeed. The page request
        // that follows is sent with the logged-in uid and the current top-mic id, and its result
        // is expected to reach the view model's LiveData observed above.
        mLayoutFansManager?.wrapperFragmentActivity(context as FragmentActivity)
        //通知粉丝团根据用户id判断自己是否开过数据粉丝团
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                .onMobUserFanclubPageReq(LoginUtil.getUid(), ICoreManagerBase.getChannelLinkCore().currentTopMicId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Counterpart of onCreateDataListener: it releases the medal manager's data when the view
        // is destroyed.
        mLayoutFansManager?.clearData()
    }

    private fun initListeners() {
        // 粉丝设置
        mSettingView?.setOnClickListener(settingListener)
        // 帮助
        mHelpView?.setOnClickListener(helpListener)
        //开通
        mGo2Open?.setOnClickListener(go2OpenListener)
        // 粉丝周榜
        mFansRankText?.setOnClickListener(rankWeekListListener)
        // Each of the three top-fan avatars and the arrow open the same member list as
        // rankListListener.
        m1thFansHead?.setOnClickListener(rankListListener)
        m2thFansHead?.setOnClickListener(rankListListener)
        m3thFansHead?.setOnClickListener(rankListListener)
        mArrowRight?.setOnClickListener(rankListListener)

        //返回键:依次隐藏粉丝牌管理和web容器
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key closes one layer per press, medal manager first and then the web
                // container. The medal manager is hidden at once, without the slide-out animation.
                if (!closeLayoutFansManager) {//用户粉丝牌管理已经打开,将其隐藏
                    mLayoutFansManager?.visibility = GONE
                    closeLayoutFansManager = true
                    return@setOnKeyListener true
                } else {
                    if (!isClosedWebContainer) {//web容器处于显示状态,隐藏web容器
                        val webContainer = view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
                        // The web container slides out first. Only when the animation ends is it
                        // hidden, its loading stopped and the flag reset.
                        hideMedalsManager(webContainer) {
                            webContainer.visibility = GONE
                            webContainer.stopLoadWebUrl()
                            isClosedWebContainer = true
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            // Returning false when neither panel is open lets the dialog handle back normally and
            // dismiss itself.
            false
        }
        //用户粉丝牌管理:css动画隐藏
        mLayoutFansManager?.let {
            it.mImageBack?.setOnClickListener {
                // The click is ignored once the host activity is gone or finishing, so no
                // animation is started on a dying window.
                if (activity == null || activity!!.isFinishing) return@setOnClickListener
                if (!closeLayoutFansManager) {
                    hideMedalsManager(mLayoutFansManager!!) {
                        mLayoutFansManager!!.visibility = GONE
                        closeLayoutFansManager = true
                    }
                }
            }
        }

        //粉丝web容器:css动画隐藏
        view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).mImageBack?.let {
            // The web container's own back image uses the same slide-out-then-hide sequence as the
            // back key.
            it.setOnClickListener {
                val webContainer = view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
                hideMedalsManager(webContainer) {
                    webContainer.visibility = GONE
                    webContainer.stopLoadWebUrl()
                    isClosedWebContainer = true
                }
            }
        }
    }

    private fun initView() {
        // 头部
        mSettingView = mRootView?.findViewById(R.id.live_fans_setting)
        mHelpView = mRootView?.findViewById(R.id.live_fans_help)
        // 1. 粉丝信息
        mFansCount = mRootView?.findViewById(R.id.live_fans_count)
        // 2. 主播信息
        mAnchorHeadIcon = mRootView?.findViewById(R.id.live_anchor_icon)
        mAnchorName = mRootView?.findViewById(R.id.live_anchor_name)
        // 3. 排行
        mAnchorName = mRootView?.findViewById(R.id.live_anchor_name)
        mFansRankText = mRootView?.findViewById(R.id.live_rank_text)
        m1thFansHead = mRootView?.findViewById(R.id.live_1th_fans_head)
        m2thFansHead = mRootView?.findViewById(R.id.live_2th_fans_head)
        m3thFansHead = mRootView?.findViewById(R.id.live_3th_fans_head)
        mArrowRight = mRootView?.findViewById(R.id.live_rank_arrow_right)

        // 4. 开通
        mGo2Open = mRootView?.findViewById(R.id.live_go2_opening)

        // 5.用户粉丝牌管理布局
        mLayoutFansManager = mRootView?.findViewById(R.id.layout_fans_manager)
        // 6.未开通布局
        mLayoutFansNoOpen = mRootView?.findViewById(R.id.layout_noopen)

        // The fonts are applied after every lookup, because mFansCount, mAnchorName, mFansRankText
        // and mGo2Open must already be assigned.
        RSFontUtil.setFont(mFansCount, false)
        RSFontUtil.setFont(mAnchorName, true)
        RSFontUtil.setFont(mFansRankText, false)
        RSFontUtil.setFont(view!!.findViewById<TextView>(R.id.privilege_tag), false)
        RSFontUtil.setFont(mGo2Open, true)
    }

    /**
     * 隐藏用户粉丝牌管理,css动画隐藏
     */
    private fun hideMedalsManager(view: View, invoke: () -> Unit) {
        // Moves the view from its place to one full view width to the right over 300 ms. The
        // caller's block runs in onAnimationEnd, so visibility changes happen only after the slide
        // finishes; setting GONE earlier would cut the animation off.
        val hideAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = 300
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    invoke.invoke()
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
        }
        view.startAnimation(hideAnim)
    }

    /**
     * Mirror of hideMedalsManager: the view starts one view width to its right and slides back
     * into place over 300 ms. It has no end callback because both callers set the view visible
     * before starting it.
     */
    private fun localShowAnim(): TranslateAnimation {
        val anim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        anim.duration = 300
        return anim
    }

    /**
     * 粉丝团webview提供的一种使用方式的info
     */
    private fun showWebView(url: String, title: String, isPullEnable: Boolean) {
        // The container is made visible and marked open before the animation and load start, so
        // the back key treats it as open right away. The URL is loaded with childFragmentManager,
        // so anything the web view adds belongs to this dialog.
        val anim = localShowAnim()
        val webContainer = view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
        if (webContainer.visibility != View.VISIBLE)
            webContainer.visibility = View.VISIBLE

        isClosedWebContainer = false
        view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).needImageBackIcon()
        view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).startAnimation(anim)
        view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).loadWebUrl(url, title, childFragmentManager, isPullEnable)
    }

    /**
     * Returns without changes when the bean or its clubInfo is null, so a reply without club info
     * leaves the header from the arguments in place.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshViewOnDataBack(fansClubBean: FansClubBean?) {
        // 1. 粉丝数据
        val fansClubInfo = fansClubBean?.clubInfo ?: return
        // 2. 主播信息
        setAnchorInfo(fansClubInfo.avatar!!, fansClubInfo.nickName!!)
        // 3. 粉丝信息
        mFansCount?.let {
            // For example, a fansCount of 25 is shown as "25人", and the count is made visible if
            // the layout had hidden it.
            it.text = """${fansClubInfo.fansCount}人"""
            if (it.visibility != VISIBLE) {
                it.visibility = VISIBLE
            }
        }
        // 4. 排行
        val clubRank = fansClubInfo.clubRank
        // A positive parsed rank fills the rank template. For example, "3" shows the formatted
        // rank text, while "0" or a value that does not parse above 0 shows the no-rank text.
        if (StringUtils.safeParseInt(clubRank) > 0) {
            mFansRankText?.text = resources.getString(R.string.live_anchor_fans_club_rank, clubRank)
        } else {
            mFansRankText?.text = resources.getString(R.string.live_anchor_fans_club_rank_no)
        }
        // 5. top3
        val topFans = fansClubInfo.topFans
        // Slots are filled from the start of the list. For example, a size of 2 sets the first two
        // and leaves top3List null, so the third avatar is hidden. Entries after the third are
        // ignored.
        if (topFans.size > 0) {
            var top1List: TopFans? = null
            var top2List: TopFans? = null
            var top3List: TopFans? = null
            val size = topFans.size
            if (size == 1) {
                top1List = topFans[0]
            } else if (size == 2) {
                top1List = topFans[0]
                top2List = topFans[1]
            } else if (size >= 3) {
                top1List = topFans[0]
                top2List = topFans[1]
                top3List = topFans[2]
            }
            // A slot with an entry but an empty avatar URL is hidden in the same way as a missing
            // entry.
            if (top1List != null && !TextUtils.isEmpty(top1List.avatar)) {
                m1thFansHead?.visibility = VISIBLE
                // Glide is given the application context, so the request follows the application's
                // lifecycle, not this fragment's.
                Glide.with(context!!.applicationContext).load(top1List.avatar).placeholder(R.drawable.default_portrait).circleCrop().into(m1thFansHead!!)
            } else {
                m1thFansHead?.let {
                    if (it.visibility != GONE) {
                        it.visibility = GONE
                    }
                }
            }
            if (top2List != null && !TextUtils.isEmpty(top2List.avatar)) {
                m2thFansHead?.visibility = VISIBLE
                Glide.with(context!!.applicationContext).load(top2List.avatar).placeholder(R.drawable.default_portrait).circleCrop().into(m2thFansHead!!)
            } else {
                m2thFansHead?.let {
                    if (it.visibility != GONE) {
                        it.visibility = GONE
                    }
                }
            }
            if (top3List != null && !TextUtils.isEmpty(top3List.avatar)) {
                m3thFansHead?.visibility = VISIBLE
                Glide.with(context!!.applicationContext).load(top3List.avatar).placeholder(R.drawable.default_portrait).circleCrop().into(m3thFansHead!!)
            } else {
                m3thFansHead?.let {
                    if (it.visibility != GONE) {
                        it.visibility = GONE
                    }
                }
            }
        } else { // 隐藏
            m1thFansHead?.let {
                if (it.visibility != GONE) {
                    it.visibility = GONE
                }
            }
            m2thFansHead?.let {
                if (it.visibility != GONE) {
                    it.visibility = GONE
                }
            }
            m3thFansHead?.let {
                if (it.visibility != GONE) {
                    it.visibility = GONE
                }
            }
        }

        // 6. 按钮文案
        mGo2Open?.text = fansClubBean.notOpenBtnTxt
        // The button text is replaced on every data callback, and the button is made visible in
        // case the layout started with it hidden.
        mGo2Open?.let {
            if (it.visibility != VISIBLE) {
                it.visibility = VISIBLE
            }
        }
    }

    /**
     * An empty avatar skips the Glide load and leaves whatever image is already set. An empty
     * nickname is made INVISIBLE rather than GONE, so the header layout keeps its space.
     */
    private fun setAnchorInfo(avatar: String, nick: String) {
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context!!.applicationContext).load(avatar).placeholder(R.drawable.default_portrait).circleCrop().into(mAnchorHeadIcon!!)
        }
        if (TextUtils.isEmpty(nick)) {
            mAnchorName?.visibility = INVISIBLE
        } else {
            mAnchorName?.text = nick
            mAnchorName?.visibility = VISIBLE
        }
    }

    ////// =========== 事件 ====================================
    // 设置/自定义粉丝牌管理:css动画展示
    private val settingListener = object : View.OnClickListener {
        // The medal manager is shown, marked open and slid in. Its medal data is then requested
        // with the anchor uid as a string and a newly constructed FansClubInfo.
        override fun onClick(v: View) {
            val localShowAnim = localShowAnim() // css动画
            mLayoutFansManager?.let {
                if (it.visibility != VISIBLE) {
                    it.visibility = VISIBLE
                }
            }
            closeLayoutFansManager = false
            mLayoutFansManager?.startAnimation(localShowAnim)
            mLayoutFansManager?.getMedalInfo(mAnchorUid.toString(), FansClubInfo())
        }
    }

    // 帮助
    private val helpListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Does nothing until the first server reply is cached. A null detailUrl is passed on
            // as an empty string.
            if (fansClubBean == null) return
            val fansClubDialogWeb = view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
            fansClubDialogWeb.hideExplanationIcon() //隐藏webview上说明
            showWebView(fansClubBean?.detailUrl ?: "", "粉丝团规则说明", false)
        }
    }

    // 加入粉丝团
    private val go2OpenListener = Go2OpenClickListener(this)

    //查看粉丝团连接接口
    private val rankListListener = object : View.OnClickListener {
        // The web-view title adds the current member count from the cached bean, so it matches the
        // last server reply and not the argument data.
        override fun onClick(v: View?) {
            if (fansClubBean == null) return

            //隐藏webview上说明
            val fansClubDialogWeb = view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
            fansClubDialogWeb.hideExplanationIcon()
            showWebView(fansClubBean?.intimatelistUrl ?: "", "粉丝团成员(${fansClubBean?.clubInfo?.fansCount})", false)
        }
    }

    // 粉丝周榜
    private val rankWeekListListener = object : View.OnClickListener {
        // Unlike the other two web entries, this one shows the explanation icon. It sets the
        // icon's title and text after showWebView has opened the container.
        override fun onClick(v: View?) {
            if (fansClubBean == null) return
            showWebView(fansClubBean?.weekRankUrl ?: "", "粉丝团周榜", false)
            view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
                    .setExplanationIconShow("粉丝团周榜", "1、本周榜于每周日21:00进行结算，并于次日00:00恢复数据统计。\n2、第一名的主播将获得一条世界横幅展示。")
        }
    }

    /**
     * newInstance writes the four values under the same keys that parserArgs reads, so the two
     * must be changed together.
     */
    companion object {
        const val TAG = "NoneOpenedDialog"

        @JvmStatic
        fun newInstance(anchor_uid: Long, anchor_name: String, avatar: String, liveId: String) =
                NoneOpenedDialog().apply {
                    arguments = Bundle().apply {
                        putLong("param_anchor_id", anchor_uid)
                        putString("param_anchor_name", anchor_name)
                        putString("param_anchor_avatar", avatar)
                        putString("param_anchor_liveId", liveId)
                    }
                }
    }
}
