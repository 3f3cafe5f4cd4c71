/*
 * Runs the home tab: a ViewPager of channel fragments driven by a SlideNavigationView, with a date
 * bar shown only on the party page and a bottom popup for channels whose sys_type is "publiccms".
 * onCreate builds views and controllers from HomeAct, then starts channel loading, push,
 * messaging, location, history, login status, update check and cover loading. The page listener
 * keeps currentPosition, ChannelDataUtils' current channel and statistics matched to the visible
 * page. Results from channel sorting, city selection and date picking return through
 * onActivityResult, and UIManager style changes flow through styleChange to the current page and
 * its neighbours.
 */
package com.dalbeto.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.act.HomeAct;
import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.controller.CoverWebController;
import com.dalbeto.daily.controller.PaperHistoryController;
import com.dalbeto.daily.controller.TopChannelController;
import com.dalbeto.daily.controller.UserInfoController;
import com.dalbeto.daily.fragment.AskListFragment;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.BaseListFragment;
import com.dalbeto.daily.fragment.PaperFragment;
import com.dalbeto.daily.fragment.PartyFragment;
import com.dalbeto.daily.widget.BottomOneTipPopWindow;
import com.dalbeto.daily.widget.OnlyOneTipDialog;
import com.dalbeto.daily.widget.SlideNavigationView;
import com.dalbeto.entry.TopChannel;
import com.dalbeto.manager.ADManager;
import com.dalbeto.manager.MediaProgressManager;
import com.dalbeto.manager.PeopleUpdateManager;
import com.dalbeto.manager.PushSettingManager;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.manager.SystemManager;
import com.dalbeto.manager.UIManager;
import com.dalbeto.manager.message.MessageDataUtils;
import com.dalbeto.manager.channel.ChannelDataUtils;
import com.dalbeto.manager.overall.OverAllDataUtils;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.DeviceParameter;
import com.dalbeto.utils.ImageUtils;
import com.dalbeto.utils.Locate;
import com.dalbeto.utils.NoDoubleClickListener;
import com.dalbeto.utils.PreferenceNoClearUtils;
import com.dalbeto.utils.PreferenceUtils;
import com.dalbeto.utils.StatisticUtils;

