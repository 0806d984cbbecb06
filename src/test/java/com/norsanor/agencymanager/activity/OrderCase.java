package com.norsanor.agencymanager.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** Orders of member 13800000001 (balance 500.00, pay password 123456), placed and paid as the app does. */
public abstract class OrderCase extends AppServerCase {

    protected String addressId;

    /** The shop cart and the group-buy cart are local tables that outlive each test's application. */
    @Before
    public void emptyCarts() {
        CarInfoDao.getInstance(app()).clearDataBase();
        GoodsListData.getInstance(app()).clearDataBase();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the member in as LoginActivity does (with its pay-password flag) and adds a delivery address. */
    protected void logInWithAddress() throws InterruptedException {
        SharePrefHelper.getInstance().setPayPwd(Integer.parseInt(logIn("13800000001").getData().is_pay));
        addressId = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
    }

    /** The address as ReceiverAddressActivity hands it back (result code 1, extra BEAN). */
    protected Intent pickedAddress() {
        AddressBean bean = new AddressBean();
        bean.id = addressId;
        bean.name = "小王";
        bean.mobile = "13800000001";
        bean.locaddress = "文三路";
        bean.address = "1号";
        return new Intent().putExtra("BEAN", bean);
    }

    /** An order of shop 1 (delivery 5.00), of type 0 (shop) or 1 (group-buy). */
    protected String order(String goods, String type) throws InterruptedException {
        return call((Callback<Msg<SetUpOrderBean>> cb) -> SdjNetWorkManager.setUpOrder("1", "0", goods, "", "device-1", addressId, "0", "0", type, cb)).getData().orderid;
    }

    /** Two apples: 25.60 + 5.00 delivery. */
    protected String appleOrder() throws InterruptedException {
        return order("[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":2}]", "0");
    }

    protected JsonObject serverRow(String table, String id) {
        return server.store.find(table, "id", id);
    }

    protected String orderStatus(String orderid) {
        return serverRow("orders", orderid).get("status").getAsString();
    }

    /** The next activity the screen started of this class, skipping others (such as permission requests). */
    static Intent started(Activity from, Class<?> screen) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The text of the latest toast, also of a toast showing its own view (CustomerToast). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof TextView) {
            return ((TextView) t.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types on the number pad of the pay-password sheet (zf_pp_layout). */
    static void typePassword(String password) {
        ViewGroup keys = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_keys);
        for (char c : password.toCharArray()) {
            for (int r = 0; r < keys.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) keys.getChildAt(r);
                for (int i = 0; i < row.getChildCount(); i++) {
                    if (String.valueOf(c).contentEquals(((TextView) row.getChildAt(i)).getText())) {
                        row.getChildAt(i).performClick();
                    }
                }
            }
        }
    }

    /** The view of the latest dialog with this id. */
    static View inDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.findViewById(id) != null ? d.findViewById(id) : d.getWindow().getDecorView().findViewById(id);
    }
}
