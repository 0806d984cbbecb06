/*
 * Shows the report types carried by a JBMessBean in the intent, and ticks the checkbox on the row
 * whose id equals the optional "id" extra. Tapping a row returns that type's id and name to the
 * caller with result code 111 and closes the screen. The inner adapter reads bean.complainType
 * directly for its count, labels and returned values.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.JBMessBean;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 举报类型
 */
public class JBTypeActivity extends BaseActivity {

    /**
     * Read from the "bean" extra; when the extra is absent this is null and the list shows no
     * rows.
     */
    private JBMessBean bean;
    /**
     * Id of the type already chosen; stays null unless the intent carries "id".
     */
    private String id;
    private ListView listview;

    private MyAdapter adapter;



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_jbtype);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        bean = (JBMessBean) getIntent().getSerializableExtra("bean");
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void dealLogicAfterInitView() {

        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }


    /**
     * Only the row count and views matter here: getItem always gives null and getItemId 0, and
     * nothing in this class calls them.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            if(bean != null){
                Log.e("+++++1","++++++++++1");
                // A null or empty type list gives zero rows, so getView is never asked for a row
                // without data.
                if (bean.complainType != null && bean.complainType.size() > 0) {
                    return bean.complainType.size();

                }
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertview, final ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // gets its own listener and checkbox state.
            convertview = View.inflate(JBTypeActivity.this, R.layout.jbtype_adapter, null);
            TextView jb_content = (TextView) convertview.findViewById(R.id.jb_content);
            CheckBox jv_cv = (CheckBox) convertview.findViewById(R.id.jv_cv);
            RelativeLayout relative = (RelativeLayout) convertview.findViewById(R.id.relative);
            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra("id", bean.complainType.get(position).id);
                    intent.putExtra("name", bean.complainType.get(position).name);
                    // The caller must check for code 111 to read the "id" and "name" extras.
                    setResult(111, intent);
                    finish();
                }
            });

            // 没有传入选中 id 时不勾选任何项
            if (id != null && id.equals(bean.complainType.get(position).id)) {
                jv_cv.setChecked(true);
            } else {
                jv_cv.setChecked(false);
            }
            jb_content.setText(bean.complainType.get(position).name);

            return convertview;
        }
    }
}
