/*
 * Lists the user's bank cards and lets them be chosen, deleted or added. Each onResume posts a
 * delayed Handler message that calls bankList, which fetches the cards into bankListModels and
 * refills MyAdapter. The manage button toggles isManager, which the adapter reads to show or hide
 * each row's delete area. A delete tap opens a confirm dialog, and confirming calls unBindCard,
 * which clears the adapter and refetches after a positive result. Tapping a row, unless the screen
 * was opened with the "ISBDBANK" extra, hands that card to DepositActivity and closes this screen.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.BankListModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的银行卡
 */

public class MyBankListActivity extends BaseActivity {

    private ImageView title_return;
    private TextView title_tv, tv_right;
    private ListView bank_list;
    private MyAdapter adapter;
    private TextView yzxx_tv;

    /**
     * True is the normal mode with delete areas hidden; false is the editing mode where each row's
     * delete area shows.
     */
    private boolean isManager = true;
    /**
     * Replaced on every response with a non-null body, even an empty list; the manage and add
     * buttons test it to decide whether any card exists.
     */
    private List<BankListModel> bankListModels;
    /**
     * Set when the intent carries "ISBDBANK", whatever its value; while set, row taps do nothing.
     */
    private boolean isbd;
    private boolean isBank = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mybanklist);
        StatusBarCompat.initSystemBar(this,R.color.white);

    }

    @Override
    public void initView() {
        if(getIntent().hasExtra("ISBDBANK")){
            isbd =true;
        }
        bank_list = (ListView) findViewById(R.id.bank_list);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        yzxx_tv = (TextView) findViewById(R.id.yzxx_tv);

        yzxx_tv.setOnClickListener(this);
        // Starts empty, since a null list makes MyAdapter create its own ArrayList; rows arrive
        // later through addList.
        adapter = new MyAdapter(null,this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("添加银行卡");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("管理");
        tv_right.setOnClickListener(this);
        bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(!isbd){
                    BankListModel itemModel =   (BankListModel) adapter.getItem(i);
                    Intent it =new Intent(MyBankListActivity.this,DepositActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP returns to a DepositActivity already in the task, if
                    // there is one, closing the activities above it; finish() then also removes
                    // this screen.
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The chosen card travels as an extra, so BankListModel must be Serializable
                    // or Parcelable; "FLAG" 1 is passed alongside it.
                    it.putExtra("ITEMMODEL",itemModel);
                    it.putExtra("FLAG",1);
                    startActivity(it);
                    finish();
                }
            }
        });
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        bank_list.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay means the list refreshes half a second after each resume, including
        // returns from the add-card screens.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.tv_right:
                // The toggle runs only when a fetched list has at least one card; otherwise the
                // button is reset to its normal label, isManager to true, and a toast says no card
                // has been added.
                if(bankListModels!=null&&bankListModels.size()>0){
                    // The mode is read back from the button's own label, so its two texts and
                    // isManager must change together.
                    if (tv_right.getText().toString().equals("管理")) {
                        tv_right.setText("完成");
                        isManager = false;
                    } else {
                        tv_right.setText("管理");
                        isManager = true;
                    }
                    // Rebinding all rows is what applies the new isManager to each row's delete
                    // area.
                    adapter.notifyDataSetChanged();
                }else {
                    tv_right.setText("管理");
                    isManager = true;
                    Toast.makeText(this,"没有添加银行卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.yzxx_tv:
                // Chooses the add flow by whether any card is already bound: AgainAddBankCard when
                // some exist, InBankCardActivity when none.
                if(bankListModels!=null&&bankListModels.size()>0){
                    startActivity(new Intent(this,AgainAddBankCard.class));
                }else{
                    startActivity(new Intent(this,InBankCardActivity.class));
                }

                break;
        }
    }


    /**
     * The constructor keeps the given list only when it is non-empty and otherwise makes a new
     * ArrayList, so list is never null afterward.
     */
    public class MyAdapter extends BaseAdapter {

        private List<BankListModel> list;
        private Context context;

        public MyAdapter(List<BankListModel> data, Context context) {
            if (data != null && data.size() > 0) {
                this.list = data;
            } else {
                list = new ArrayList<BankListModel>();
            }
            this.context = context;
        }

        public void addList(List<BankListModel> data) {
            if (data != null && data.size() > 0) {
                // A null or empty list is ignored with no redraw, so clear() must be called
                // separately to remove old rows.
                list.addAll(data);
                notifyDataSetChanged();
            }
        }
        public void clear(){
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (list != null && list.size() > 0) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_bankcard, null);
                holder = new ViewHolder();
                holder.bank_head_img =(ImageView)convertView.findViewById(R.id.bank_head_img);
                holder.tv_bank_where = (TextView) convertView.findViewById(R.id.tv_bank_where);
                holder.tv_bank_cardtype = (TextView) convertView.findViewById(R.id.tv_bank_cardtype);
                holder.tv_bankcard_number = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
                holder.linear_delete = (RelativeLayout) convertView.findViewById(R.id.linear_delete);
                holder.bank_relative = (RelativeLayout) convertView.findViewById(R.id.bank_relative);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            if (isManager) {
                holder.linear_delete.setVisibility(View.GONE);
            } else {
                holder.linear_delete.setVisibility(View.VISIBLE);
            }
            holder.tv_bank_where.setText(list.get(position).bank);
            // A new listener is attached on every bind, so a recycled row always deletes the card
            // it currently shows.
            holder.linear_delete.setOnClickListener(new MyDeleClickListener(position,list.get(position)));
            holder.tv_bankcard_number.setText(list.get(position).cardno);
            // Type code "0" reads as debit card, "1" as credit card, and any other value as
            // another card type; type must be non-null here.
            if(list.get(position).type.toString().equals("0")){
                holder.tv_bank_cardtype.setText("借记卡 ");
            }else if(list.get(position).type.toString().equals("1")){
                holder.tv_bank_cardtype.setText("贷记卡 ");
            }else{
                holder.tv_bank_cardtype.setText("其他卡 ");
            }
            // The address is built with a leading space, which trim() removes before the image
            // load.
            String bankCard =" http://img.agency.example/banks/"+list.get(position).bankCode+".png";
            GlideUtil.getInstance().loadImage(MyBankListActivity.this,
                    holder.bank_head_img,bankCard.trim(),R.drawable.icon_zhifu_yinlian_img,false);
            // Card background colour is picked from colous by the 1-based bank code
            GradientDrawable myGrad = (GradientDrawable) holder.bank_relative.getBackground();
            // Example: bankCode "3" gives index 2 and the colour (195,36,41). bankCode must parse
            // as an integer from 1 to 22, the number of rows in colous, and the row background
            // must be a GradientDrawable for the cast to hold.
            myGrad.setColor(Color.rgb(colous[Integer.valueOf(list.get(position).bankCode)-1][0],colous[Integer.valueOf(list.get(position).bankCode)-1][1],colous[Integer.valueOf(list.get(position).bankCode)-1][2]));

            return convertView;
        }

        class ViewHolder {
            ImageView bank_head_img;
            TextView tv_bank_where, tv_bank_cardtype, tv_bankcard_number;
            RelativeLayout linear_delete,bank_relative;
        }
        public  class MyDeleClickListener implements View.OnClickListener{
            int position;
            BankListModel model;
            public MyDeleClickListener(int post,BankListModel model){
                this.position =post;
                this.model = model;

            }
            @Override
            public void onClick(View view) {
                showdialog(model);
            }

        }

    }
    private String[] bankcards =  {"中国工商银行","中国建设银行","中国银行","中国农业银行","交通银行","招商银行",
            "中信银行","中国民生银行","兴业银行","上海浦东发展银行","中国邮政储蓄银行","中国光大银行","平安银行","华夏银行 ",
            "北京银行","广发银行","上海银行","江苏银行","恒丰银行","浙商银行","农村信用合作社","其他银行 "};
    /**
     * One RGB triple per bank code, indexed by code minus one in getView.
     */
    private int [][] colous={{218,38,28},{61,91,153},{195,36,41},{0,144,116},{0,59,121},{174,24,27},{235,39,39},
                             {0,103,185},{0,58,121},{0,41,106},{0,136,57},{103,18,132},{255,51,1},{255,76,76},{231,0,18},
                            {255,76,76},{52,57,125},{0,92,161},{21,46,86},{167,51,42},{2,145,63},{2,145,63}};

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bankList();
        }
    };

    /**
     * A null body leaves everything as it was, and a null or empty card list updates
     * bankListModels but keeps the adapter's current rows; failures are silent.
     */
    public void bankList(){
        SdjNetWorkManager.bankList(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                bankListModels =(List<BankListModel>)msg.getData();
                if(bankListModels!=null&& bankListModels.size()>0){
                    adapter.clear();
                    adapter.addList(bankListModels);
                }

            }

            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        });
    }
    AlertDialog dialog;
    /**
     * show() runs before the custom layout is put on the window, because AlertDialog installs its
     * own content when first shown. Both buttons dismiss whatever dialog the shared field holds at
     * click time, and each call replaces that field.
     */
    public void showdialog(final BankListModel model){
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.del_card_dialog,null);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView dialog_cancel =(TextView)view.findViewById(R.id.del_dialog_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView dialog_yes =(TextView) view.findViewById(R.id.del_dialog_yes);
        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent with the card's id before the dialog closes; its
                // result arrives later in unBindCard's callback.
                unBindCard(model.id);
                dialog.dismiss();
            }
        });
    }
    /**
     * A positive retValue counts as success: rows are cleared first so the deleted card disappears
     * even if the refetch returns no cards, then bankList reloads. Other results and failures
     * change nothing.
     */
    public void unBindCard(String cardId){
        SdjNetWorkManager.delBankCard(cardId, new Callback() {

              @Override
              public void onResponse(Call call, Response response) {
                  Msg msg = (Msg) response.body();
                  if(msg.getRetValue()>0){
                      adapter.clear();
                      bankList();
                  }
              }

              @Override
              public void onFailure(Call call, Throwable throwable) {

              }
          });
    }
}
