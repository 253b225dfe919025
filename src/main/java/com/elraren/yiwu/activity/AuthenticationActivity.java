/*
 * Runs the identity check screen: the "compile" extra picks a display mode, ID card front and back
 * photos are chosen through PictureSelector, and the form is posted to the verification endpoint.
 * For modes "1" and "2" the form is locked, the submit button is hidden and inquire fills it from
 * the server; mode "3" keeps it editable, relabels the button and also prefills; any other value
 * leaves an empty editable form. Picked photos land in identityCardA and identityCardB from
 * onActivityResult, and authentication reads those fields, so a side is only uploaded after it has
 * been picked.
 */
package com.elraren.yiwu.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Custom.ChangeBitMap;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 认证中心
public class AuthenticationActivity extends BaseActivity {
	/**
	 * Mode string from the launching intent; compared with "1", "2" and "3" in init.
	 */
	private String compile;// 区分
	private ImageView identity_card1_tv, identity_card2_tv;
	private EditText name_et;// 姓名
	private EditText identity_card_et;
	private TextView cause_tv;// 原因
	private ZLoadingDialog loadingDialog;// 加载
	private LinearLayout cause_ll;
	private TextView certification_immediately_tv;// 立即认证
	private TextView authentication_status_title;
	/**
	 * Set in onActivityResult from the picker result; null until a front photo has been chosen.
	 */
	private List<LocalMedia> identityCardA;// 正面
	/**
	 * Same as identityCardA for the back side, set for request code 909.
	 */
	private List<LocalMedia> identityCardB;// 背面

