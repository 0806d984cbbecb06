/*
 * Feeds a list view with saved addresses, one row per AddressBean showing name, mobile and a
 * combined address line. Each row has three actions. The delete text hands the row's bean to the
 * DelLissener given at construction, and a tap on the row body hands it to the AddressItem
 * callback. The modify text starts AddAddressActivity with the bean's fields as extras. addList
 * replaces the whole content and clear empties it; both refresh the view.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.AddAddressActivity;
import com.norsanor.agencymanager.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddAdressAdapter extends BaseAdapter {
    private List<AddressBean> list;
    private Context context;
    private DelLissener lissener;

    private AddressItem addressItem;

    public AddAdressAdapter(Context context, List<AddressBean> list, DelLissener del, AddressItem item) {
        this.context = context;
        this.lissener = del;
        this.addressItem = item;
        // A null or empty list is swapped for a new ArrayList, so later clear, addAll and get
        // calls never meet null. A non-empty list is stored as given, so this adapter and the
        // caller share one list.
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Replaces the current rows with the given ones. A null or empty argument leaves the rows
     * untouched and skips the refresh, so use clear to empty the view. Because the stored list may
     * be the caller's own, clearing it also empties that list.
     */
    public void addList(List<AddressBean> list) {
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and its views looked up once, then the holder is stored in the
        // view's tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_addaddress, null);
            viewHolder.del = (TextView) convertView.findViewById(R.id.del);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mobile = (TextView) convertView.findViewById(R.id.mobile);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.modify = (TextView) convertView.findViewById(R.id.modify);
            viewHolder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AddressBean bean = list.get(position);
        // Texts are set only for a non-null bean.
        if (bean != null) {
            viewHolder.name.setText(bean.name);
            viewHolder.mobile.setText(bean.mobile);
            // The two address parts are joined with no separator, e.g. locaddress "Main Square"
            // and address "Building 3" show as "Main SquareBuilding 3".
            viewHolder.address.setText(bean.locaddress + bean.address);
        }
        // Listeners are set again on every bind, not only on inflation, so a recycled row acts on
        // the bean at its current position.
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del(lissener, bean);
            }
        });

        viewHolder.modify.setOnClickListener(new OnClickModifyListener(bean));

        viewHolder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGo(addressItem, bean);
            }
        });

        return convertView;
    }

    /**
     * Calls the delete callback directly without a null check, so a DelLissener must be supplied
     * at construction.
     */
    public void del(DelLissener del, AddressBean bean) {
        del.del(bean);
    }

    /**
     * Forwards the tapped address when an item callback was supplied; with a null AddressItem, row
     * taps do nothing.
     */
    public void MyGo(AddressItem item, AddressBean bean) {
        if (item != null) {
            item.GO(bean);
        }
    }

    class ViewHolder {
        public TextView del;
        private TextView name;
        private TextView mobile;
        private TextView address;
        private TextView modify;
        private RelativeLayout relative;
    }


    public interface DelLissener {
        public void del(AddressBean bean);
    }

    public interface AddressItem {
        public void GO(AddressBean bean);
    }

    /**
     * Captures the bean bound at the time of the click setup, so the edit screen opens with that
     * row's data.
     */
    class OnClickModifyListener implements View.OnClickListener {

        private AddressBean bean;

        public OnClickModifyListener(AddressBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Builds the edit request from the captured bean: its id and each address field go in
            // as separate string-keyed extras, together with a fixed "FROM" value of "BJ".
            Intent intent = new Intent(context, AddAddressActivity.class);
            intent.putExtra("FROM", "BJ");
            intent.putExtra("addressId", bean.id);
            intent.putExtra("name", bean.name);
            intent.putExtra("mobile", bean.mobile);
            intent.putExtra("gender", bean.gender);
            intent.putExtra("address", bean.address);
            intent.putExtra("longtitude", bean.longtitude);
            intent.putExtra("latitude", bean.latitude);
            intent.putExtra("locaddress", bean.locaddress);
            intent.putExtra("tag", bean.tag);
            context.startActivity(intent);
        }
    }
}
