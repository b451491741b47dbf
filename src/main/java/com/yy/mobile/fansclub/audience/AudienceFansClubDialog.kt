/*
 * Bottom-anchored dialog that shows a viewer the fan club of a live anchor: the anchor's profile,
 * the club's size and rank, the top three fans, the viewer's own intimacy level and medal, and a
 * task list. newInstance packs the anchor arguments into a Bundle, and onCreate reads them back
 * and obtains the view model. onViewCreated binds views and click handlers, then observes the view
 * model's LiveData and sends a page request through IUnionFansclubCore. Each club-info emission
 * stores mFansClubBean, mClubInfo and mTaskInfo and calls refreshUI, which in turn rebuilds the
 * task rows through addTaskUI. The medal manager and web container panels slide in from the right
 * over the main content, and the two boolean flags record whether each panel is closed.
 */
package com.yy.mobile.fansclub.audience

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yy.mobile.R
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.fansclub.bean.FansClubBean
import com.yy.mobile.fansclub.bean.FansClubInfo
import com.yy.mobile.fansclub.bean.FansTask
import com.yy.mobile.fansclub.bean.TopFans
import com.yy.mobile.fansclub.common.FansClubDialogWebView
import com.yy.mobile.fansclub.common.FansClubMedalsManagerView
import com.yy.mobile.fansclub.common.FansMedalView
import com.yy.mobile.fansclub.common.MedalState
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.fansclub.vm.AudienceFanclubInfoViewModel
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.utils.RSFontUtil
import com.yymobile.core.ICoreManagerBase

class AudienceFansClubDialog : BasePopupComponent() {

    companion object {
        @JvmStatic
        fun newInstance(anchor_uid: Long, anchor_name: String, avatar: String, liveId: String): AudienceFansClubDialog {
            val dialog = AudienceFansClubDialog()
            val bundle = Bundle()
            bundle.putLong("param_anchor_id", anchor_uid)
            bundle.putString("param_anchor_name", anchor_name)
            bundle.putString("param_anchor_avatar", avatar)
            bundle.putString("param_anchor_liveId", liveId)
            dialog.arguments = bundle
            return dialog
        }
        const val TAG = "AudienceFansClubDialog"
    }

    /**
     * Filled from the arguments by parserArgs, then turned into a string for the medal manager's
     * getMedalInfo call.
     */
    private var mAnchorUid: Long = 0            //主播ID
    private var mAnchorNameStr: String? = null          //主播昵称
    private var mAnchorAvatar: String? = null    //主播头像URL
    private var mLiveId: String? = null         //主播liveId
    private var root: View? = null


    /**
     * Compared with mTaskInfo.mMedalValidity in refreshUI; a value of 0 draws the medal in the
     * gray state.
     */
    val MEDAL_VALIDITY_OUT = 0
    /**
     * The three TASK_ constants match FansTask progress statuses in addTaskUI: 1 leaves the button
     * active, while 2 and 0 disable it and gray it out.
     */
    val TASK_NO_FINISH = 1
    val TASK_FNNISH = 2
    val TASK_NOOPEN = 0
    private var mImageSet: ImageView? = null
    private var mImageQuestion: ImageView? = null
    private var mImageAvatar: ImageView? = null
    private var mImageFansThrid: ImageView? = null
    private var mImageFansSecond: ImageView? = null
    private var mImageFansFirst: ImageView? = null
    private var mFansClubNum: TextView? = null
    private var mAnchorUserName: TextView? = null
    private var mFansRank: TextView? = null
    private var mMyFansRank: TextView? = null
    private var mMyCurrentLevel: TextView? = null
    private var mMyTargetLevel: TextView? = null
    private var text_madel_level_tip: TextView? = null
    private var mTaskContainer: LinearLayout? = null
    private var mFansLevelMedal: FansMedalView? = null
    //是否已经开通粉丝团
    private var mLayoutFansOpen: ConstraintLayout? = null


    private var mRightArrow: View? = null
    private var button_renew_club: TextView? = null
    private var mProgressBarMyHot: ProgressBar? = null

    /**
     * Assigned only by the club-info observer; the click handlers return early while it is still
     * null, so nothing opens before the first data arrives.
     */
    private var mFansClubBean: FansClubBean? = null
    private var mClubInfo: FansClubInfo? = null
    private var mTaskInfo: FansTask? = null

