/*
 * Builds the main market screen. onCreateView inflates the layout, then init wires the search box
 * and avatar header to start their activities, fills an eight-entry category grid and a two-column
 * staggered list, then initData_b fills the banner lists and initView configures and starts the
 * banner. The calls must run in this order: initView reads market_banner, found in init, and
 * imagePath and imageTitle, filled by initData_b, so running it earlier would hit null fields.
 * Banner slides are drawn through Glide by the inner MyImageLoader, banner taps reach the empty
 * OnBannerClick, and onNetChanged only logs the network state.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Adapter.PrivilegeAdapter;
import com.elraren.yiwu.Adapter.MarketRCAdapter;
import com.elraren.yiwu.Bean.CliassifyBean;
import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.AndKilnActivity;
import com.elraren.yiwu.activity.AuctionActivity;
import com.elraren.yiwu.activity.BarterActivity;
import com.elraren.yiwu.activity.ClassifyActivity;
import com.elraren.yiwu.activity.ExtractActivity;
import com.elraren.yiwu.activity.IntegralActivity;
import com.elraren.yiwu.activity.SearchActivity;
import com.elraren.yiwu.activity.StoreActivity;
import com.elraren.yiwu.activity.UserCentreActivity;
import com.elraren.yiwu.base.BaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MarketFragment extends BaseFragment implements OnBannerListener {
    /**
     * Root view inflated in onCreateView; init finds every child through it, so init must not run
     * before the inflate.
     */
    private View view;
    private TextView market_seek_tv;//搜索
    private Banner market_banner;//轮播图
    private List<CliassifyBean> mCliassifyBeanslist;//网格数据
    private PrivilegeAdapter mCliassifyAdaptger;//网格适配器
    private GridView column_gv;//网格
    private RecyclerView market_rc;//瀑布流
    /**
     * Created once with the fragment and handed to MarketRCAdapter by reference, so initData
     * refills this same list rather than replacing it.
     */
    private List<MarketRCBean> data = new ArrayList<>();//瀑布流集合
    private ArrayList<String> imageTitle;
    private ArrayList<Integer> imagePath;
    private MyImageLoader mMyImageLoader;
    private RelativeLayout head_rl;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_market, container, false);
        init();//初始化组件
        initData_b();//初始化轮播图数据
        initView();//初始化轮播图
        return view;
    }

    private void init() {
        //搜索事件
        market_seek_tv = view.findViewById(R.id.market_seek_tv);
        // A tap opens SearchActivity from the hosting activity.
        market_seek_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        //头像事件
        head_rl = view.findViewById(R.id.head_rl);
        // A tap on the header area opens UserCentreActivity.
        head_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserCentreActivity.class);
                startActivity(intent);
            }
        });
        //轮播图
        market_banner = view.findViewById(R.id.market_banner);
       //网格
        column_gv = view.findViewById(R.id.column_gv);
        // The order of these add calls fixes each entry's grid position, and the click switch
        // below picks the activity by that position.
        mCliassifyBeanslist = new ArrayList<>();
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.auction_03, "拍卖"));
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.and_kiln_03, "押窑"));
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.authenticate_03, "鉴宝"));
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.deal_03, "易物"));
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.store_03, "店铺"));
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.integral_03, "积分"));
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.extract_03, "抽奖"));
        mCliassifyBeanslist.add(new CliassifyBean(R.mipmap.classify_03, "全部类目"));
        // The adapter gets the list itself, so the entries shown are exactly the eight added
        // above.
        mCliassifyAdaptger = new PrivilegeAdapter(mCliassifyBeanslist, getActivity());
        column_gv.setAdapter(mCliassifyAdaptger);
        column_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped grid position, which is the index into mCliassifyBeanslist; for
                // example a tap on the fifth cell gives i = 4 and opens StoreActivity, so
                // reordering the list without changing these cases sends taps to other activities.
                switch (i){
                    case 0://拍卖
                        Intent intent = new Intent(getActivity(), AuctionActivity.class);
                        startActivity(intent);
                        break;
                    case 1://押窑
                        Intent intent1 = new Intent(getActivity(), AndKilnActivity.class);
                        startActivity(intent1);
                        break;
                    case 3://易物
                        Intent intent2 = new Intent(getActivity(), BarterActivity.class);
                        startActivity(intent2);
                        break;
                    case 4://店铺
                        Intent intent3 = new Intent(getActivity(), StoreActivity.class);
                        startActivity(intent3);
                        break;
                    case 5://积分
                        Intent intent4 = new Intent(getActivity(), IntegralActivity.class);
                        startActivity(intent4);
                        break;
                    case 6://抽奖
                        Intent intent5 = new Intent(getActivity(), ExtractActivity.class);
                        startActivity(intent5);
                        break;
                    case 7://全部分类
                        Intent intent6 = new Intent(getActivity(), ClassifyActivity.class);
                        startActivity(intent6);
                        break;
                }
            }
        });
        //瀑布流
        market_rc = view.findViewById(R.id.market_rc);
        // With nested scrolling off, this list does not pass nested-scroll events to a scrolling
        // parent.
        market_rc.setNestedScrollingEnabled(false);
        // Two vertical columns, so the twelve items from initData fill six rows, with each item's
        // height set by its own content.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//瀑布流，两列
        market_rc.setLayoutManager(manager);
        // Filling data before setAdapter lets the first layout show the items without a separate
        // change notification.
        initData();//初始化瀑布流数据
        MarketRCAdapter adapter = new MarketRCAdapter(data, getActivity());
        market_rc.setAdapter(adapter);

    }

    /**
     * 瀑布流数据
     */
    private void initData() {
        // Cleared first because the field outlives the view: if onCreateView runs again on the
        // same fragment, the loop below would otherwise append a second set of twelve.
        data.clear();
        // Six passes with two items each give twelve entries that alternate between the two
        // images; each label ends with the loop index 0 to 5.
        for (int i = 0; i < 6; i++) {
            MarketRCBean bean = new MarketRCBean("张三" + i, R.mipmap.market_img_1_03);
            data.add(bean);
            MarketRCBean bean1 = new MarketRCBean("王五" + i, R.mipmap.market_img1_03);
            data.add(bean1);
        }
    }

    /**
     * 轮播图
     */
    private void initData_b() {
        //图片资源
        imagePath = new ArrayList<>();
        //标题
        imageTitle = new ArrayList<>();
        // Three entries give three slides that all use the same image resource; Banner passes each
        // entry to MyImageLoader as its path.
        imagePath.add(R.mipmap.found_bannar_03);
        imagePath.add(R.mipmap.found_bannar_03);
        imagePath.add(R.mipmap.found_bannar_03);
        //放标题的集合
        imageTitle.add("");
        imageTitle.add("");
        imageTitle.add("");

    }
    /**
     * 轮播图
     */
    private void initView() {
        //初始化自定义的图片加载器
        mMyImageLoader = new MyImageLoader();
        //设置banner样式
        market_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        market_banner.setImageLoader(mMyImageLoader);
        //设置banner动画效果
        market_banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        market_banner.setBannerTitles(imageTitle);
        //设置轮播时间
        market_banner.setDelayTime(3000);
        //设置是否自动轮播（不设置则默认自动）
        market_banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        market_banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片集合
        market_banner.setImages(imagePath)
                //设置点击事件，下标是从0开始
                .setOnBannerListener(this)
                //必须最后调用的方法，启动轮播图。
                .start();
    }


    //此处参数单位  未联网-1  移动网络0  wifi网络1
    //监听网络状态变化
    @Override
    public void onNetChanged(int netState) {
        // Values follow the convention noted above (-1 no network, 0 mobile, 1 Wi-Fi); any other
        // value matches no case and logs nothing.
        switch (netState) {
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
    //轮播图点击事件
    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * Banner calls displayImage once per slide with an entry of imagePath, here an Integer
     * resource id.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loading through the application context ties the Glide request to the app's
            // lifetime, not to the hosting activity.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

}