import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseTabActivity implements View.OnClickListener, UIManager.OnUIChangeListener {

    /**
     * Set true in onPause and false in onResume; it is public static so code outside this activity
     * can check whether the home screen is paused.
     */
    public static boolean isPause = false;

    /**
     * 1-based month as text, set by getPartyDate; the date label is written as partyMonth + "月" +
     * partyDay + "日" only when both strings are non-empty.
     */
    public static String partyMonth = "";

    public static String partyDay = "";

    private ViewPager pager;

    private HomePagerAdapter homePagerAdapter;

    /**
     * Index of the last selected page; pageSelected reads it as the previous page before
     * overwriting it, and the city-change result uses it to restore the page.
     */
    private int currentPosition = 0;

    public static final int DELAY_LOAD_TIME = 100;

    private ImageView btnSort;

    private HomeAct homeAct;

    private SlideNavigationView navigationView;

    private TopChannelController topChannelFileController;

    private CoverWebController coverWebController;

    private MyLoadMsgAction action;

    private PaperHistoryController paperHistoryController;

    private UserInfoController userInfoController;

    private RelativeLayout appTitleLayout;

    private RelativeLayout mainDateLayout;

    private TextView main_date;

    private ImageView main_date_edit;

    /**
     * Shared by both mobile-network tips in pageSelected; each showing is dismissed by a handler
     * 5000 ms later.
     */
    OnlyOneTipDialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here makes UIManager call onUIChange, which runs styleChange.
        UIManager.getInstance().registerUI(this, this);
        SystemManager.setFirstInstall(getApplicationContext());
        SystemManager.getInstance().setAppRunning(true);
        DeviceParameter.initDisplayHeight(this);
        // Must exist before initViews, which takes the pager, adapter, sort button and navigation
        // view from it.
        homeAct = new HomeAct(this);
        getPartyDate();
        // Has to run before initTopView, setListener and pager.setCurrentItem, since those use the
        // views and controllers it assigns.
        initViews();
        initTopView();
        initPush();
        MessageDataUtils.getInstance().register(this);
        initLocate();
        initPaperHistory();
        initUserInfo();
        PeopleUpdateManager.getInstance().checkUpdate(this);
        getCoverData();
        setListener();
        ImageUtils.copyImageToSdcard(this);
        // Start on the first page and make the first channel current, so statisticChannel records
        // that channel.
        pager.setCurrentItem(0);
        // 设置当前频道
        ChannelDataUtils.getInstance().setCurrentTopChannel(0);
        OverAllDataUtils.getInstance(this).startFromWeb();
        // 页面统计
        statisticChannel();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.main, null);
    }

    @Override
    protected int getTabIndex() {
        return TAB_HOME;
    }

    /**
     * 当首页面第一次启动后统计
     */
    private void statisticChannel() {
        // Reads the channel made current at the end of onCreate and logs its category id and alias
        // name.
        TopChannel mTopChannel = ChannelDataUtils.getInstance().getCurrentTopChannel();
        StatisticUtils.setChannelDb(mTopChannel.getCategory_id(), mTopChannel.getAlias_name());
    }

    private void initViews() {
        appTitleLayout = (RelativeLayout) findViewById(R.id.party_toptitle_layout);
        mainDateLayout = (RelativeLayout) findViewById(R.id.main_date_layout);
        main_date = (TextView) findViewById(R.id.main_date);
        main_date_edit = (ImageView) findViewById(R.id.main_date_edit);
        tipDialog = new OnlyOneTipDialog(this, R.style.dm_alert_dialog);
        pager = homeAct.getPager();
        homePagerAdapter = homeAct.getHomePagerAdapter();
        // The adapter is attached before navigationView.setViewPager so the navigation binds to a
        // pager that already has pages.
        pager.setAdapter(homePagerAdapter);
        btnSort = homeAct.getBtnSort();
        navigationView = homeAct.getNavigationView();
        navigationView.setViewPager(pager);
        // The null guards keep existing controllers if initViews is called again.
        if (topChannelFileController == null) {
            topChannelFileController = new TopChannelController(homeAct);
        }
        if (coverWebController == null) {
            coverWebController = new CoverWebController(this);
        }
        if (paperHistoryController == null) {
            paperHistoryController = new PaperHistoryController();
        }
        if (userInfoController == null) {
            userInfoController = new UserInfoController(this);
        }
    }

    /**
     * Loads the top channel data through the controller and resets the navigation to tab 0; called
     * from onCreate and after a successful channel or city result.
     */
    public void initTopView() {
        if (topChannelFileController != null) {
            topChannelFileController.getData();
        }
        if (navigationView != null) {
            navigationView.changeTab(0);
        }
    }

    private void initLocate() {
        action = new MyLoadMsgAction();
        // The location result comes back through MyLoadMsgAction.loadLBSView.
        Locate.getLocate(getApplicationContext(), action);
    }

    private void initUserInfo() {
        if (userInfoController != null) {
            userInfoController.getLoginStatus();
        }
    }

    private void getCoverData() {

        // Cover data is requested 200 ms after onCreate; the Handler is created on the main
        // thread, so run executes there too.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (coverWebController != null) {
                    coverWebController.getData();
                }
            }
        }, 200);
    }

    private void setListener() {
        navigationView.setListener(listener);
        btnSort.setOnClickListener(this);
        main_date_edit.setOnClickListener(this);
        mainDateLayout.setOnClickListener(this);
        // Title taps go through onNoDoubleClick and open IntroductionActivity with a
        // slide-from-top animation.
        appTitleLayout.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                Intent introductionIntent = new Intent(HomeActivity.this,
                        IntroductionActivity.class);
                startActivity(introductionIntent);
                HomeActivity.this.overridePendingTransition(R.anim.slide_in_from_top,
                        R.anim.slide_out_to_top);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sort:
                // Turned off while channel sorting is open; onActivityResult for 2002 turns it
                // back on whatever the result code.
                SystemManager.getInstance().setValid(false);
                Intent intent = new Intent(this, ChannelSelectedActivity.class);
                startActivityForResult(intent, 2002);
                StatisticUtils.setClickDb("HOME_RESET_MENU_BTN");
                break;
            // Both the date bar and its edit icon open the date picker under request code 40001.
            case R.id.main_date_layout:
            case R.id.main_date_edit:
                Intent dateIntent = new Intent(this, PartyDateActivity.class);
                startActivityForResult(dateIntent, 40001);
                overridePendingTransition(R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from closing the popup is caught so that stopService and super.onDestroy
        // still run.
        try {
            if (localDialog != null) {
                localDialog.disMissView();
            }
        } catch (Exception e) {
        }
        // Pairs with the MessageDataUtils register call in onCreate.
        MessageDataUtils.getInstance().stopService(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2002:
                // Restored for every result code, including a cancel.
                SystemManager.getInstance().setValid(true);
                if (resultCode == RESULT_OK) {
                    // On OK the news-interval map is replaced with an empty one, channels are
                    // reloaded and the pager goes back to page 0.
                    SystemManager.getInstance().setNewsInterval(new HashMap<>());
                    initTopView();
                    pager.setCurrentItem(0);
                }
                break;
            case BottomOneTipPopWindow.REQUEST_SELECT_CITY:
                if (resultCode == RESULT_OK) {
                    SystemManager.getInstance().setNewsInterval(new HashMap<>());
                    initTopView();
                    // initTopView moves the navigation to tab 0, so the previous page is restored
                    // 200 ms later without a scroll animation.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pager.setCurrentItem(currentPosition, false);
                        }
                    }, 200);
                    toast("本地新闻已切换");
                }
                break;
            case 40001:
                if (resultCode == RESULT_OK) {
                    // Only a PartyFragment on the current page is affected: its date label is
                    // updated from the static fields and it is told to refreshData(true).
                    int position = pager.getCurrentItem();
                    BaseFragment fragment = homePagerAdapter.getFragments().get(
                            position);
                    if (fragment instanceof PartyFragment) {
                        if (CheckUtils.isNoEmptyStr(HomeActivity.partyMonth)
                                && CheckUtils.isNoEmptyStr(HomeActivity.partyDay)) {
                            main_date.setText(HomeActivity.partyMonth + "月" + HomeActivity.partyDay
                                    + "日");
                        }
                        ((PartyFragment) fragment).refreshData(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initPush() {
        if (SettingManager.getPushEnabled(this)) {
            PushSettingManager.startPush(getApplicationContext());
        }
    }

    private void initPaperHistory() {
        if (paperHistoryController != null) {
            paperHistoryController.getData(this);
        }
    }

    /**
     * Only pageSelected does work; the scroll callbacks are left empty.
     */
    private SlideNavigationView.PageChangeListener listener = new SlideNavigationView.PageChangeListener() {

        @Override
        public void pageScrollStateChanged(int state) {
        }

        @Override
        public void pageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void pageSelected(int position) {
            // Stops any playing video before the page switch takes effect.
            MediaProgressManager.getInstance().stopVideo();
            // currentPosition still holds the old page here; the bounds check skips
            // onFragmentChange if the fragment list has become shorter.
            if (currentPosition < homePagerAdapter.getCount()) {
                BaseFragment fragmentPrevious = homePagerAdapter.getFragments().get(
                        currentPosition);
                if (fragmentPrevious != null) {
                    fragmentPrevious.onFragmentChange();
                }
            }
            currentPosition = position;
            List<TopChannel> chanels = ChannelDataUtils.getInstance().getChannels();
            // The channel list and the adapter's fragment list are indexed by the same page
            // position.
            TopChannel channelBean = chanels.get(position);
            ChannelDataUtils.getInstance().setCurrentTopChannel(channelBean);
            StatisticUtils.setAdvertViewCount(channelBean.getCategory_id());
            // Selecting category "3" clears ADManager.IsStatisticFirstChannel.
            if ("3".equals(channelBean.getCategory_id())) {
                ADManager.IsStatisticFirstChannel = false;
            }
            final BaseFragment fragment = homePagerAdapter.getFragments().get(
                    position);
            if (fragment instanceof BaseListFragment) {
                // For a list fragment in category "5", its adapter is refreshed after 1000 ms, and
                // only if the adapter exists by then.
                if ("5".equals(channelBean.getCategory_id())) {
                    // 延时刷新列表
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (fragment != null
                                    && ((BaseListFragment) fragment).getAdapter() != null) {
                                ((BaseListFragment) fragment).getAdapter().notifyDataSetChanged();
                            }
                        }
                    }, 1000);

                }
            }
            // Ask and paper pages each run their own entry animation when selected.
            if (fragment instanceof AskListFragment) {
                AskListFragment askFragment = (AskListFragment) fragment;
                askFragment.animateAddAskView();
            }
            if (fragment instanceof PaperFragment) {
                PaperFragment paperFragment = (PaperFragment) fragment;
                paperFragment.doAnim();
            }
            // The date bar is visible only on the party page; for example partyMonth "3" and
            // partyDay "8" give the label "3月8日".
            if (fragment instanceof PartyFragment) {
                mainDateLayout.setVisibility(View.VISIBLE);
                if (CheckUtils.isNoEmptyStr(HomeActivity.partyMonth)
                        && CheckUtils.isNoEmptyStr(HomeActivity.partyDay)) {
                    main_date.setText(HomeActivity.partyMonth + "月" + HomeActivity.partyDay + "日");
                }
            } else {
                mainDateLayout.setVisibility(View.GONE);
            }
            // Each page switch refreshes the seek view, then updates the global channel name,
            // channel statistics and current tag id.
            setSeekView();
            String cid = channelBean.getCategory_id();
            SystemManager.CHANNEL_NAME = channelBean.getAlias_name();
            StatisticUtils.setChannelDb(cid, channelBean.getAlias_name());

            ChannelDataUtils.getInstance().setCurrentTagId(cid);
            // Categories "7" and "5" each show their own tip on a mobile network, closed after
            // 5000 ms.
            if ("7".equals(cid) && CommonUtils.isMobileNetworkConnected()) {
                // 移动网络下弹出提示
                tipDialog.showMsg(getString(R.string.three_g_tips));
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tipDialog.dismiss();
                    }
                }, 5000);
            }

            if ("5".equals(cid) && CommonUtils.isMobileNetworkConnected()) {
                // 移动网络下弹出提示
                tipDialog.showMsg(getString(R.string.three_a_tips));
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tipDialog.dismiss();
                    }
                }, 5000);
            }

            // 弹出悬浮窗
            if ("publiccms".equals(channelBean.getSys_type())) {
                // currentPosition now equals position, so this is the newly selected fragment, or
                // null if out of range; the popup is created on first need and reused later.
                BaseFragment curFragment = null;
                if (currentPosition < homePagerAdapter.getCount()) {
                    curFragment = homePagerAdapter.getFragments()
                            .get(currentPosition);
                }
                if (localDialog == null) {
                    localDialog = new BottomOneTipPopWindow(HomeActivity.this);
                }
                localDialog.showPopupWindow(pager, curFragment);
            } else {
                // For any other channel type an existing popup is closed.
                if (localDialog != null) {
                    localDialog.disMissView();
                }
            }
        }
    };

    /**
     * Null until a "publiccms" channel is first selected; onResume re-shows it only if it exists,
     * and onPause hides it.
     */
    BottomOneTipPopWindow localDialog;

    /**
     * The inherited seekView is resumed on every call, but only allowed to show when a current top
     * channel is set.
     */
    private void setSeekView() {
        seekView.onResume();
        if (ChannelDataUtils.getInstance().getCurrentTopChannel() != null) {
            seekView.setCanVisible(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MediaProgressManager.getInstance().stopVideo();
            isPause = false;
            // When the "praise_more" flag is set, the pager jumps to the help position without
            // animation; exceptions in this block are caught and ignored.
            if (PreferenceUtils.getBoolPreference("praise_more", this)) {
                int position = ChannelDataUtils.getInstance().getHelpPosition();
                pager.setCurrentItem(position, false);
            }
            setSeekView();
        } catch (Exception e) {
        }
        // Re-shows the popup for a "publiccms" channel on return, using the fragment at
        // currentPosition, but never creates it here.
        if ("publiccms".equals(ChannelDataUtils.getInstance().getCurrentTopChannel().getSys_type())) {
            BaseFragment curFragment = null;
            if (currentPosition < homePagerAdapter.getCount()) {
                curFragment = homePagerAdapter.getFragments()
                        .get(currentPosition);
            }
            if (localDialog != null) {
                localDialog.showPopupWindow(pager, curFragment);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the popup only when it is showing, so the popup is not left open while paused.
        isPause = true;
        MediaProgressManager.getInstance().stopVideo();
        if (localDialog != null) {
            if (localDialog.isShowing()) {
                localDialog.disMissView();
            }
        }
    }

    /**
     * Applies a style change to the navigation tab at currentPosition, the HomeAct views and the
     * seek view, then to the nearby fragments.
     */
    public void styleChange() {
        if (navigationView != null) {
            navigationView.setStyle(currentPosition);
        }
        homeAct.changeStyle();
        if (seekView != null) {
            seekView.setSeekView();
        }
        refreshFragment();
    }

    public void refreshFragment(int position) {
        if (pager != null) {
            // The fragment for position is taken from the adapter's instantiateItem and told
            // OnStyleChange.
            BaseFragment currentFragment = (BaseFragment) pager.getAdapter().instantiateItem(pager,
                    position);
            if (currentFragment != null && currentFragment instanceof BaseFragment) {
                currentFragment.OnStyleChange();
            }
        }
    }

    /**
     * Refreshes the right neighbour, then the left, then the current page; for example position 0
     * of 3 pages refreshes 1 then 0, and position 2 of 3 refreshes 1 then 2.
     */
    public void refreshFragment() {
        if (homePagerAdapter != null) {
            int position = pager.getCurrentItem();
            int total = homePagerAdapter.getCount();
            int right = position + 1;
            int left = position - 1;
            if (right < total) {
                refreshFragment(right);
            }
            if (left >= 0) {
                refreshFragment(left);
            }
            refreshFragment(position);
        }
    }

    @Override
    public void onUIChange() {
        styleChange();
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * Handles the location callback: stores the city and, on success, the other location fields,
     * then records success or failure in SystemManager.
     */
    class MyLoadMsgAction implements Locate.LoadMsgAction {

        @Override
        public void loadLBSView(String provinceName, String cityName, String district,
                String citycode, String adcode, String lat, String lon) {
            // An empty province counts as a failed fix: only the default city is saved and
            // getLocate is set false.
            if (CheckUtils.isEmptyStr(provinceName)) {// 定位失败时默认北京
                Locate.saveCity("北京");
                SystemManager.getInstance().setGetLocate(false);
            } else {
                // With a province but no city the default city is still saved, but the other
                // fields are stored and the fix counts as successful.
                if (CheckUtils.isEmptyStr(cityName)) {
                    Locate.saveCity("北京");
                } else {
                    Locate.saveCity(cityName);
                }
                PreferenceNoClearUtils.saveStringPreference("province", provinceName,
                        HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("latitude", lat + "", HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("lontitude", lon + "",
                        HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("district", district, HomeActivity.this);
                PreferenceNoClearUtils
                        .saveStringPreference("citycode", citycode, HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("adcode", adcode, HomeActivity.this);
                // The fix time goes to PreferenceUtils under "local", a different store from the
                // location fields above.
                PreferenceUtils.saveLongPreference("local", System.currentTimeMillis(),
                        HomeActivity.this);
                SystemManager.getInstance().setGetLocate(true);
            }

        }

    }

    /**
     * Time.month is 0-based, so 1 is added; on 8 March month is 2 and monthDay is 8, giving "3"
     * and "8".
     */
    public void getPartyDate() {
        Time t = new Time();
        t.setToNow();
        int month = t.month;
        int day = t.monthDay;
        HomeActivity.partyMonth = String.valueOf(month + 1);
        HomeActivity.partyDay = String.valueOf(day);
    }

}