    //徽章管理
    internal var mLayoutFansManager: FansClubMedalsManagerView? = null
    /**
     * Set to false when the medal manager panel is opened from mImageSet.
     */
    internal var closeLayoutFansManager = true
    //弹窗容器
    internal var isClosedWebContainer = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog exists, so the fullscreen no-title theme
        // is applied when onCreateDialog builds the window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        parserArgs()
        // The view model is scoped to this fragment, so its LiveData lasts as long as the dialog
        // does.
        mViewModel = ViewModelProviders.of(this).get(AudienceFanclubInfoViewModel::class.java)
    }

    private fun parserArgs() {
        val bundle = arguments
        // With no arguments the uid stays 0 and the three strings stay null.
        if (bundle != null) {
            this.mAnchorUid = bundle.getLong("param_anchor_id")
            this.mAnchorNameStr = bundle.getString("param_anchor_name")
            this.mAnchorAvatar = bundle.getString("param_anchor_avatar")
            this.mLiveId = bundle.getString("param_anchor_liveId")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window is transparent, sits at the bottom, fills the full width, and takes a fixed
        // height of 496.33 dp. That height is converted by ResolutionUtils and truncated to an
        // Int.
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtils.convertDpToPixel(496.33f,
                BasicConfig.getInstance().appContext).toInt())
        // Dims the content behind the dialog to 0.4; FLAG_DIM_BEHIND on the next line makes the
        // dim amount take effect.
        dialog.window!!.attributes.dimAmount = 0.4f
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.rs_live_audience_fans_club_fragment, container)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up; setFont also reads getView(), which is already set at this point.
        initView(root!!)
        initListener()
        mLayoutFansManager?.onCreateDataListener(this)
        // Every emission replaces all three cached models together; a null bean clears both the
        // club and task info before refreshUI runs.
        mViewModel.mAudienceFanclubInfoLiveData.observe(this, Observer {
            mFansClubBean = it
            mClubInfo = it?.clubInfo
            mTaskInfo = it?.fanTask
            refreshUI()
        })
        mViewModel.mFanClubUserOpenUpLiveData.observe(this, FanClubUserOpenUpObserver(this))
        mViewModel.mFansClubOptMedalLiveData.observe(this, FansClubOptMedalObserver(this))
        // A true value closes the dialog. dismissAllowingStateLoss still works if the state has
        // already been saved.
        mViewModel.mAnchorLiveIsEnd.observe(this, Observer {
            if (it!!) {
                dismissAllowingStateLoss()
            }
        })

        mLayoutFansManager?.wrapperFragmentActivity(context as FragmentActivity)
        // Requests the page data for the logged-in uid and the current top-mic id; the reply is
        // expected to come back through the observed LiveData.
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(LoginUtil.getUid(), ICoreManagerBase.getChannelLinkCore().currentTopMicId)
    }

    private lateinit var mViewModel: AudienceFanclubInfoViewModel
    private var loadDataEnd = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the medal manager drop its data when the view is torn down, so a later view starts
        // empty.
        mLayoutFansManager?.clearData()
    }

    private fun initView(root: View) {
        mImageSet = root.findViewById(R.id.image_about)
        mImageQuestion = root.findViewById(R.id.image_question)
        mImageAvatar = root.findViewById(R.id.image_avastar)
        mImageFansThrid = root.findViewById(R.id.image_fans_thrid)
        mImageFansSecond = root.findViewById(R.id.image_fans_second)
        mImageFansFirst = root.findViewById(R.id.image_fans_first)
        mRightArrow = root.findViewById(R.id.view_right_arrow)
        mFansClubNum = root.findViewById(R.id.text_fans_club_num)
        mAnchorUserName = root.findViewById(R.id.text_user_name)
        mFansRank = root.findViewById(R.id.text_fans_rank)
        mMyFansRank = root.findViewById(R.id.text_rank)
        mMyCurrentLevel = root.findViewById(R.id.text_my_current_level)
        mProgressBarMyHot = root.findViewById(R.id.progressBar_my_hot)
        mMyTargetLevel = root.findViewById(R.id.text_my_target_level)
        mTaskContainer = root.findViewById(R.id.layout_task_container)
        mLayoutFansOpen = root.findViewById(R.id.layout_fans_open)
        mLayoutFansManager = root.findViewById(R.id.layout_fans_manager)
        button_renew_club = root.findViewById(R.id.button_renew_club)
        mFansLevelMedal = root.findViewById(R.id.level_layout)
        text_madel_level_tip = root.findViewById(R.id.text_madel_level_tip)
        setFont()
    }

    /**
     * Mixes cached fields with fresh view lookups; the boolean passed to RSFontUtil.setFont is
     * true for the name, the titles, the tags and the renew button.
     */
    private fun setFont() {
        RSFontUtil.setFont(mAnchorUserName, true)
        RSFontUtil.setFont(mFansClubNum, false)
        RSFontUtil.setFont(view!!.findViewById(R.id.text_fans_rank), false)
        RSFontUtil.setFont(view!!.findViewById(R.id.userlevel_tag), true)
        RSFontUtil.setFont(view!!.findViewById(R.id.text_rank), false)
        RSFontUtil.setFont(text_madel_level_tip, false)
        RSFontUtil.setFont(view!!.findViewById(R.id.text_my_current_level), false)
        RSFontUtil.setFont(view!!.findViewById(R.id.text_my_target_level), false)
        RSFontUtil.setFont(view!!.findViewById(R.id.daily_task_title), true)
        RSFontUtil.setFont(view!!.findViewById(R.id.add_task_title), true)
        RSFontUtil.setFont(view!!.findViewById(R.id.weekdouble_task_tag), true)
        RSFontUtil.setFont(button_renew_club, true)
    }

    private fun initListener() {
        //徽章切换
        mImageSet?.setOnClickListener {
            val showAnim = localShowAnim()
            if (mLayoutFansManager != null) {
                mLayoutFansManager?.startAnimation(showAnim)
                if (mLayoutFansManager?.visibility != View.VISIBLE) mLayoutFansManager?.visibility = View.VISIBLE
                if (mClubInfo != null) {
                    mLayoutFansManager?.getMedalInfo(mAnchorUid.toString(), mClubInfo!!)
                } else {
                    mLayoutFansManager?.medalsIsEmpty()
                    MLog.info(TAG, "mclubInfo is null")
                }
            }
            closeLayoutFansManager = false
        }
        //徽章切换handler
        mLayoutFansManager?.mImageBack?.setOnClickListener(LayoutFansManagerBackListener(this))
        //webView关闭
        view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).mImageBack?.setOnClickListener(WebContainerBackListener(this))
        //展示粉丝团说明详情
        mImageQuestion?.setOnClickListener {
            // The explanation icon is hidden before the rules page loads, so an icon left over
            // from the weekly-rank page does not carry over.
            if (mFansClubBean == null) return@setOnClickListener
            view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).hideExplanationIcon()
            showWebView(mFansClubBean?.detailUrl
                    ?: "", "粉丝团规则说明", false)
        }
        //立即续费handler
        button_renew_club?.setOnClickListener(RenewClickListener(this))
        //展示粉丝排行榜详情以及 点击事件
        mFansRank?.setOnClickListener {
            if (mFansClubBean == null) return@setOnClickListener
            showWebView(mFansClubBean?.weekRankUrl ?: "", "粉丝团周榜", false)
            // The explanation text is set after showWebView, so this page shows its own icon.
            view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).setExplanationIconShow("粉丝团周榜", "1、本周榜于每周日21:00进行结算，并于次日00:00恢复数据统计。\n2、第一名的主播将获得一条世界横幅展示。")
        }
        //按键监听
        dialog!!.setOnKeyListener(KeyListener(this@AudienceFansClubDialog))
        //点击排行榜
        mImageFansThrid?.setOnClickListener(rankListListener)
        mImageFansSecond?.setOnClickListener(rankListListener)
        mImageFansFirst?.setOnClickListener(rankListListener)
        mRightArrow?.setOnClickListener(rankListListener)
    }

    /**
     * A property initialized at construction, so it already exists when initListener assigns it.
     */
    private val rankListListener = object : View.OnClickListener {
        override fun onClick(it: View) {
            if (mFansClubBean == null) return
            this@AudienceFansClubDialog.view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container).hideExplanationIcon()
            // The title embeds mClubInfo.fansCount, read when the click happens, so it shows the
            // latest loaded count.
            showWebView(mFansClubBean?.intimatelistUrl
                    ?: "", "粉丝团成员(${mClubInfo?.fansCount})", false)
        }
    }

    private fun localShowAnim(): TranslateAnimation {
        // X moves from one full width of the view (1.0 relative to self) back to 0 with no
        // vertical change, so the view slides in from the right over 300 ms.
        val showAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        showAnim.duration = 300
        return showAnim
    }

    /**
     * Shared opener for every web page: it makes the container visible, marks it open, shows its
     * back icon, plays the slide-in, then loads the URL using the child fragment manager.
     */
    private fun showWebView(url: String, title: String, isPullEnable: Boolean) {
        val showAnim = localShowAnim()
        val webContainer = view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
        if (webContainer?.visibility != View.VISIBLE) webContainer?.visibility = View.VISIBLE
        isClosedWebContainer = false
        webContainer?.needImageBackIcon()
        webContainer?.startAnimation(showAnim)//左移
        webContainer?.loadWebUrl(url, title, childFragmentManager, isPullEnable)
    }


    /**
     * 播放右移隐藏动画，并监听动画过程
     */
    internal fun hideMadelManagerView(view: View, listener: () -> Unit) {
        // Visibility is forced on first so the slide-out is actually drawn; this is the reverse of
        // localShowAnim, moving X from 0 to one full width. HideAnimationListener receives the
        // view and the callback.
        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
        val hideAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        hideAnim.duration = 300
        hideAnim.setAnimationListener(HideAnimationListener(view, listener))
        view.startAnimation(hideAnim)
    }

    /**
     * An empty avatar skips the Glide load and keeps whatever image is already there. An empty
     * nick uses INVISIBLE, so the name keeps its layout space.
     */
    private fun setAnchorInfo(avatar: String, nick: String) {
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context!!.applicationContext)
                    .load(avatar)
                    .placeholder(R.drawable.default_portrait)
                    .circleCrop()
                    .into(mImageAvatar!!)
        }
        if (TextUtils.isEmpty(nick)) {
            mAnchorUserName?.visibility = View.INVISIBLE
        } else {
            mAnchorUserName?.text = nick
            mAnchorUserName?.visibility = View.VISIBLE
        }
    }

    private fun refreshUI() {
        val activity = activity
        // Skips all updates once the host activity is gone or finishing, so no views or Glide
        // loads are touched during teardown.
        if (activity == null || activity.isFinishing) return
        if (mClubInfo != null) {
            val avatar = mClubInfo!!.avatar
            val nickName = mClubInfo!!.nickName
            setAnchorInfo(avatar!!, nickName!!)
            // Formats fansCount with "%d" and a unit suffix; for example, 1234 becomes "1234人".
            mFansClubNum?.text = String.format("%d人", mClubInfo?.fansCount)
            if (mFansRank != null) {
                // Only a parsed rank above zero is shown, through the rank string resource. For
                // example, "12" fills the format, while "0" falls back to the no-rank text.
                if (StringUtils.safeParseInt(mClubInfo?.clubRank) > 0) {
                    mFansRank?.text = String.format(resources.getString(R.string.live_anchor_fans_club_rank), mClubInfo?.clubRank.toString())
                } else {
                    mFansRank?.text = resources.getString(R.string.live_anchor_fans_club_rank_no)
                }
            }

            if (mClubInfo?.topFans != null
                    && mClubInfo?.topFans?.isNotEmpty() == true) {
                // topFans element 0 goes to mImageFansFirst, element 1 to mImageFansSecond, and
                // element 2 to mImageFansThrid. A missing element, or one with an empty avatar,
                // hides its slot with GONE.
                var topFans: List<TopFans>? = mClubInfo?.topFans!!
                var fansThrid = topFans?.getOrNull(0)
                var fansSecond = topFans?.getOrNull(1)
                var fansFirst = topFans?.getOrNull(2)
                if (fansThrid != null && !TextUtils.isEmpty(fansThrid!!.avatar)) {
                    mImageFansFirst?.visibility = View.VISIBLE
                    Glide.with(context!!.applicationContext)
                            .load(fansThrid!!.avatar)
                            .placeholder(R.drawable.default_portrait)
                            .circleCrop()
                            .into(mImageFansFirst!!)
                } else {
                    if (mImageFansFirst?.visibility != View.GONE) mImageFansFirst?.visibility = View.GONE
                }
                if (fansSecond != null && !TextUtils.isEmpty(fansSecond!!.avatar)) {
                    mImageFansSecond?.visibility = View.VISIBLE
                    Glide.with(context!!.applicationContext)
                            .load(fansSecond!!.avatar)
                            .placeholder(R.drawable.default_portrait)
                            .circleCrop()
                            .into(mImageFansSecond!!)
                } else {
                    if (mImageFansSecond?.visibility != View.GONE) mImageFansSecond?.visibility = View.GONE
                }
                if (fansFirst != null && !TextUtils.isEmpty(fansFirst!!.avatar)) {
                    mImageFansThrid?.visibility = View.VISIBLE
                    Glide.with(context!!.applicationContext)
                            .load(fansFirst!!.avatar)
                            .placeholder(R.drawable.default_portrait)
                            .circleCrop()
                            .into(mImageFansThrid!!)
                } else {
                    if (mImageFansThrid?.visibility != View.GONE) mImageFansThrid?.visibility = View.GONE
                }
            } else {
                // With no top fans all three slots are hidden; a later refresh with fans shows
                // them again.
                if (mImageFansFirst?.visibility != View.GONE) mImageFansFirst?.visibility = View.GONE
                if (mImageFansSecond?.visibility != View.GONE) mImageFansSecond?.visibility = View.GONE
                if (mImageFansThrid?.visibility != View.GONE) mImageFansThrid?.visibility = View.GONE
            }
        }

        // Without task info, the intimacy, medal, progress and task sections all keep their
        // previous content.
        if (mTaskInfo != null) {
            if (mMyFansRank != null) mMyFansRank?.text = String.format("亲密度：%d", mTaskInfo?.mCurrentIntimacy?.toInt())
            // The level line reads "Lv.<level> (<current>/<next>)"; for example, level 3 with 150
            // of 300 gives "Lv.3 (150/300)".
            val nextLevelScore = mTaskInfo?.mNextLevelIntimacy?.toInt()
            if (mMyCurrentLevel != null) mMyCurrentLevel?.text = String.format("Lv.%d (%d/%d)",
                    mTaskInfo?.mCurrentIntimacyLevel, mTaskInfo?.mCurrentIntimacy?.toInt(), nextLevelScore)

            //更新勋章
            if (MEDAL_VALIDITY_OUT != mTaskInfo?.mMedalValidity!!
                    && !mFansClubBean!!.expired) {
                if (mFansLevelMedal != null) mFansLevelMedal?.fansMedalInfo(mClubInfo?.mClubName
                        ?: "", mTaskInfo?.mCurrentIntimacyLevel ?: 0, MedalState.normal)
                if (text_madel_level_tip != null) text_madel_level_tip?.setTextColor(context?.resources?.getColor(R.color.rs_black_40) ?: 0)
            } else {
                if (mFansLevelMedal != null) mFansLevelMedal?.fansMedalInfo(mClubInfo?.mClubName
                        ?: "", mTaskInfo?.mCurrentIntimacyLevel ?: 0, MedalState.gray)
                //过期文案
                if (text_madel_level_tip != null) text_madel_level_tip?.setTextColor(context?.resources?.getColor(R.color.rs_ea3447_color_70) ?: 0)
            }
            //勋章提示文案
            if (text_madel_level_tip != null) text_madel_level_tip?.setText(mTaskInfo?.mCopy)
            //设置任务进度条
            if (mProgressBarMyHot != null) {
                // mPercent is scaled by 100 against a max of 100, so 0.37 becomes 37. Zero or a
                // negative value becomes 0.01, which gives a progress of 1, so a sliver of the bar
                // is still drawn.
                var mPercent = mTaskInfo!!.mPercent
                mProgressBarMyHot?.max = 100
                if (mPercent <= 0) {
                    mPercent = 0.01f
                }
                mProgressBarMyHot?.progress = (mPercent * 100).toInt()
            }
            if (mMyTargetLevel != null) mMyTargetLevel?.text = "Lv." + mTaskInfo?.mNextIntimacyLevel
            //已过期
            if (mFansClubBean!!.expired) {
                if (mTaskContainer != null) mTaskContainer?.visibility = View.GONE
                if (button_renew_club != null) button_renew_club?.visibility = View.VISIBLE
                if (view!!.findViewById<TextView>(R.id.daily_task_title)?.visibility != View.GONE) view!!.findViewById<TextView>(R.id.daily_task_title)?.visibility = View.GONE
                if (view!!.findViewById<TextView>(R.id.add_task_title)?.visibility != View.GONE) view!!.findViewById<TextView>(R.id.add_task_title)?.visibility = View.GONE
                button_renew_club?.setText("立即续费(" + mClubInfo?.price + "水晶/月)")
                if (view!!.findViewById<TextView>(R.id.weekdouble_task_tag)?.visibility != View.GONE) view!!.findViewById<TextView>(R.id.weekdouble_task_tag)?.visibility = View.GONE
                if (view!!.findViewById<TextView>(R.id.task_refresh_desc)?.visibility != View.GONE) view!!.findViewById<TextView>(R.id.task_refresh_desc)?.visibility = View.GONE
            } else {
                if (mTaskContainer != null) mTaskContainer?.visibility = View.VISIBLE
                if (view!!.findViewById<TextView>(R.id.daily_task_title)?.visibility != View.VISIBLE) view!!.findViewById<TextView>(R.id.daily_task_title)?.visibility = View.VISIBLE
                if (view!!.findViewById<TextView>(R.id.add_task_title)?.visibility != View.VISIBLE) view!!.findViewById<TextView>(R.id.add_task_title)?.visibility = View.VISIBLE
                if (view!!.findViewById<TextView>(R.id.weekdouble_task_tag)?.visibility != View.VISIBLE) view!!.findViewById<TextView>(R.id.weekdouble_task_tag)?.visibility = View.VISIBLE
                if (view!!.findViewById<TextView>(R.id.task_refresh_desc)?.visibility != View.VISIBLE) view!!.findViewById<TextView>(R.id.task_refresh_desc)?.visibility = View.VISIBLE
                if (button_renew_club != null) button_renew_club?.visibility = View.GONE

                addTaskUI()

            }
        }
    }

    /**
     * 添加粉丝团任务列表
     */
    private fun addTaskUI() {
        // Both containers are emptied first, so each refresh replaces the rows instead of
        // appending duplicates. A null or empty progress list leaves both containers empty.
        val mFansSubTasks = mTaskInfo?.mProgress
        mTaskContainer?.removeAllViews()
        this.view!!.findViewById<LinearLayout>(R.id.layout_addtask_container).removeAllViews()
        //底部添加 粉丝团任务进度
        if (mFansSubTasks != null && mFansSubTasks.isNotEmpty()) {
            var index = 0
            for (fansSubTask in mFansSubTasks) {
                val view = LayoutInflater.from(context).inflate(R.layout.rs_live_audience_fans_club_task_item, null)
                val image_send_gift = view.findViewById<ImageView>(R.id.image_task)
                val text_task = view.findViewById<TextView>(R.id.text_task)
                val text_task_effect = view.findViewById<TextView>(R.id.text_task_effect)
                val button_task = view.findViewById<TextView>(R.id.button_send_gift)
                RSFontUtil.setFont(text_task, false)
                RSFontUtil.setFont(text_task_effect, false)
                RSFontUtil.setFont(button_task, true)
                Glide.with(context!!).load(fansSubTask.icon).into(image_send_gift)
                text_task.text = fansSubTask.name
                text_task_effect.text = "+" + fansSubTask.intimacy.toString() + "亲密度"
                // The button's tag carries the task's behaviourMark, and the same button is handed
                // to TaskButtonClickListener.
                button_task.tag = fansSubTask.behaviourMark
                val status = fansSubTask.status
                button_task.text = fansSubTask.btntxt
                //未完成
                if (TASK_NO_FINISH == status) {
                    button_task.isClickable = true
                }
                //已完成
                else if (TASK_FNNISH == status) {
                    button_task.isClickable = false
                    button_task.isEnabled = false
                    button_task.setTextColor(Color.parseColor("#BBC0CB"))
                    button_task.setBackgroundResource(R.drawable.rs_live_fansmedal_gray_bg)
                }
                //未开启
                else if (TASK_NOOPEN == status) {
                    button_task.isEnabled = false
                    button_task.isClickable = false
                    button_task.setTextColor(Color.parseColor("#BBC0CB"))
                    button_task.setBackgroundResource(R.drawable.rs_live_fansmedal_gray_bg)
                }
                // The listener is attached for every status; the index passed is the task's
                // position in mProgress.
                button_task.setOnClickListener(TaskButtonClickListener(button_task, this@AudienceFansClubDialog, index))
                // Each row is full width and 65 dp tall after conversion.
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ResolutionUtils.convertDpToPixel(65f,
                        BasicConfig.getInstance().appContext).toInt())
                // Rows marked "dailyMoreGift" go to the add-task container; all other rows go to
                // mTaskContainer.
                if ("dailyMoreGift" == fansSubTask.behaviourMark) {
                    this.view!!.findViewById<LinearLayout>(R.id.layout_addtask_container).addView(view, lp)
                } else {
                    // The 1 dp top margin uses the position over all tasks, not just those in
                    // mTaskContainer. For example, with [dailyMoreGift, A, B], row A has index 1
                    // and gets no margin.
                    if (index == 0) {
                        lp.topMargin = ResolutionUtils.convertDpToPixel(1f,
                                BasicConfig.getInstance().appContext).toInt()
                    }
                    mTaskContainer?.addView(view, lp)
                }
                index++
            }
        }
    }
}
