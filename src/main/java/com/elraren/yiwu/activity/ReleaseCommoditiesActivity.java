/*
 * Lets a user publish a new goods listing or edit an existing one, chosen by the "title" intent
 * extra, and posts it to the server as a multipart form. onCreate builds the views in init, then
 * calls classify, which fetches the two-level category tree into parallel lists and maps.
 * releaseClick feeds that tree to a two-column picker whose callbacks set the category and
 * material ids. Cover and detail images arrive from PictureSelector through onActivityResult into
 * coverList and contentList. The submit button checks the fields for the current mode, then calls
 * data, which uploads everything and closes the screen when the server answers with status "ok".
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.elraren.yiwu.Adapter.PickDeviceAdapter;
import com.elraren.yiwu.Bean.CategoryModel;
import com.elraren.yiwu.Bean.IssueManageBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.annotation.SingleClick;
import com.elraren.yiwu.tablayout.TabLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseCommoditiesActivity extends BaseActivity
{

	private ImageView                                 cover_select_iv;
	private TextView                                  title_tv;
	private ImageView                                 Detail_iv;
	private GridView                            content_gv;
	private PickDeviceAdapter mPickDeviceAdapter;
	private static final int                    MAX_SELECT_COUNT = 9; //最大选择图片数
	private static final int                    REQUEST_CODE_SELECT_IMG = 1;
	private static final int                    CHOOSE_PHOTO = 0;
	private Button                              issue_bt;
	/**
	 * Stays null until a cover is picked; after that it holds the single result of a one-image
	 * selection, and only its first entry is read.
	 */
	List<LocalMedia> coverList;
	/**
	 * Detail images shown by the grid adapter, which shares this same list object, so adding or
	 * removing entries here and calling notifyDataSetChanged keeps the grid in step.
	 */
	List<LocalMedia> contentList;
	EditText         headline_et;
	EditText         conunt_et;
	EditText                       price_et;
	private TextView               store_deatails_tv;
	private TabLayout              store_deatails_tb;
	private ViewPager              store_deatails_vp;
	private List<Fragment>         fragment_list;
	private Uri                    imageUri;
	/**
	 * Holds first-level category beans in the same order as firstData, so a picker column index
	 * can be used on both lists.
	 */
	private List<CategoryModel.ListBean> classifyIDList;
	/**
	 * Keyed by first-level name; gives the sub-category beans whose ids become material.
	 */
	private Map<String, ArrayList<CategoryModel.ListBean.CategoryBean>> classifyIDMap;
	private Gson                                      gson;
	private TextView                    classify_tv;
	private TextView amount_tv;
	/**
	 * Keyed by first-level name; gives the sub-category display names for the picker's second
	 * column.
	 */
	private Map<String, ArrayList<String>> classifyMap;
	private ZLoadingDialog                 loadingDialog;
	private ArrayList<String>              firstData;

	private TextView                                  amount_msg_tv;
	private IssueManageBean.ListBean dataBean;
	/**
	 * Mode switch read from the intent: the publish title needs images before submitting, while
	 * the edit title prefills the form from dataBean and sends its id.
	 */
	String title;
	/**
	 * Server id of the chosen first-level category, sent as the "category" form field; it is set
	 * by the picker or, in edit mode, copied from dataBean.
	 */
	String category;
	/**
	 * Server id of the chosen sub-category, sent as the "material" form field.
	 */
	String material;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_commodities);
		init();
		// Starts the category fetch as soon as the screen opens, so the tree is usually loaded
		// before the category row is tapped.
		classify();


	}
	/**
	 * Opened from the "YiWu" file in init; data reads its "timestamp" entry, falling back to an
	 * empty string.
	 */
	private SharedPreferences preferences;
	private void showToast(String msg){
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}
	private void init ()
	{
		gson = new Gson();
		title = getIntent().getStringExtra("title");
		preferences = getSharedPreferences("YiWu",MODE_PRIVATE);
		classifyMap = new HashMap<String, ArrayList<String>>();
		classifyIDMap = new HashMap<String, ArrayList<CategoryModel.ListBean.CategoryBean>>();
		issue_bt = findViewById(R.id.issue_bt);
		title_tv = findViewById(R.id.title_tv);
		title_tv.setText(title);
		price_et = findViewById(R.id.price_et);
		headline_et = findViewById(R.id.headline_et);
		classify_tv = findViewById(R.id.classify_tv);
		amount_tv = findViewById(R.id.amount_tv);
		conunt_et = findViewById(R.id.conunt_et);
		amount_msg_tv = findViewById(R.id.amount_msg_tv);
		cover_select_iv = findViewById(R.id.cover_select_iv);
		Detail_iv = findViewById(R.id.detail_iv);
		content_gv = findViewById(R.id.content_gv);
		contentList = new ArrayList<LocalMedia>();

		mPickDeviceAdapter = new PickDeviceAdapter(contentList,this);

		content_gv.setAdapter(mPickDeviceAdapter);
		// Edit mode prefills the text fields and copies the stored category and material ids, so
		// the form can be submitted again without reopening the picker.
		if(title.equals("编辑好物")){
			 dataBean = (IssueManageBean.ListBean)getIntent().getSerializableExtra("content");
			Log.e("获取到值",dataBean.getName());
			headline_et.setText(dataBean.getName());
			conunt_et.setText(dataBean.getDescription());
			price_et.setText(dataBean.getSale_price());
			Log.e("分类数据",dataBean.getCategory());
			category = dataBean.getCategory();
			material = dataBean.getMaterial();
		}
		issue_bt.setOnClickListener(new View.OnClickListener()
		{
			@SingleClick
			@Override
			public void onClick (View view)
			{
				// Publish mode requires every field plus a cover and at least one detail image;
				// when a check fails, only the first missing item in this order is reported.
				if(title.equals("发布好物")){
				if(!headline_et.getText().toString().equals("")&&!conunt_et.getText().toString().equals("")
						&&coverList!=null&&!contentList.isEmpty()&&!price_et.getText().toString().equals("")&&!TextUtils.isEmpty(category)&&!TextUtils.isEmpty(material)){
					data(Const.issueCommodityUrl);
				}else {
					if(headline_et.getText().toString().equals("")){
						Toast.makeText(ReleaseCommoditiesActivity.this,"商品标题不能为空",Toast.LENGTH_SHORT).show();
					}else if(conunt_et.getText().toString().equals("")){
						Toast.makeText(ReleaseCommoditiesActivity.this,"商品详情不能为空",Toast.LENGTH_SHORT).show();
					}else if(coverList==null){
						Toast.makeText(ReleaseCommoditiesActivity.this,"封面图不能为空",Toast.LENGTH_SHORT).show();
					}else if(contentList.isEmpty()){
						Toast.makeText(ReleaseCommoditiesActivity.this,"细节图不能为空",Toast.LENGTH_SHORT).show();
					}else if(price_et.getText().toString().equals("")){
						Toast.makeText(ReleaseCommoditiesActivity.this,"请输入出售价格",Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(category)|TextUtils.isEmpty(material)){
						Toast.makeText(ReleaseCommoditiesActivity.this,"请选择分类",Toast.LENGTH_SHORT).show();
					}
				}
				}else if(title.equals("编辑好物")){
					if(!headline_et.getText().toString().equals("")&&!conunt_et.getText().toString().equals("")
							&&!price_et.getText().toString().equals("")&&!TextUtils.isEmpty(category)&&!TextUtils.isEmpty(material)){
						data(Const.editCommodityUrl);
					}else {
						if(headline_et.getText().toString().equals("")){
							Toast.makeText(ReleaseCommoditiesActivity.this,"商品标题不能为空",Toast.LENGTH_SHORT).show();
						}else if(conunt_et.getText().toString().equals("")){
							Toast.makeText(ReleaseCommoditiesActivity.this,"商品详情不能为空",Toast.LENGTH_SHORT).show();
						}else if(price_et.getText().toString().equals("")){
							Toast.makeText(ReleaseCommoditiesActivity.this,"请输入出售价格",Toast.LENGTH_SHORT).show();
						}else if(TextUtils.isEmpty(category)|TextUtils.isEmpty(material)){
							Toast.makeText(ReleaseCommoditiesActivity.this,"请选择分类",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		loadingDialog = new ZLoadingDialog(this);
		loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
				.setLoadingColor(Color.BLACK)//颜色
				.setHintText("Loading...");

		// These caps match the "/50" and "/500" counters below, so the counters cannot show a
		// number above their limit.
		headline_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50)});
		conunt_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500)});
		headline_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			private int fontCount;
			@Override
			public void afterTextChanged(Editable s) {
				fontCount=s.length();
				amount_tv.setText(fontCount+"/50");
			}
		});
		conunt_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			private int fontCount;
			@Override
			public void afterTextChanged(Editable s) {
				fontCount=s.length();
				amount_msg_tv.setText(fontCount+"/500");
			}
		});
		//封面图
		cover_select_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PictureSelector.create(ReleaseCommoditiesActivity.this)
						.openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
						.imageSpanCount(4)// 每行显示个数
						.isCamera(false)// 是否显示拍照按钮
						.compress(true)// 是否压缩
						.minimumCompressSize(100)// 小于100kb的图片不压缩
						.selectionMode(PictureConfig.SINGLE)
						.previewImage(true)// 是否可预览图片
						.enableCrop(false)// 是否裁剪
						.isGif(false)// 是否显示gif图片
						.forResult(PictureConfig.CHOOSE_REQUEST);
			}
		});
		Detail_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Limits the picker to the free slots out of six; for example, with 2 details
				// already chosen, selectNum is 4. With 6 or more it stays 6, and the result
				// handler clears a full list of 6 before adding, so a new pick replaces the whole
				// set.
				int selectNum = 6;
				if(contentList.size()<6){
					selectNum = 6-contentList.size();
				}
				PictureSelector.create(ReleaseCommoditiesActivity.this)
						.openGallery(PictureMimeType.ofImage()).maxSelectNum(selectNum)
						.imageSpanCount(4)// 每行显示个数
						.isCamera(false)// 是否显示拍照按钮
						.compress(true)// 是否压缩
						.minimumCompressSize(100)// 小于100kb的图片不压缩
						.selectionMode(PictureConfig.MULTIPLE)
						.previewImage(true)// 是否可预览图片
						.enableCrop(false)// 是否裁剪
						.isGif(false)// 是否显示gif图片
						.forResult(909);
			}
		});
	}
	public void auctionClick(View view){
		int id = view.getId();
		if(id==R.id.rollback_iv){
			finish();
		}
	}


	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a result code other than RESULT_OK, which leaves both lists
		// unchanged.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
					// Each new cover pick replaces the previous one; the compressed path is shown
					// because that same file is what data uploads.
					coverList = PictureSelector.obtainMultipleResult(data);
					Log.e("照片长度",""+coverList.size());

					Glide.with(this).load(coverList.get(0).getCompressPath()).into(cover_select_iv);
					break;
				case 909:
					if(contentList.size()==6){
						contentList.clear();
					}
					contentList.addAll(PictureSelector.obtainMultipleResult(data));
					mPickDeviceAdapter.notifyDataSetChanged();
					content_gv.setVisibility(View.VISIBLE);
					// The listener is set again after every pick; tapping a grid item removes that
					// image from contentList, which frees a slot for the next detail pick.
					mPickDeviceAdapter.setOnItemClickListener(new MyOnItemClickListener() {
						@Override
						public void onItemClick (int position, View view) {
							contentList.remove(position);
							mPickDeviceAdapter.notifyDataSetChanged();
						}
					});
					break;
			}
		}

	}
	private List<String> titlelist;

	/**
	 * Creates new firstData and classifyIDList objects on every call, so a retry from releaseClick
	 * starts from empty lists; the maps are kept and overwritten name by name.
	 */
	public void classify(){
		firstData = new ArrayList<String>();
		classifyIDList = new ArrayList<CategoryModel.ListBean>();
		OkHttpClientManager.getAsyn(Const.categoryUrl,new OkHttpClientManager.ResultCallback< String >()
		{
			@Override
			public void onResponse (String response)
			{
				LogUtil.e("分类返回数据",response);
				JSONObject jsonObject = null;
				try
				{
					jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					jsonObject.getString("message");
					if(status.equals("ok")){
						// firstData and classifyIDList are filled in the same order, so index i of
						// one matches index i of the other. classifyMap and classifyIDMap are
						// keyed by first-level name, so a repeated name keeps only its last
						// sub-list. On a non-"ok" status or an error, nothing is loaded and the
						// category row asks again when tapped.
						CategoryModel categoryModel = gson.fromJson(response,CategoryModel.class);
						firstData.clear();
						classifyIDList.clear();
						for(int i = 0;i<categoryModel.getList().size();i++){
							ArrayList<String> classifyArrayList = new ArrayList<String>();
							ArrayList<CategoryModel.ListBean.CategoryBean> classifyArrayList1 = new ArrayList<CategoryModel.ListBean.CategoryBean>();
							for(int j = 0;j<categoryModel.getList().get(i).getCategory().size();j++){
								classifyArrayList.add(categoryModel.getList().get(i).getCategory().get(j).getName());
							}
							classifyArrayList1.addAll(categoryModel.getList().get(i).getCategory());
							firstData.add(categoryModel.getList().get(i).getName());
							classifyIDList.add(categoryModel.getList().get(i));
							classifyIDMap.put(categoryModel.getList().get(i).getName(),classifyArrayList1);
							classifyMap.put(categoryModel.getList().get(i).getName(),classifyArrayList);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onError (Request request, Exception e)
			{

			}
		});
	}

	/**
	 * Builds one multipart POST to url; the server's status decides whether the screen closes, and
	 * the loading dialog is dismissed on both success and error.
	 */
	public void data(String url){

		Log.e("访问地址",url);
		loadingDialog.show();
		PostFormBuilder builder = OkHttpUtils.post()
				.url(url);
		if(coverList!=null){
			// The cover always goes under "cover_picture", and each detail image under
			// "bc_image_json" plus its index; for example, three details become bc_image_json0,
			// bc_image_json1 and bc_image_json2 with files img0.jpg to img2.jpg.
			builder.addFile("cover_picture", "img.jpg", new File(coverList.get(0).getCompressPath()));
		}
		if(contentList!=null){
			for(int i = 0; i < contentList.size(); i++){
				Log.e("222222222222","===========");
				File file = new File(contentList.get(i).getCompressPath());//filePath 图片地址
				builder.addFile("bc_image_json"+i, "img"+i+".jpg", file);
				Log.e("图片地址",contentList.get(i).getCompressPath());
			}

		}
		if(title.equals("编辑好物")){
			// Only edit mode sends the listing id.
			builder.addParams("id",dataBean.getId());
		}

				builder.addParams("timestamp",preferences.getString("timestamp",""))
				.addParams("name", headline_et.getText().toString())
				.addParams("description", conunt_et.getText().toString())
				.addParams("sale_price",price_et.getText().toString())
				.addParams("inventory", "1")
				.addParams("category",category)
				.addParams("material",material)
				.build()
				.execute(new Callback()
				{
					@Override
					public void onError (Request request, Exception e)
					{
						loadingDialog.dismiss();
						Log.e("flag", "--------------------->onError: " + e);
					}

					@Override
					public void onResponse (Object o)
					{
						String data = (String)o;
						Log.e("发布商品返回",data);
						loadingDialog.dismiss();
						try
						{
							JSONObject jsonObject = new JSONObject(data);
							String status = jsonObject.optString("status");
							String message = jsonObject.optString("message");
							// Any other status, or a body that is not JSON, leaves the screen open
							// with the form intact and shows no message.
							if(status.equals("ok")){
								Toast.makeText(ReleaseCommoditiesActivity.this,message,Toast.LENGTH_SHORT).show();
								finish();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public Object parseNetworkResponse (Response response) throws IOException
					{
						// Returns the raw body as a String, which is why onResponse can cast its
						// argument straight to String.
						return response.body().string();
					}
				});
	}

	@Override public void onNetChanged (int status) {
		// Only logs the network state; values other than 1, 0 and -1 do nothing.
		switch (status) {
			case 1:
				//wifi网络连接成功
				Log.e("全局监听网络状态","WIFI网络");
				break;
			case 0:
				//手机网络连接成功
				Log.e("全局监听网络状态","移动网络");
				break;
			case -1:
				//无网络
				Log.e("全局监听网络状态","没有网络");
				break;
		}
	}
	/**
	 * Dispatches by view id; only the category row is handled, and it opens the picker only after
	 * classify has filled firstData.
	 */
	public void releaseClick(View view){
		int id = view.getId();
		if(id==R.id.cliassify_rl){
			if(firstData.isEmpty()){
				showToast("分类加载失败，请重试");
				classify();
				return;
			}
			LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

				@NonNull
				@Override
				public List<String> provideFirstData() {
					return firstData;
				}

				@NonNull
				@Override
				public List<String> provideSecondData(int firstIndex) {
					// Looks up the second column by the first-level name at firstIndex, relying on
					// firstData and classifyMap being built from the same response.
					return classifyMap.get(firstData.get(firstIndex));
				}

				@Nullable
				@Override
				public List<String> provideThirdData(int firstIndex, int secondIndex) {
					// Sets category and material as a side effect whenever the picker asks for
					// third-level data for an index pair. It returns null because isOnlyTwo
					// reports just two columns.
					category = classifyIDList.get(firstIndex).getId();
					material = classifyIDMap.get(firstData.get(firstIndex)).get(secondIndex).getId();
					return null;
				}

				@Override
				public boolean isOnlyTwo() {
					return true;
				}

			};

			LinkagePicker picker = new LinkagePicker<>(this, provider);
			picker.setCycleDisable(true);
			picker.setUseWeight(true);
			picker.setLabel("", "");
			// Opens on the first category and its first sub-category.
			picker.setSelectedIndex(0, 0);
			picker.setContentPadding(10, 0);
			picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
				@Override
				public void onPicked(String first, String second, String third) {
					// Shows the pick as "first>second"; the ids that data will send were already
					// stored by provideThirdData.
					classify_tv.setText(first+">"+second);
					Log.e("分类数据1",category);
					Log.e("分类数据2",material);
				}
			});
			picker.show();
		}
	}
}
