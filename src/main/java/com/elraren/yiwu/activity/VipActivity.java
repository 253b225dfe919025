/*
 * Shows the VIP page: a grid of six privilege entries and a join button that opens a recharge
 * sheet. init builds the privilege list with one shared icon and hands it to PrivilegeAdapter. It
 * also inflates the recharge layout into a single Dialog that is shown again on every join tap.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.elraren.yiwu.Adapter.PrivilegeAdapter;
import com.elraren.yiwu.Bean.CliassifyBean;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity {
    private Button join_bt;
    private GridView privilege;
    private Dialog dialog;
    private View comment_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        init();
    }

    public void init(){
        join_bt= findViewById(R.id.join_bt);
        privilege=findViewById(R.id.privilege);
        List<CliassifyBean> classify=new ArrayList<>();
        classify.add(new CliassifyBean(R.mipmap.privilege_001,"专属标识"));
        classify.add(new CliassifyBean(R.mipmap.privilege_001,"专属折扣"));
        classify.add(new CliassifyBean(R.mipmap.privilege_001,"专属内容"));
        classify.add(new CliassifyBean(R.mipmap.privilege_001,"专属积分加成"));
        classify.add(new CliassifyBean(R.mipmap.privilege_001,"专属积分商品"));
        classify.add(new CliassifyBean(R.mipmap.privilege_001,"免手续费特权"));
        PrivilegeAdapter  privilegeAdapter=new PrivilegeAdapter(classify,this);
        privilege.setAdapter(privilegeAdapter);
        comment_view = LayoutInflater.from(this).inflate(R.layout.vip_recharge_layout, null);
        // Created once here, so each join tap shows the same dialog and the same inflated view.
        dialog=new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(comment_view);
        dialog.setCanceledOnTouchOutside(true);
        join_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Layout is set on every tap: the sheet is pinned to the bottom and stretched to
                 // the display's full width before it is shown.
                 Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                 Window dialogWindow=dialog.getWindow();
                 dialogWindow.setGravity(Gravity.BOTTOM);
                 WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
                 p.width = d.getWidth();    // 设置宽度
                 dialogWindow.setAttributes(p);
                 dialog.show();
            }
        });
    }

    /**
     * Only the return icon is handled; any other id does nothing.
     */
    public void VIPClick(View view){
        switch (view.getId()){
            case R.id.return_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Codes -1, 0 and 1 are logged as no network, mobile and Wi-Fi; any other code is ignored.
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
        }
    }
}
