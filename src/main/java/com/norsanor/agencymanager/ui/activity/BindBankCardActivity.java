/*
 * Shows the user's bound bank cards in a list, where the user can pick one to return to the
 * caller, switch to a management mode that reveals per-row delete areas, or start
 * AddBankCardActivity. getBankCardList fetches the cards from BankCardRequest in initView, again
 * after a successful delete, and again when a child screen returns BIND_SUCCESS_CODE; each fetch
 * rewrites the stored card count in SharedPrefHelper. The activity's isManager flag is shared with
 * the inner adapter, whose getView reads it to hide or show each row's delete area, so every flip
 * must be followed by a redraw. Picking a row finishes with WANT_TX_CODE and the chosen model in
 * the "MODEL" extra.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.ui.bean.BankCardModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardActivity extends BaseActivity 
{
	private MyAdapter adapter;
	private ListView lv_bankCard;
	private RelativeLayout linear_bottom;
	private TextView tv_sp_manager;
	/**
	 * True is normal mode, with delete areas hidden; false is management mode, with them visible.
	 */
	private boolean  isManager = true;
	SharedPrefHelper mSh;
	/**
	 * Replaced only when a fetch returns at least one card; onClickEvent uses it to decide whether
	 * management mode may be toggled.
	 */
	private List<BankCardModel> models;
	
	private ImageView store_title_bt;
	/**
	 * Request code for the add-card screen.
	 */
	private static final int ADD_BANKCARD_CODE = 214;
	/**
	 * Result code from a child screen that makes onActivityResult reload the list.
	 */
	private static final int BIND_SUCCESS_CODE = 215;
	/**
	 * Result code sent back when the title back button is pressed.
	 */
	private static final int BACK_CODE = 216;
	
	/**
	 * Result code returned to the caller together with the chosen card.
	 */
	private static final int WANT_TX_CODE=203;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bind_bankcard);
	}

	@Override
	public void initView() 
	{
		mSh=SharedPrefHelper.getInstance1();
		models=new ArrayList<BankCardModel>();
		
		store_title_bt = (ImageView)findViewById(R.id.store_title_bt);
		linear_bottom=(RelativeLayout) findViewById(R.id.linear_bottom);
		lv_bankCard=(ListView) findViewById(R.id.lv_bankCard);
		tv_sp_manager=(TextView) findViewById(R.id.tv_sp_manager);
		
		// Passing null makes the adapter start with its own empty list; getBankCardList fills it
		// when the response arrives.
		adapter=new MyAdapter(null, this);
		lv_bankCard.setAdapter(adapter);
		
		getBankCardList();
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView()
	{
		store_title_bt.setOnClickListener(this);
		linear_bottom.setOnClickListener(this);
		tv_sp_manager.setOnClickListener(this);
		
		lv_bankCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg3 is the row id, which getItemId sets equal to the position, so casting it
				// back gives the index into the adapter's list.
				BankCardModel model=(BankCardModel) adapter.getItem((int)arg3);
				Intent intent=new Intent();
				intent.putExtra("MODEL", model);
				// The result must be set before finish so the caller receives the code and the
				// extra.
				setResult(WANT_TX_CODE,intent);
				finish();
			}
		});
	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		case R.id.store_title_bt:
			setResult(BACK_CODE);
			finish();
			break;
			
		case R.id.tv_sp_manager:
			// Toggling is refused with a toast while no cards have been loaded.
			if(models!=null&&models.size()>0)
			{
				// The current mode is read from the label text, not from isManager, so the label
				// and the flag must always be changed together, as is also done after a delete.
				if(tv_sp_manager.getText().toString().equals("管理"))
				{
					tv_sp_manager.setText("完成");
					isManager=false;
				}else 
				{
					tv_sp_manager.setText("管理");
					isManager=true;
				}
				// Redraws every row so getView applies the new delete-area visibility.
				adapter.notifyDataSetChanged();
			}else 
			{
				Toast.makeText(this, "没有添加银行卡", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.linear_bottom:
			Intent i = new Intent(BindBankCardActivity.this,AddBankCardActivity.class);
			startActivityForResult(i, ADD_BANKCARD_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * Failure and an empty-list result store "0" and empty the adapter. A success with cards
	 * stores the count as text (3 cards gives "3") and replaces the rows. A success with a null or
	 * empty list stores "0" but leaves the rows as they were.
	 */
	public void getBankCardList()
	{
		BankCardRequest.getBankCardList(new ApiCallBack2<List<BankCardModel>>() {
			
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				mSh.setBankNums("0");
				adapter.clear();
			}
			
			@Override
			public void onMsgSuccess(List<BankCardModel> param) {
				super.onMsgSuccess(param);
				if(param!=null&&param.size()>0)
				{
					models=param;
					mSh.setBankNums(param.size()+"");
					// addList appends, so clearing first keeps a reload from duplicating rows.
					adapter.clear();
					adapter.addList(param);
				}else 
				{
					mSh.setBankNums("0");
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<BankCardModel>> t) {
				super.onResultNullOrEmptyList(t);
				mSh.setBankNums("0");
				adapter.clear();
			}
		});
	}
	
	/**
	 * On success, returns the screen to normal mode and reloads the list; on failure, the rows and
	 * the mode stay unchanged.
	 */
	public void deleteBankCard1(String id)
	{
		BankCardRequest.deleteBankCard(id, new ApiCallBack2<Msg>() {
			
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}
			
			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
				tv_sp_manager.setText("管理");
				isManager = true;
				getBankCardList();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Inner, non-static class, so it reads the activity's isManager and calls its deleteBankCard1
	 * directly.
	 */
	public class MyAdapter extends BaseAdapter
	{
		DisplayImageOptions options;
		ImageLoader imageLoader;
		private Context context;
		private List<BankCardModel> list;
		/**
		 * Keeps the given list only if it is non-empty and otherwise makes a new one, so list is
		 * never null; a kept list is the caller's own object and is changed in place by clear and
		 * addList.
		 */
		public MyAdapter(List<BankCardModel> newList,Context context)
		{
			if(newList!=null&&newList.size()>0)
			{
				list=newList;
			}else 
			{
				list=new ArrayList<BankCardModel>();
			}
			this.context=context;
			imageLoader = ImageLoader.getInstance();
		    options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.zfb)
		    .showImageForEmptyUri(R.drawable.zfb)
		    .showImageOnFail(R.drawable.zfb)
		    .cacheInMemory(true)
		    .cacheOnDisc(true)
		    .considerExifParams(true)
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .build();
		}
		
		/**
		 * Null or empty input is ignored; anything else is appended after the existing rows.
		 */
		public void addList(List<BankCardModel> newList)
		{
			if(newList!=null&&newList.size()>0)
			{
				list.addAll(newList);
				notifyDataSetChanged();
			}
		}
		
		public void clear()
		{
			list.clear();
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list!=null&&list.size()>0?list.size():0;
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The id equals the position, which onItemClick relies on when it casts the id back to
			// an index.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder vh = null;
			// A recycled row keeps its ViewHolder in the tag, so views are only looked up once per
			// inflated row.
			if(convertView==null)
			{
				convertView=View.inflate(context, R.layout.bankcard_list_item, null);
				vh=new ViewHolder();
				vh.tv_bank_where=(TextView) convertView.findViewById(R.id.tv_bank_where);
				vh.tv_bankcard_number=(TextView) convertView.findViewById(R.id.tv_bankcard_number);
				vh.linear_delete=(RelativeLayout) convertView.findViewById(R.id.linear_delete);
				convertView.setTag(vh);
			}else 
			{
				vh=(ViewHolder) convertView.getTag();
			}
			// Visibility is set on every bind because a recycled row still carries the state of
			// whatever it last showed.
			if(isManager)
			{
				vh.linear_delete.setVisibility(View.GONE);
			}else 
			{
				vh.linear_delete.setVisibility(View.VISIBLE);
			}
			vh.tv_bank_where.setText(list.get(position).bank);
			// A new listener is bound each time, capturing this position's model, so a recycled
			// view deletes the card it currently shows.
			vh.linear_delete.setOnClickListener(new MyDeleClickListener(position,list.get(position)));
			vh.tv_bankcard_number.setText(list.get(position).cardid);
			return convertView;
		}
		public class ViewHolder
		{
			TextView tv_bank_where;
			TextView tv_bankcard_number;
			RelativeLayout linear_delete;
		}
		
		public class MyDeleClickListener implements View.OnClickListener
		   {
		       int position;
		       BankCardModel model;
		       public MyDeleClickListener(int position,BankCardModel model)
		       {
		           this.position=position;
		           this.model=model;
		       }
		       /**
		        * 响应函数
		        */
		       @Override
		       public void onClick(View arg0) 
		       {
		    	   // Sends the delete at once, without a confirmation step.
		    	   deleteBankCard1(model.id);
		       }
		   }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so any child screen that returns
		// BIND_SUCCESS_CODE triggers a reload.
		switch (resultCode) {
		case BIND_SUCCESS_CODE:
			getBankCardList();
			break;

		default:
			break;
		}
	}


}
