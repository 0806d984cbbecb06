/*
 * Hosts the app's main screen: four tab fragments shown in one frame layout and switched by a
 * bottom RadioGroup. Checking a radio button drives each switch; the group's listener shows the
 * fragment through FragmentUtil, recolours the tab labels, animates the button, sets the
 * status-bar colour and records the index in flag. onCreate reads the screen size and any saved
 * fragments and tab index, then initView runs the first-launch update check, stores the push
 * registration ID, binds views, builds the bottom bar, may show a one-time dialog and requests
 * permissions. The back key must be pressed twice within two seconds before local car data is
 * cleared and the app exits.
 */
package com.norsanor.agencymanager;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.norsanor.agencymanager.base.appmanager.AppManager;
import com.norsanor.agencymanager.base.util.FragmentUtil;
import com.norsanor.agencymanager.base.util.LocalDisplay;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.dialog.CurrencyDialog;
import com.norsanor.agencymanager.fragment.DDFragment;
import com.norsanor.agencymanager.fragment.HomePageFragment;
import com.norsanor.agencymanager.fragment.NewOrderFragment;
import com.norsanor.agencymanager.fragment.SYFragment;
import com.norsanor.agencymanager.fragment.TGFragment;
import com.norsanor.agencymanager.fragment.UserFragment;
import com.norsanor.agencymanager.permission.PermissionsChecker;
import com.norsanor.agencymanager.update.UpdateUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.functions.Consumer;

public class MainActivity extends FragmentActivity implements View.OnClickListener,NewOrderFragment.OnGoClickListener {

    /**
     * Fresh tab fragments built when the activity object is created; some of them fill the
     * fragments array below.
     */
    SYFragment syFragment = new SYFragment();
    TGFragment tgFragment = new TGFragment();
    NewOrderFragment ddFragment = new NewOrderFragment();
    UserFragment myFragment = new UserFragment();

    FrameLayout main_framlayout;

    RadioButton main_bottom_sy,main_bottom_tg,main_bottom_dd,main_bottom_wd;

    /**
     * Set only in onCreate, from fragments the fragment manager saved in the instance state.
     */
    private HomePageFragment fragment0;
    private TGFragment fragment1;
    private DDFragment fragment2;
    private UserFragment fragment3;

    private int width;
    private int height;
    private SharePrefHelper mSh;
    HomePageFragment mHomePageFragment = new HomePageFragment();
    /**
     * Array order is the tab index used by switchTo, flag and selectedindex: 0 home, 1 tgFragment,
     * 2 ddFragment, 3 myFragment.
     */
    Fragment[] fragments = {mHomePageFragment,tgFragment,ddFragment,myFragment};
    /**
     * Static so the static methods TG and BanerClick can reach it; it holds the group of the most
     * recently created MainActivity and is null until one has run initView.
     */
    private static RadioGroup main_bottom_rg;

    /**
     * Tab shown when the bar is built; 0 unless onCreate reads another value from the saved state.
     */
    int selectedindex = 0;
    private FragmentUtil fragmentUtil;

    /**
     * Request code that onActivityResult reacts to by showing the tab in flag again.
     */
    private static final int REQUEST_LOG = 10;

    /**
     * Index of the tab last chosen through the radio listener; onActivityResult uses it to restore
     * that tab.
     */
    private int flag =0;

    /**
     * True for two seconds after the first back press; mHandler sets it back to false.
     */
    private boolean isExit = false;

    private boolean isSuccess = false;

