/*
 * A form screen for adding a new address or editing an existing one. It collects a name (Chinese
 * characters only), a gender, a mobile number, a tag (家, 公司 or 学校), a location picked on
 * LocationActivity and a detailed address. The form is filled in one of two ways: from a BEAN
 * extra, in which case the name, phone and gender come from what SharePrefHelper saved before the
 * location search was opened, or from the "FROM" edit extras. Tapping the address row saves the
 * form to preferences and starts the search for a result, and onActivityResult stores the returned
 * coordinates. Submitting checks every field in turn, then calls addAddress or modify, and a
 * successful response closes the page.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.SQBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.BaseUtils;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAddressActivity extends BaseActivity {

    private RelativeLayout address_rl;
    private ImageView title_return;
    private TextView title_name;
    private EditText mobile_et;
    private TextView locations_et;
    private EditText locations_et1;
    private EditText name_et;
    private TextView sex_man;
    private TextView add_tv;
    /**
     * Filled in only when the form is submitted and then passed on to the network call.
     */
    private String mobile;
    /**
     * Serves two purposes: the address text returned by the location search, which the handler
     * shows in locations_et, and later, at submit, the detailed address typed into locations_et1.
     */
    private String address;
    private String name;
    /**
     * The tag label itself (家, 公司 or 学校), sent as the tag parameter; it stays null until a label
     * is tapped or edit mode sets one, and the submit check rejects that.
     */
    private String type;
    /**
     * "1" marks the male button and "0" the female one; it starts at "1" even though neither
     * button is highlighted yet.
     */
    private String sex = "1";
    private TextView sex_women;
    private String from;
    private TextView lable_home;
    private TextView lable_gs;
    private TextView lable_school;
    /**
     * latitude and lontitude are set from preferences in onResume; submission sends the double
     * fields lon and lat instead.
     */
    private String latitude;
    private String lontitude;
    private String address_id;
    private InputFilter filter;
    private boolean isHasBean;
    /**
     * The coordinates that are submitted; they stay 0.0 until edit mode parses them or the
     * location search returns.
     */
    private double lon, lat;
    private String locationaddress;
    private SQBean bean;
    /**
     * Request code for LocationActivity; onActivityResult checks only resultCode, so any RESULT_OK
     * result is read as a location.
     */
    private static final int SEARCH_CODE = 21;
    SharePrefHelper mSh;
    /**
     * Created when the activity is constructed, so it handles messages on the main looper; message
     * 0 shows the searched address in locations_et and sets its text color.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    locations_et.setText(address);
                    locations_et.setTextColor(getResources().getColor(R.color.search_title_color));
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addaddress);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // Set when the screen is opened from a location bean; the flag later decides which
        // coordinates addAddress receives.
        if (getIntent().hasExtra("BEAN")) {
            bean = getIntent().getParcelableExtra("BEAN");
            isHasBean = true;
        }
        mSh = SharePrefHelper.getInstance();
        title_return = (ImageView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        title_return.setOnClickListener(this);
        name_et = (EditText) findViewById(R.id.name_et);
        // The filter rejects a whole inserted chunk as soon as it finds one character that is not
        // Chinese. For example, typing or pasting "张a" inserts nothing, while "张三" is accepted
        // whole. Deletions have start equal to end, so the loop does not run and they always pass.
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!BaseUtils.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        name_et.setFilters(new InputFilter[]{filter});
        sex_man = (TextView) findViewById(R.id.sex_man);
        sex_man.setOnClickListener(this);
        sex_women = (TextView) findViewById(R.id.sex_women);
        sex_women.setOnClickListener(this);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        address_rl.setOnClickListener(this);
        locations_et1 = (EditText) findViewById(R.id.locations_et1);
        locations_et = (TextView) findViewById(R.id.locations_et);
        lable_home = (TextView) findViewById(R.id.lable_home);
        lable_home.setOnClickListener(this);
        lable_gs = (TextView) findViewById(R.id.lable_gs);
        lable_gs.setOnClickListener(this);
        lable_school = (TextView) findViewById(R.id.lable_school);
        lable_school.setOnClickListener(this);
        add_tv = (TextView) findViewById(R.id.add_tv);
        add_tv.setOnClickListener(this);
        /**
         * 对输入的地址进行监听
         */
        locations_et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This changes only the button background; whether add_tv can be tapped is
                // controlled elsewhere.
                if (s != null && s.length() > 0) {
                    add_tv.setBackgroundResource(R.drawable.btn_4_shape);
                } else {
                    add_tv.setBackgroundResource(R.drawable.shape_clickno_yzm);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 如果传入了地址Bean，回填地址和用户信息
         */
        if (isHasBean) {
            // Only the city and address of the bean are shown here; its coordinates are used at
            // submit time.
            locations_et.setText(bean.city + bean.address);
            name_et.setText(mSh.getAddrName());
            mobile_et.setText(mSh.getAddrPhone());
            // Restores the gender saved by the address_rl click. If the stored value is neither 0
            // nor 1, no button is highlighted and sex stays at its default "1".
            switch (mSh.getChoiceSex()) {
                case 0:
                    sex_women.setBackgroundResource(R.drawable.sex_shape1);
                    sex_women.setTextColor(Color.rgb(249, 158, 32));
                    sex_man.setBackgroundResource(R.drawable.sex_shape);
                    sex_man.setTextColor(Color.rgb(153, 153, 153));
                    sex = "0";
                    break;
                case 1:
                    sex_man.setBackgroundResource(R.drawable.sex_shape1);
                    sex_man.setTextColor(Color.rgb(249, 158, 32));
                    sex_women.setBackgroundResource(R.drawable.sex_shape);
                    sex_women.setTextColor(Color.rgb(153, 153, 153));
                    sex = "1";
                    break;
            }
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        /**
         * 如果是修改地址进入到该页面的
         * */
        if (getIntent().hasExtra("FROM")) {
            // Edit mode requires the gender, tag, longtitude and latitude extras. equals is called
            // on the first two directly, and Double.valueOf needs the last two to be numeric
            // strings.
            add_tv.setText("修改");
            title_name.setText("修改地址");
            address_id = getIntent().getStringExtra("addressId");
            name_et.setText(getIntent().getStringExtra("name"));
            if (getIntent().getStringExtra("gender").equals("1")) {
                sex_man.setBackgroundResource(R.drawable.sex_shape1);
                sex_man.setTextColor(Color.rgb(249, 158, 32));
                sex_women.setBackgroundResource(R.drawable.sex_shape);
                sex_women.setTextColor(Color.rgb(153, 153, 153));
                sex = "1";
            } else {
                sex_women.setBackgroundResource(R.drawable.sex_shape1);
                sex_women.setTextColor(Color.rgb(249, 158, 32));
                sex_man.setBackgroundResource(R.drawable.sex_shape);
                sex_man.setTextColor(Color.rgb(153, 153, 153));
                sex = "0";
            }
            mobile_et.setText(getIntent().getStringExtra("mobile"));
            // Any tag other than 家 or 公司 selects 学校.
            if (getIntent().getStringExtra("tag").equals("家")) {
                lable_home.setBackgroundResource(R.drawable.sex_shape1);
                lable_home.setTextColor(Color.rgb(249, 158, 32));
                lable_gs.setBackgroundResource(R.drawable.sex_shape);
                lable_gs.setTextColor(Color.rgb(153, 153, 153));
                lable_school.setBackgroundResource(R.drawable.sex_shape);
                lable_school.setTextColor(Color.rgb(153, 153, 153));
                type = "家";
            } else if (getIntent().getStringExtra("tag").equals("公司")) {
                lable_gs.setBackgroundResource(R.drawable.sex_shape1);
                lable_gs.setTextColor(Color.rgb(249, 158, 32));
                lable_home.setBackgroundResource(R.drawable.sex_shape);
                lable_home.setTextColor(Color.rgb(153, 153, 153));
                lable_school.setBackgroundResource(R.drawable.sex_shape);
                lable_school.setTextColor(Color.rgb(153, 153, 153));
                type = "公司";
            } else {
                lable_school.setBackgroundResource(R.drawable.sex_shape1);
                lable_school.setTextColor(Color.rgb(249, 158, 32));
                lable_home.setBackgroundResource(R.drawable.sex_shape);
                lable_home.setTextColor(Color.rgb(153, 153, 153));
                lable_gs.setBackgroundResource(R.drawable.sex_shape);
                lable_gs.setTextColor(Color.rgb(153, 153, 153));
                type = "学校";
            }

            // locaddress fills both the visible location text and locationaddress; the detailed
            // address goes into locations_et1.
            locations_et.setText(getIntent().getStringExtra("locaddress"));
            lon = Double.valueOf(getIntent().getStringExtra("longtitude"));
            lat = Double.valueOf(getIntent().getStringExtra("latitude"));
            locationaddress = getIntent().getStringExtra("locaddress");
            locations_et1.setText(getIntent().getStringExtra("address"));
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            // The name, phone and gender are written to preferences before the search opens so
            // that initView can put them back when the screen comes back with a BEAN extra.
            case R.id.address_rl:
                /**
                 * 进入搜索页面时保存用户数据（姓名、手机号、性别等）
                 */
                String name = name_et.getText().toString();
                String phone = mobile_et.getText().toString();
                mSh.setAddrName(name);
                mSh.setAddrPhone(phone);
                if (!StringUtil.isNullOrEmpty(sex)) {
                    mSh.setChoiceSex(Integer.parseInt(sex));
                }
                Intent intent = new Intent(this, LocationActivity.class);
                startActivityForResult(intent, SEARCH_CODE);
                // Blocks a second launch while the search is open; onResume makes the row
                // clickable again.
                address_rl.setClickable(false);
                break;
            case R.id.sex_man:
                sex_man.setBackgroundResource(R.drawable.sex_shape1);
                sex_man.setTextColor(Color.rgb(249, 158, 32));
                sex_women.setBackgroundResource(R.drawable.sex_shape);
                sex_women.setTextColor(Color.rgb(153, 153, 153));
                sex = "1";
                break;
            case R.id.sex_women:
                sex_women.setBackgroundResource(R.drawable.sex_shape1);
                sex_women.setTextColor(Color.rgb(249, 158, 32));
                sex_man.setBackgroundResource(R.drawable.sex_shape);
                sex_man.setTextColor(Color.rgb(153, 153, 153));
                sex = "0";
                break;
            case R.id.lable_home:
                lable_home.setBackgroundResource(R.drawable.sex_shape1);
                lable_home.setTextColor(Color.rgb(249, 158, 32));
                lable_gs.setBackgroundResource(R.drawable.sex_shape);
                lable_gs.setTextColor(Color.rgb(153, 153, 153));
                lable_school.setBackgroundResource(R.drawable.sex_shape);
                lable_school.setTextColor(Color.rgb(153, 153, 153));
                type = "家";
                break;
            case R.id.lable_gs:
                lable_gs.setBackgroundResource(R.drawable.sex_shape1);
                lable_gs.setTextColor(Color.rgb(249, 158, 32));
                lable_home.setBackgroundResource(R.drawable.sex_shape);
                lable_home.setTextColor(Color.rgb(153, 153, 153));
                lable_school.setBackgroundResource(R.drawable.sex_shape);
                lable_school.setTextColor(Color.rgb(153, 153, 153));
                type = "公司";
                break;
            case R.id.lable_school:
                lable_school.setBackgroundResource(R.drawable.sex_shape1);
                lable_school.setTextColor(Color.rgb(249, 158, 32));
                lable_home.setBackgroundResource(R.drawable.sex_shape);
                lable_home.setTextColor(Color.rgb(153, 153, 153));
                lable_gs.setBackgroundResource(R.drawable.sex_shape);
                lable_gs.setTextColor(Color.rgb(153, 153, 153));
                type = "学校";
                break;
            case R.id.add_tv:
                // mobile, locationaddress and address are fields, so this overwrites the address
                // that came from the location search with the detailed text from locations_et1.
                String name1 = name_et.getText().toString();
                mobile = mobile_et.getText().toString();
                locationaddress = locations_et.getText().toString();
                address = locations_et1.getText().toString();
                // Concatenating a double always gives non-empty text, for example "0.0" when no
                // location has been picked, so the two coordinate checks do not depend on whether
                // a location was chosen. The checks run in order and the first one that fails
                // shows its toast.
                if (StringUtil.isNullOrEmpty(lon + "")) {
                    showToast("请重新定位");
                } else if (StringUtil.isNullOrEmpty(lat + "") || StringUtil.isNullOrEmpty(locationaddress)) {
                    showToast("请重新定位");
                    return;
                } else if (StringUtil.isNullOrEmpty(address)) {
                    showToast("请输入详细地址");
                    return;
                } else if (StringUtil.isNullOrEmpty(mobile)) {
                    showToast("请输入电话号码");
                    return;
                } else if (!BaseUtils.isMobile(mobile)) {
                    showToast("请输入正确的手机号");
                    return;
                } else if (StringUtil.isNullOrEmpty(name1)) {
                    showToast("请输入姓名");
                    return;
                } else if (StringUtil.isNullOrEmpty(sex)) {
                    showToast("请选择性别");
                    return;
                } else if (StringUtil.isNullOrEmpty(type)) {
                    showToast("请选择标签");
                    return;
                } else {
                    // Every check passed, so the button gets its active style and its listener
                    // before the request goes out.
                    add_tv.setBackground(getResources().getDrawable(R.drawable.btn_4_shape));
                    add_tv.setEnabled(true);
                    add_tv.setOnClickListener(this);
                }
                // This blocks repeated taps while the request is pending. onResume makes the
                // button clickable again, as do a network error, an empty response and a rejected
                // add request.
                add_tv.setClickable(false);
                // The edit path sends address_id, which edit mode read from the "addressId" extra;
                // in every other case it stays null.
                if (getIntent().hasExtra("FROM")) {
                    modify(address_id, name1, mobile, sex, address, lon + "", lat + "", locationaddress, type);
                } else {
                    if (!getIntent().hasExtra("BEAN")) {
                        addAddress(mobile, sex, address, name1, lon + "", lat + "", locationaddress, type);
                    } else {
                        // When the screen was opened with a BEAN extra, the coordinates sent come
                        // from that bean. A location picked on this screen replaces them there.
                        addAddress(mobile, sex, address, name1, bean.lon + "", bean.lat + "", locationaddress, type);
                    }
                }
                break;
        }
    }

    /**
     * The parameter order (phone, gender, address, name, ...) is not the same as in modify
     * (addressId, name, mobile, gender, ...), so callers have to match each signature by position.
     */
    public void addAddress(String phone, String gender, String address, String name, String lon, String lat, String locaddress, String tag) {
        SdjNetWorkManager.addAddress(phone, gender, address, name, lon, lat, locaddress, tag, new Callback<Msg<AddAddressBean>>() {
            @Override
            public void onResponse(Call<Msg<AddAddressBean>> call, Response<Msg<AddAddressBean>> response) {
                // A retValue greater than 0 closes the page. Otherwise the button is enabled again
                // and a message is shown.
                Msg<AddAddressBean> mBody = response.body();
                if (mBody == null || mBody.getRetValue() <= 0) {
                    add_tv.setClickable(true);
                    showToast(mBody == null ? "添加失败，请稍后重试" : mBody.getRetMessage());
                    return;
                }
                // On success the page closes without setting a result for the caller.
                AddAddressBean data = mBody.getData();
                finish();
            }

            @Override
            public void onFailure(Call<Msg<AddAddressBean>> call, Throwable t) {
                add_tv.setClickable(true);
                showToast("网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables both controls that were disabled before leaving the screen or sending a
        // request; this also runs when returning from LocationActivity.
        address_rl.setClickable(true);
        add_tv.setClickable(true);
        // When a location is saved in preferences, it replaces locationaddress; at submit,
        // locationaddress is read again from locations_et.
        if (mSh.getLocation() != null) {
            lontitude = mSh.getLontitude();
            latitude = mSh.getLatitude();
            locationaddress = mSh.getLocation();
        }
    }

    /**
     * 修改地址的接口
     */
    public void modify(String addressId, String name, String mobile, String gender, String address, String lon, String lat, String locaddress, String tag) {
        // The callback is a raw Msg, so only the return value and message are read, not the data.
        SdjNetWorkManager.modifyAddress(addressId, name, mobile, gender, address, lon, lat, locaddress, tag, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg mBody = response.body();
                // A missing body re-enables the button; when a body is present, the button stays
                // disabled until onResume runs.
                if (mBody == null) {
                    add_tv.setClickable(true);
                    showToast("修改失败，请稍后重试");
                    return;
                }
                // A retValue greater than 0 finishes the page; the server message is shown
                // afterwards whether or not the page closed.
                if (mBody.getRetValue() > 0) {
                    finish();
                }
                showToast(mBody.getRetMessage());
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                add_tv.setClickable(true);
                showToast("网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelling the search leaves every field as it was.
        switch (resultCode) {
            case RESULT_OK:
                // Missing extras fall back to 0, so a result without coordinates sets lat and lon
                // to 0.0.
                lat = data.getDoubleExtra("LAT", 0);
                lon = data.getDoubleExtra("LON", 0);
                // Writing into the bean matters because, for a BEAN screen, add_tv submits
                // bean.lat and bean.lon rather than the fields.
                if (isHasBean) {
                    bean.lat = lat;
                    bean.lon = lon;
                }
                address = data.getStringExtra("ADDRESS");
                // The text is posted through the handler instead of being set directly; the
                // handler reads the address field that was just assigned.
                handler.sendEmptyMessage(0);
                break;
        }
    }
}
