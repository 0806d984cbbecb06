/*
 * Lists the user's delivery addresses from the server, lets each be deleted after confirmation,
 * and opens AddAddressActivity to add one. The list loads with a loading dialog once the adapter
 * is attached, and it reloads quietly in every onResume, so returning from the add screen
 * refreshes it. The adapter reports item taps through GO and delete taps through del. When the
 * screen is started with the YES extra set to "yes", a tap returns the chosen AddressBean to the
 * caller instead.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.SoftApplication.softApplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.AddAdressAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiverAddressActivity extends BaseActivity implements AddAdressAdapter.DelLissener,AddAdressAdapter.AddressItem{
    private ImageView title_return;
    private TextView title_tv,tv_right;
    private ListView listview;
    private LinearLayout add_ll;
    private MyDialog dialogLoading;

    private AddAdressAdapter addAdressAdapter ;
    private LinearLayout no_result;
    private List<AddressBean> myList;
    /**
     * Picker-mode flag; only the exact value "yes" makes GO return a result.
     */
    private String is="no";
    AlertDialog dialog_del;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_receiveraddress);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void initView() {
        title_return=findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv=findViewById(R.id.title_tv);
        title_tv.setText("收货地址");
        tv_right=findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        listview=findViewById(R.id.listview);
        add_ll=findViewById(R.id.add_ll);
        add_ll.setOnClickListener(this);
        // Starts with no data, and rows arrive through addList once the server responds; this
        // activity serves as both the delete and the item callback.
        addAdressAdapter = new AddAdressAdapter(this, null,this,this);
        no_result = findViewById(R.id.no_result);
        if(getIntent().hasExtra("YES")){
            is=getIntent().getStringExtra("YES");
        }

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        listview.setAdapter(addAdressAdapter);
        // This first load shows the loading dialog; onResume also runs on first open and sends a
        // second request without it.
        getAddressList(true);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.add_ll:
                startActivity(new Intent(this,AddAddressActivity.class));
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        getAddressList(false);
    }
    public void getAddressList(boolean b){
        if(b) {
            // Only calls passing true show the dialog; both the response and failure paths dismiss
            // and null it, so the first callback to arrive closes it and later ones skip it.
            dialogLoading = MyDialog.showDialog(this);
            dialogLoading.show();
        }
        SdjNetWorkManager.getAddressList(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
            Msg msg=(Msg) response.body();
                if (msg == null) {
                    Toast.makeText(softApplication,"网络错误，请重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The data is cast unchecked to a list of AddressBean and handed to the adapter
                // before the return code is checked.
                myList= (List<AddressBean>) msg.getData();
                addAdressAdapter.addList(myList);
                // Return code -10200601 is handled as the empty case: the adapter is cleared and
                // no_result shown; any other code hides no_result.
                if(msg.getRetValue()==-10200601){
                    addAdressAdapter.clear();
                    no_result.setVisibility(View.VISIBLE);
                }else{
                    no_result.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(softApplication,"网络错误，请重试",Toast.LENGTH_SHORT).show();
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
            }
        });
    }

    public void showDialog(final String id) {
        dialog_del = new
                AlertDialog.Builder(this).create();

        View view = View.inflate(this, R.layout.dialog_del, null);
        TextView tv_content =  view.findViewById(R.id.tv_content);
        tv_content.setText("收货地址删除后不可恢复,\n是否确认删除?");

        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_del.dismiss();
            }
        });
        TextView yes = view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the delete request, then closes the dialog; the request carries on in the
                // background.
                delAddress(id);
                dialog_del.dismiss();
            }
        });

        dialog_del.show();
        dialog_del.getWindow().setContentView(view);
    }

    /**
     * Any response, even one with a null body, reloads the list with the loading dialog, so the
     * list shows what the server now holds; only a transport failure skips the reload and shows a
     * toast.
     */
    public void delAddress(String id) {
        SdjNetWorkManager.delAddress(id,new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg=(Msg) response.body();
                getAddressList(true);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(softApplication,"网络错误，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void del(AddressBean bean) {
        showDialog(bean.id);
    }

    @Override
    public void GO(AddressBean bean) {
        // Outside picker mode a tap does nothing here. In picker mode the bean goes back under key
        // BEAN with result code 1 rather than RESULT_OK, so the caller must check for 1.
        if(is.equals("yes")){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("BEAN", bean);
            intent.putExtras(bundle);
            setResult(1,intent);
            finish();
        }
    }
}