    private TextView main_text_sy,main_text_tg,main_text_dd,main_text_wd;
    private FragmentManager manager;
    CurrencyDialog dialog,setdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar first set to white; the tab listener changes it again on each switch.
        StatusBarCompat.initSystemBar(this,R.color.white);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        // Screen size in pixels, later passed to UpdateUtil for the update check.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
        width = dm.widthPixels;
        height = dm.heightPixels;
        // onWork, called back by the order fragment, sends the user to the home tab through
        // changeIntent.
        ddFragment.setOnGoClickListener(this);
        // On recreation, each fragment the manager restored replaces one slot of fragments, so
        // FragmentUtil gets the restored instance in that slot rather than the fresh field one;
        // the saved tab index is read as well.
        if (savedInstanceState != null) {
            manager = this.getSupportFragmentManager();
            fragment0 = (HomePageFragment) manager.getFragment(savedInstanceState, "HomePageFragment");
            fragment1 = (TGFragment) manager.getFragment(savedInstanceState, "TGFragment");
            fragment2 = (DDFragment) manager.getFragment(savedInstanceState, "DDFragment");
            fragment3 = (UserFragment) manager.getFragment(savedInstanceState, "UserFragment");
            if (fragment0!=null) {
                fragments[0] = fragment3;
            }
            if (fragment1!=null) {
                fragments[1] = fragment0;
            }
            if (fragment2!=null) {
                fragments[2] = fragment1;
            }
            if (fragment3!=null) {
                fragments[3] = fragment2;
            }
            selectedindex = savedInstanceState.getInt("selectedindex");
        }
        // Must come after the restore above, because initBottomBar builds FragmentUtil from
        // fragments and opens selectedindex.
        initView();
    }
    

    private void initView(){
        mSh = SharePrefHelper.getInstance();
        // A first-launch value of 1 marks the app download flag and runs the update check once; it
        // is then set to 0, so later launches skip it until it is set to 1 again.
        if (mSh.getFirstGoLoading()==1){
            mSh.setDownLoadApp(1);
            UpdateUtil.getUpdateUtil(MainActivity.this,width,height).doUpdate(true);
        }
        mSh.setFirstGoLoading(0);
        // The registration ID can be empty before push registration completes, so only a non-empty
        // value is stored and any earlier stored ID is kept.
        String registrationID = JPushInterface.getRegistrationID(this);
        if (!StringUtil.isNullOrEmpty(registrationID)){
            mSh.setRegistrationID(registrationID);
        }
        main_bottom_sy = (RadioButton) findViewById(R.id.main_bottom_sy);
        main_bottom_tg = (RadioButton) findViewById(R.id.main_bottom_tg);
        main_bottom_dd = (RadioButton) findViewById(R.id.main_bottom_dd);
        main_bottom_wd = (RadioButton) findViewById(R.id.main_bottom_wd);
        main_bottom_rg = (RadioGroup) findViewById(R.id.main_bottom_rg);
        main_framlayout = (FrameLayout) findViewById(R.id.main_framlayout);
        main_text_sy = (TextView) findViewById(R.id.main_text_sy);
        main_text_tg = (TextView) findViewById(R.id.main_text_tg);
        main_text_dd = (TextView) findViewById(R.id.main_text_dd);
        main_text_wd = (TextView) findViewById(R.id.main_text_wd);
        // Needs every view bound above, since the listener uses the buttons and the text labels.
        initBottomBar();
        // An intent carrying the "ZD" extra opens on tab 1; checking the button fires the
        // listener, which does the fragment switch.
        if (getIntent().hasExtra("ZD")){
            RadioButton main_bottom_tg = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_tg);
            main_bottom_tg.setChecked(true);
        }
        showTC();
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(MainActivity.this);
    }

    /**
     * Called from outside the activity to select tab 1 through the listener; it throws if
     * main_bottom_rg has not been set by initView yet.
     */
    public static void TG(){
        RadioButton main_bottom_tg = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_tg);
        main_bottom_tg.setChecked(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(MainActivity.this);
    }

    /**
     * Required by View.OnClickListener; clicks are handled by the RadioGroup listener instead.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 经常用到，直接在此领出来
     * @param color
     * @param ptrFrameLayout
     * @param header
     */
    public void setHeaderStyle(int[] color, PtrFrameLayout ptrFrameLayout, MaterialHeader header){
        //setting colors
        header.setColorSchemeColors(color);
        //setting header layout
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        //setting header padding
        header.setPadding(0, LocalDisplay.dp2px(15),0,LocalDisplay.dp2px(10));
        //setting ptrFrameLayout
        header.setPtrFrameLayout(ptrFrameLayout);
        // header setting
        ptrFrameLayout.setLoadingMinTime(1000);
        // With the minimum loading time above, the header stays visible at least 1000 ms while
        // loading and then takes 1500 ms to close.
        ptrFrameLayout.setDurationToCloseHeader(1500);
        // The header is both the shown view and a UI handler, so it receives the pull and refresh
        // state changes it draws.
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
    }

    /**
     * Builds FragmentUtil over fragments inside main_framlayout, installs the tab listener, then
     * shows and checks the tab in selectedindex.
     */
    private void initBottomBar() {
        fragmentUtil = new FragmentUtil(fragments,this.getSupportFragmentManager(),R.id.main_framlayout);
        main_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Clears the group's selected state on every tab change.
                findViewById(R.id.main_bottom_rg).setSelected(false);
                switch (i){
                    case R.id.main_bottom_sy:
                        flag = 0;
                        //首页
                        fragmentUtil.switchTo(0);
                        ObjectText(0);
                        ObjectAnimator(main_bottom_sy);
                        StatusBarCompat.initSystemBar(MainActivity.this,R.color.white);
                        break;
                    case R.id.main_bottom_tg:
                        flag = 1;
                        //项目
                        fragmentUtil.switchTo(1);
                        ObjectText(1);
                        ObjectAnimator(main_bottom_tg);
                        // The home button is unchecked by hand whenever another tab is chosen.
                        main_bottom_sy.setChecked(false);
                        StatusBarCompat.initSystemBar(MainActivity.this,R.color.white);
                        break;
                    case R.id.main_bottom_dd:
                        flag = 2;
                        fragmentUtil.switchTo(2);
                        ObjectText(2);
                        ObjectAnimator(main_bottom_dd);
                        main_bottom_sy.setChecked(false);
                        StatusBarCompat.initSystemBar(MainActivity.this,R.color.white);
                        break;
                    case R.id.main_bottom_wd:
                        flag = 3;
                        //我的
                        fragmentUtil.switchTo(3);
                        ObjectText(3);
                        ObjectAnimator(main_bottom_wd);
                        main_bottom_sy.setChecked(false);
                        // Only the "my" tab uses the czx status-bar colour; the other three use
                        // white.
                        StatusBarCompat.initSystemBar(MainActivity.this,R.color.czx);
                        break;
                }
                // Runs after every tab change, whichever tab was picked.
                ddFragment.flag = false;
            }
        });
        // switchTo is called directly because setChecked fires the listener only when the checked
        // button changes; an index outside 0 to 3 checks no button and leaves only this switch.
        fragmentUtil.switchTo(selectedindex);
        switch (selectedindex){
            case 0:
                RadioButton main_bottom_sy = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_sy);
                main_bottom_sy.setChecked(true);
                break;
            case 1:
                RadioButton main_bottom_tg = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_tg);
                main_bottom_tg.setChecked(true);
                break;
            case 2:
                RadioButton main_bottom_dd = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_dd);
                main_bottom_dd.setChecked(true);
                break;
            case 3:
                RadioButton main_bottom_wd = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_wd);
                main_bottom_wd.setChecked(true);
                break;
        }
    }

    /**
     * Reached from onWork, so the order fragment can send the user back to the home tab.
     */
    public void changeIntent(){
        // Checks the home tab (index 0).
        RadioButton main_bottom_sy = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_sy);
        main_bottom_sy.setChecked(true);
    }

    /**
     * Same effect as TG: checks tab 1 through the static group, so an activity must have run
     * initView first.
     */
    public static void BanerClick(){
        RadioButton main_bottom_tg = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_tg);
        main_bottom_tg.setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_LOG results are handled, and the result code is ignored; the tab in flag is
        // shown again and its button checked, which runs the listener for that tab too.
        if (requestCode == REQUEST_LOG){
            fragmentUtil.switchTo(flag);
            switch (flag){
                case 0:
                    RadioButton main_bottom_sy = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_sy);
                    main_bottom_sy.setChecked(true);
                    break;
                case 1:
                    RadioButton main_bottom_tg = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_tg);
                    main_bottom_tg.setChecked(true);
                    break;
                case 2:
                    RadioButton main_bottom_dd = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_dd);
                    main_bottom_dd.setChecked(true);
                    break;
                case 3:
                    RadioButton main_bottom_wd = (RadioButton) main_bottom_rg.findViewById(R.id.main_bottom_wd);
                    main_bottom_wd.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Back presses go to exit, and returning false without calling super keeps the default back
     * handling from finishing the activity.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Created with no Looper, so it uses the thread that builds the activity; any message it gets,
     * whatever its content, re-arms the two-press exit.
     */
    Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Example: a press at 0 s sets isExit, shows the toast and posts a reset for 2 s; a second
     * press at 1.5 s exits, while one at 2.5 s finds isExit false and starts over.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Car info stored in the local database is cleared before every activity in AppManager
            // is closed.
            CarInfoDao.getInstance(MainActivity.this).clearDataBase();
            AppManager.getAppManager().exitApplication(this);
        }
    }

    @Override public void onWork() {
        changeIntent();
    }


    AppOpsManager appOpsManager;
    /**
     * Requested one at a time by requestPermission when initView runs.
     */
    static final String[] PERMISSIONS = new String[] {
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final int REQUES_PERMISSION_CODE = 1;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0; // 请求码

    private static final int CALL_PHONE_REQUEST_CODE = 17;


    /**
     * Shrinks the view to 70 % and back on both axes together over 350 ms, as tap feedback on the
     * chosen tab.
     */
    private void ObjectAnimator(View view){
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleY).with(scaleX);
        animSet.setDuration(350);
        animSet.start();
    }

    /**
     * Marks the label at position with the "yes" colour and the rest with "no"; 0, 1 and 2 match
     * their tabs and any other value marks the fourth label.
     */
    private void ObjectText(int position){
        if (position==0){
            main_text_sy.setTextColor(getResources().getColor(R.color.bottom_color_yes));
            main_text_tg.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_dd.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_wd.setTextColor(getResources().getColor(R.color.bottom_color_no));
        }else if (position==1){
            main_text_sy.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_tg.setTextColor(getResources().getColor(R.color.bottom_color_yes));
            main_text_dd.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_wd.setTextColor(getResources().getColor(R.color.bottom_color_no));
        }else if (position==2){
            main_text_sy.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_tg.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_dd.setTextColor(getResources().getColor(R.color.bottom_color_yes));
            main_text_wd.setTextColor(getResources().getColor(R.color.bottom_color_no));
        }else{
            main_text_sy.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_tg.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_dd.setTextColor(getResources().getColor(R.color.bottom_color_no));
            main_text_wd.setTextColor(getResources().getColor(R.color.bottom_color_yes));
        }
    }

    /**
     * Shows the top dialog only while the TC value is "1" and the show-once flag is still set.
     */
    private void showTC(){
        if (mSh.getTC().equals("1")&&mSh.getShowOnce()){
            dialog = new CurrencyDialog.Builder(this).setContentView(R.layout.tc_dialog_layout)
            .setAnimation(R.style.dialog_from_top)
            .setOnClickListener(R.id.tc_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tc_del view closes the dialog.
                    dialog.dismiss();
                }
            }).fromTop(dp2px(this,155)).showDialog();
            // Cleared after showing, so the dialog does not come back until the show-once flag is
            // set again.
            mSh.setShowOnce(false);
        }
    }

    //传入上下文和dipValue 根据手机分辨率转换px值
    private int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 155 dp at density 1.5 gives 232.5 + 0.5 = 233.0, cast to
        // 233.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * RxPermissions asks for each entry of PERMISSIONS and calls accept once per permission with
     * its result.
     */
    public void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        rxPermissions
                .requestEach(PERMISSIONS)
                .subscribe(new Consumer<Permission>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Denied permissions pass through with no action.
                        if (permission.granted) {
                            // 用户已经同意该权限，判断用户权限是否开启
                            appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                            // Binder.getCallingUid here, outside any binder call, gives this app's
                            // own uid, so the fine-location app-op is checked for this package.
                            appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION,
                                                         Binder.getCallingUid(),
                                                         "com.norsanor.agencymanager");
                        }
                    }
                });
    }

    /**
     * Shows the location dialog; its set_text button opens this app's system details page so the
     * user can change permissions, then closes the dialog.
     */
    public void showSetDialog(){
        setdialog = new CurrencyDialog.Builder(MainActivity.this)
            .setContentView(R.layout.location_dialog)
            .setOnClickListener(R.id.set_text, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent();
                    // NEW_TASK lets the settings screen start as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and up use the public application-details settings action with a
                    // package URI.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", "com.norsanor.agencymanager", null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        // Older releases open the settings app's InstalledAppDetails component
                        // with the package name passed as an extra.
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", "com.norsanor.agencymanager");
                    }
                    // The settings page is started first and the dialog closed after.
                    MainActivity.this.startActivity(intent);
                    setdialog.dismiss();
                }
            }).showDialog();
    }

}
