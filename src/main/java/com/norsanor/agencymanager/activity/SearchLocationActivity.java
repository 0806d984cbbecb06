/*
 * Shows a location picker: a list of SQBean entries passed in through the LIST extra, plus a
 * search box that switches which sections are visible. While the box holds text, the clear button,
 * the search label and search_list are shown, and the current-city label, location row, list title
 * and sq_list are hidden; empty text reverses this. The checkbox shows or hides the city panel.
 * The clear button empties the text, which sets off the same switch.
 */
package com.norsanor.agencymanager.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.SearchLocationAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.SQBean;

import java.util.ArrayList;

public class SearchLocationActivity extends BaseActivity {


    private CheckBox search_cb;
    private ImageView search_x;
    private TextView search_tv;
    private EditText search_et;
    private RelativeLayout dw_rl;
    private TextView location_tv;
    private TextView sq_tv;
    private TextView again_location;
    private TextView search_now_city;
    private ListView sq_list;
    private ListView search_list;
    private ImageView title_return;
    private LinearLayout serchlocation_city;
    /**
     * Entries shown in sq_list; initView leaves this non-null.
     */
    private ArrayList<SQBean> list;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_searchlocation);
    }

    @Override
    public void initView() {
        if(getIntent().hasExtra("LIST")){
            // list falls back to an empty list when the intent has no LIST extra.
            list=getIntent().getParcelableArrayListExtra("LIST");
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        // Logs each entry passed in.
        for (int i = 0; i < list.size(); i++) {
            Log.e("aaaa",list.get(i).toString());
        }

        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        search_cb = (CheckBox) findViewById(R.id.search_cb);

        search_et = (EditText) findViewById(R.id.search_et);
        search_et.addTextChangedListener(new EditextChangeListen());
        search_x = (ImageView) findViewById(R.id.search_x);
        search_x.setOnClickListener(this);

        search_tv = (TextView) findViewById(R.id.search_tv);
        search_tv.setOnClickListener(this);
        search_now_city = (TextView) findViewById(R.id.search_now_city);
        dw_rl = (RelativeLayout) findViewById(R.id.dw_rl);
        location_tv = (TextView) findViewById(R.id.location_tv);
        again_location = (TextView) findViewById(R.id.again_location);
        again_location.setOnClickListener(this);
        sq_tv = (TextView) findViewById(R.id.sq_tv);


        sq_list = (ListView) findViewById(R.id.sq_list);
        // sq_list shows list through SearchLocationAdapter; search_list is given adapter1 for
        // results.
        adapter = new SearchLocationAdapter(this, list);
        sq_list.setAdapter(adapter);

        search_list = (ListView) findViewById(R.id.search_list);
        search_list.setAdapter(adapter1);

        serchlocation_city = (LinearLayout) findViewById(R.id.serchlocation_city);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Checking search_cb shows the city panel, and unchecking hides it with GONE so it takes
        // no space.
        search_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    serchlocation_city.setVisibility(View.VISIBLE);
                } else {
                    serchlocation_city.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.title_return) {
            finish();
        } else if (id == R.id.search_tv) {
        } else if (id == R.id.search_x) {
            // Emptying the text fires the watcher with length 0, which restores the default
            // sections.
            search_et.setText("");
        }
    }

    /**
     * Switches the sections on every edit, based only on whether the text is empty.
     */
    class EditextChangeListen implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A null sequence is handled the same way as empty text.
            if (s != null) {
                if (s.length() > 0) {
                    search_x.setVisibility(View.VISIBLE);
                    search_tv.setVisibility(View.VISIBLE);
                    search_now_city.setVisibility(View.GONE);
                    dw_rl.setVisibility(View.GONE);
                    sq_tv.setVisibility(View.GONE);
                    sq_list.setVisibility(View.GONE);
                    search_list.setVisibility(View.VISIBLE);
                } else {
                    search_x.setVisibility(View.GONE);
                    search_tv.setVisibility(View.GONE);
                    search_now_city.setVisibility(View.VISIBLE);
                    dw_rl.setVisibility(View.VISIBLE);
                    sq_tv.setVisibility(View.VISIBLE);
                    sq_list.setVisibility(View.VISIBLE);
                    search_list.setVisibility(View.GONE);
                }
            } else {
                search_x.setVisibility(View.GONE);
                search_tv.setVisibility(View.GONE);
                search_now_city.setVisibility(View.VISIBLE);
                dw_rl.setVisibility(View.VISIBLE);
                sq_tv.setVisibility(View.VISIBLE);
                sq_list.setVisibility(View.VISIBLE);
                search_list.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * adapter drives sq_list, and adapter1 is set on search_list.
     */
    SearchLocationAdapter adapter;
    SearchLocationAdapter adapter1;
}