	// 代表打开相册的标示符
	private int RESULT_LOAD_FRONT = 1;
	// 代表打开相册的标示符
	private int RESULT_LOAD_REVERSE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		init();
	}

	// 认证中心初始化
	public void init() {
		// 1已认证2认证中3认证失败
		compile = getIntent().getStringExtra("compile");

		// The loading dialog is built once here and shown by authentication.
		loadingDialog = new ZLoadingDialog(this);
		loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)// 设置类型
				.setLoadingColor(Color.BLACK)// 颜色
				.setHintText("Loading...");
		//身份证正面
		identity_card1_tv = findViewById(R.id.identity_card1_tv);
		//身份证反面
		identity_card2_tv = findViewById(R.id.identity_card2_tv);
		//姓名
		name_et = findViewById(R.id.name_et);
		//身份证号
		identity_card_et = findViewById(R.id.identity_card_et);
		//原因
		cause_ll = findViewById(R.id.cause_ll);
		//立即认证
		certification_immediately_tv = findViewById(R.id.certification_immediately_tv);
		//认证状态
		authentication_status_title = findViewById(R.id.authentication_status_title);
		//内容
		cause_tv = findViewById(R.id.cause_tv);

		// 展示状态1
		if (compile.equals("1")) {
			cause_ll.setVisibility(View.VISIBLE);
			authentication_status_title.setText("认证状态");
			cause_tv.setText("已认证");
			// Both photo views stop taking taps and both text fields stop taking focus, so nothing
			// can be edited in this mode.
			identity_card1_tv.setClickable(false);
			identity_card2_tv.setClickable(false);
			identity_card1_tv.setClickable(false);
			name_et.setFocusable(false);
			identity_card_et.setFocusable(false);
			// Hiding the submit button leaves no way to post from this mode.
			certification_immediately_tv.setVisibility(View.GONE);
			inquire();// 查询

			// 展示状态2
		} else if (compile.equals("2")) {
			cause_ll.setVisibility(View.VISIBLE);
			authentication_status_title.setText("认证状态");
			cause_tv.setText("认证中");
			identity_card1_tv.setClickable(false);
			identity_card2_tv.setClickable(false);
			name_et.setFocusable(false);
			identity_card_et.setFocusable(false);
			identity_card1_tv.setClickable(false);
			certification_immediately_tv.setVisibility(View.GONE);
			inquire();// 查询

			// 展示状态3
		} else if (compile.equals("3")) {
			// Mode 3 keeps the photo views and fields editable and relabels the submit button for
			// a new attempt.
			cause_ll.setVisibility(View.VISIBLE);
			authentication_status_title.setText("认证失败原因");
			cause_tv.setText("===================");
			cause_ll.setVisibility(View.VISIBLE);
			certification_immediately_tv.setText("重新认证");
			inquire();// 查询
		}
	}

	// 点击事件
	public void authenticationClick(View view) {
		switch (view.getId()) {
		case R.id.rollback_iv:// 返回
			finish();
			break;
		case R.id.identity_card1_tv:// 上传身份证正面
			// The front picker returns under PictureConfig.CHOOSE_REQUEST; it allows one image, no
			// camera, compresses images of 100 KB or more and hides GIFs.
			PictureSelector.create(AuthenticationActivity.this)
					.openGallery(PictureMimeType.ofImage())
					.maxSelectNum(1)// 最大图片选择数量 int
					.imageSpanCount(4)// 每行显示个数 int
					.isCamera(false)// 是否显示拍照按钮 true or false
					.compress(true)// 是否压缩 true or false
					.minimumCompressSize(100)// 小于多少kb的图片不压缩
					.selectionMode(PictureConfig.SINGLE)// 单选或多选
					.previewImage(true)// 是否可预览图片 true or false
					.enableCrop(false)// 是否裁剪 true or false
					.isGif(false)// 是否显示gif图片 true or false
					.forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
			break;
		case R.id.identity_card2_tv:// 上传身份证反面
			// Same picker settings as the front side, but the result comes back under request code
			// 909 so onActivityResult can tell the two sides apart.
			PictureSelector.create(AuthenticationActivity.this)
					.openGallery(PictureMimeType.ofImage())
					.maxSelectNum(1)// 最大图片选择数量 int
					.imageSpanCount(4)// 每行显示个数 int
					.isCamera(false)// 是否显示拍照按钮 true or false
					.compress(true)// 是否压缩 true or false
					.minimumCompressSize(100)// 小于多少kb的图片不压缩
					.selectionMode(PictureConfig.SINGLE)// 单选或多选
					.previewImage(true)// 是否可预览图片 true or false
					.enableCrop(false)// 是否裁剪 true or false
					.isGif(false)// 是否显示gif图片 true or false
					.forResult(909);//结果回调onActivityResult code
			break;
		case R.id.certification_immediately_tv:// 立即认证
			authentication();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 take a plain content Uri from the intent, decode it into a Bitmap
		// and scale it to the target ImageView; a missing file is only logged.
		if (requestCode == RESULT_LOAD_FRONT && resultCode == RESULT_OK && data != null) {
			//获取图片路径
			Uri selectedImage = data.getData();
			//图片解析成Bitmap对象
			ContentResolver contentResolver = getContentResolver();
			try {
				// 获取到图片信息
				Bitmap bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(selectedImage));
				//缩放的哪个ImageView,就获取到它的高和宽
				Bitmap zoomBitmap = ChangeBitMap.zoomBitmap(bitmap, identity_card1_tv);
				identity_card1_tv.setImageBitmap(zoomBitmap);
			} catch (FileNotFoundException e) {
				Log.e("Exception", e.getMessage(), e);
			}
		} else if (requestCode == RESULT_LOAD_REVERSE && resultCode == RESULT_OK && data != null) {
			//获取图片路径
			Uri selectedImage = data.getData();
			//图片解析成Bitmap对象
			ContentResolver contentResolver = getContentResolver();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(selectedImage));
				//缩放的哪个ImageView,就获取到它的高和宽
				Bitmap zoomBitmap = ChangeBitMap.zoomBitmap(bitmap, identity_card2_tv);
				identity_card2_tv.setImageBitmap(zoomBitmap);
			} catch (FileNotFoundException e) {
				Log.e("Exception", e.getMessage(), e);
			}
		}

		// Picker results are handled separately from the Uri branches above; a cancelled pick
		// (result not OK) leaves the stored lists unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PictureConfig.CHOOSE_REQUEST:// 身份证正面
				//图片选择结果回调
				identityCardA = PictureSelector.obtainMultipleResult(data);
				// With single selection and a maximum of one, the list holds at most one entry;
				// its compressed path is shown in the front view.
				if (identityCardA.size() > 0) {
					//压缩后的图片路径
					Glide.with(this).load(identityCardA.get(0).getCompressPath()).into(identity_card1_tv);
				}
				break;
			case 909:// 身份证反面
				identityCardB = PictureSelector.obtainMultipleResult(data);
				if (identityCardB.size() > 0) {
					Glide.with(this).load(identityCardB.get(0).getCompressPath()).into(identity_card2_tv);
				}
				break;
			default:
				break;
			}
		}
	}

	// 认证
	public void authentication() {
		// The dialog is dismissed once the request returns or fails.
		loadingDialog.show();
		// Builds a multipart form post; the two images are attached under id_imageA and id_imageB
		// only when both sides have been picked, otherwise just the text fields go out.
		PostFormBuilder authentication = OkHttpUtils.post().url(Const.authenticationUrl);
		if (identityCardA != null && identityCardB != null) {
			authentication.addFile("id_imageA", "img.jpg", new File(identityCardA.get(0).getCompressPath()));
			authentication.addFile("id_imageB", "img1.jpg", new File(identityCardB.get(0).getCompressPath()));
		}
		certification_immediately_tv.setVisibility(View.VISIBLE);// 立即认证按钮展示
		// The timestamp comes from LogInStatus.getLoginTime, alongside the name and ID number as
		// typed.
		authentication.addParams("timestamp", new LogInStatus(AuthenticationActivity.this).getLoginTime())
				.addParams("name", name_et.getText().toString())
				.addParams("id_number", identity_card_et.getText().toString())
				.build().execute(new StringCallback() {
			@Override
			public void onError(Request request, Exception e) {
				loadingDialog.dismiss();
				Log.e("Exception", "authentication", e);
				Toast.makeText(AuthenticationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				loadingDialog.dismiss();
				Log.e("认证上传返回", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					// Status "ok" closes the screen; any other status shows the server's message
					// as a toast, and a malformed body is only printed.
					if (status.equals("ok")) {
						finish();
					} else {
						Toast.makeText(AuthenticationActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 查询 1 已认证，2 认证中 3 认证失败
	public void inquire() {
		// Posts the login timestamp and, on status "ok", fills the name, ID number and both photo
		// views from the data object; photos load from Const.major + "/Public/img/" plus the
		// stored file name, so a value "a.jpg" gives Const.major + "/Public/img/a.jpg". Request
		// errors are dropped.
		OkHttpClientManager.postAsyn(Const.inquireAuthenticationUrl, new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						Log.e("认证状态数据返回", response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							String status = jsonObject.getString("status");
							String message = jsonObject.getString("message");
							if (status.equals("ok")) {
								// The data object must contain name, id_number, id_imagea and
								// id_imageb; a missing key throws JSONException, which is caught
								// and printed.
								JSONObject data = jsonObject.getJSONObject("data");
								name_et.setText(data.getString("name"));
								identity_card_et.setText(data.getString("id_number"));
								name_et.setText(data.getString("name"));
								Glide.with(getApplicationContext()).load(Const.major + "/Public/img/" + data.getString("id_imagea")).into(identity_card1_tv);
								Glide.with(getApplicationContext()).load(Const.major + "/Public/img/" + data.getString("id_imageb")).into(identity_card2_tv);
							} else {
								Toast.makeText(AuthenticationActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				, new OkHttpClientManager.Param("timestamp", new LogInStatus(AuthenticationActivity.this).getLoginTime()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Frees a bitmap's pixel memory unless it is null or already recycled, so repeated calls are
	 * harmless.
	 */
	public void recycleBitMap(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}

	@Override
	public void onNetChanged(int netMobile) {
		// Only logs: -1 no network, 0 mobile, 1 Wi-Fi; other codes do nothing.
		switch (netMobile) {
		case -1:
			Log.e("全局监听网络状态", "没有网络");
			break;
		case 0:
			Log.e("全局监听网络状态", "移动网络");
			break;
		case 1:
			Log.e("全局监听网络状态", "WIFI网络");
			break;
		default:
			break;
		}
	}
}
