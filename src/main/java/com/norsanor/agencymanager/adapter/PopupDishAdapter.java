/*
 * Lists the cart rows stored in CarInfoDao for one shop and lets the user raise or lower each
 * row's quantity in place. The constructor loads the rows for shopid. Each bound row shows either
 * the plain price and num or, when specnum is non-zero, the spec price, specnum and spec name.
 * Plus and minus taps go to addLissener, which reads the current count back from the database,
 * writes the new count, updates the row's text and calls ShopCartDialog.SetNum for the shop. When
 * a count reaches zero, the row is deleted and the list is reloaded; if the cart is then empty,
 * the handler calls the ShopCartImp given to setShopCartImp.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.shopcar.ShopCartDialog;
import com.norsanor.agencymanager.shopcar.ShopCartImp;

import java.util.ArrayList;
import java.util.List;

public class PopupDishAdapter extends RecyclerView.Adapter {

    private static String TAG = PopupDishAdapter.class.getSimpleName();
    private List<DataBaseEntity> dishList;
    private Context context;
    private CarInfoDao infoData;
    private ShopCartImp shopCartImp;
    private String shopid;
    /**
     * Scratch count shared by every click handler; it holds only the value being written by the
     * current tap.
     */
    private int number = 0;


    public PopupDishAdapter(Context context,String shopid) {
        this.context = context;
        dishList = new ArrayList<>();
        this.shopid=shopid;
        infoData = CarInfoDao.getInstance(context);
        // The empty list made above is replaced by the query result; getItemCount treats a null
        // result as zero rows.
        dishList = infoData.queryData(shopid);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item, parent, false);
        return new DishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DishViewHolder dishHolder = (DishViewHolder) holder;
        final DataBaseEntity entity = dishList.get(position);
        Log.e("数据及时",dishList.toString());
        if (entity != null) {
            dishHolder.right_dish_name_tv.setText(entity.name);
            // specnum 0 marks a plain item shown with price and num; any non-zero specnum switches
            // the row to its spec fields.
            if(entity.specnum==0){
                dishHolder.right_dish_price_tv.setText(entity.price);
                dishHolder.right_dish_account_tv.setText(entity.num+"");
                dishHolder.spe_name.setVisibility(View.GONE);
            }else{
                dishHolder.right_dish_price_tv.setText(entity.specprice);
                dishHolder.right_dish_account_tv.setText(entity.specnum+"");
                dishHolder.spe_name.setVisibility(View.VISIBLE);
                dishHolder.spe_name.setText(entity.specname);
            }
            // Both buttons share one handler class, which tells add from remove by the clicked
            // view's id.
            dishHolder.right_dish_add_iv.setOnClickListener(new addLissener(position, entity, dishHolder.right_dish_account_tv));
            dishHolder.right_dish_remove_iv.setOnClickListener(new addLissener(position, entity, dishHolder.right_dish_account_tv));

        }
    }

    /**
     * Click handler bound to one row; it holds the row position, the row's entity and the count
     * TextView to update.
     */
    class addLissener implements View.OnClickListener {
        private int position;
        private DataBaseEntity model;
        private TextView tv_num;

        public addLissener(int position, DataBaseEntity model, TextView tv_num) {
            this.position = position;
            this.model = model;
            this.tv_num= tv_num;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.right_dish_remove:
                    //有规格减少
                    if (model.specnum > 0) {
                        // The count is read again from the database rather than from model,
                        // because the list is not reloaded after a count changes. For example, a
                        // stored specnum of 2 becomes 1 and is written with update2, while a
                        // stored 1 becomes 0 and the spec row is deleted.
                        number = infoData.querSpec(model.specid).specnum;
                        number--;
                        //数量小于0 判断是不是最后一个
                        if (number > 0) {
                            infoData.update2(model.goodsid, model.shopid, model.name, model.price, model.srcThumbs, model.stockTotal, model.specid, number, 0, 0);
                        } else {
                            infoData.deleSpe(model.specid);
                            dishList = infoData.queryData(shopid);
                            // If the cart is empty after a deletion, shopCartImp.remove is called,
                            // so setShopCartImp must have been called before the last row can be
                            // removed.
                            if (dishList != null && dishList.size() == 0) {
                                shopCartImp.remove(view, 0);
                            }
                            // The refresh makes the deleted row leave the list; positive counts
                            // only update the TextView.
                            notifyDataSetChanged();
                        }
                        //没有规格减少
                    } else {
                        // Plain items read num by goodsid and are written with update, with
                        // position passed as the last argument.
                        number = infoData.queryNumEntityId(model.goodsid).num;
                        number--;
                        if (number > 0) {
                            infoData.update(model.goodsid, model.shopid, model.name, model.price, model.srcThumbs, model.stockTotal, 0,number, position);
                        } else {

                            infoData.deleData(model.goodsid);
                            dishList = infoData.queryData(shopid);
                            if (dishList != null && dishList.size() == 0) {
                                shopCartImp.remove(view, 0);
                            }
                            notifyDataSetChanged();
                        }
                    }
                    // Shows the new count, which is 0 after a deletion.
                    tv_num.setText(number + "");
                    ShopCartDialog.SetNum(shopid);
                    break;
                case R.id.right_dish_add:
                    //有规格增加
                    if (model.specnum > 0) {
                        // For spec items, the stored specnum plus one is written with update2,
                        // e.g. 3 becomes 4.
                        number = infoData.querSpec(model.specid).specnum;
                        number++;
                        infoData.update2(model.goodsid, model.shopid, model.name, model.price, model.srcThumbs, model.stockTotal, model.specid, number, 0, 0);
                        //没有规格增加
                    } else {
                        number=infoData.queryNumEntityId(model.goodsid).num;
                        // A plain item whose stored goodscateid is "312" and that already has one
                        // or more units is not raised; a toast is shown and nothing is written.
                        if(infoData.queryNumEntityId(model.goodsid).goodscateid.equals("312")&&number>=1){
                            Toast.makeText(context,"特价商品只能购买一件",Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            number++;
                            infoData.update(model.goodsid, model.shopid, model.name, model.price, model.srcThumbs, model.stockTotal, 0,number, position);
                        }
                    }
                    tv_num.setText(number + "");
                    ShopCartDialog.SetNum(shopid);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (dishList != null && dishList.size() > 0) {
            return dishList.size();
        }
        return 0;
    }

    public ShopCartImp getShopCartImp() {
        return shopCartImp;
    }

    public void setShopCartImp(ShopCartImp shopCartImp) {
        this.shopCartImp = shopCartImp;
    }


    /**
     * The row's views are looked up once when the holder is created, so binding only sets text and
     * listeners.
     */
    private class DishViewHolder extends RecyclerView.ViewHolder {
        private TextView right_dish_name_tv;
        private TextView right_dish_price_tv;
        private ImageView right_dish_remove_iv;
        private ImageView right_dish_add_iv;
        private TextView right_dish_account_tv;
        private TextView spe_name;
        private RelativeLayout right_dish_layout;

        public DishViewHolder(View itemView) {
            super(itemView);
            right_dish_name_tv = (TextView) itemView.findViewById(R.id.right_dish_name);
            right_dish_price_tv = (TextView) itemView.findViewById(R.id.right_dish_price);
            right_dish_layout = (RelativeLayout) itemView.findViewById(R.id.right_dish_item);
            right_dish_remove_iv = (ImageView) itemView.findViewById(R.id.right_dish_remove);
            right_dish_add_iv = (ImageView) itemView.findViewById(R.id.right_dish_add);
            right_dish_account_tv = (TextView) itemView.findViewById(R.id.right_dish_account);
            spe_name=(TextView) itemView.findViewById(R.id.spe_name);
        }
    }

}
