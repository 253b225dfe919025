/*
 * Drives a two-level comment list in which each group row is a FindCommentBean and its children
 * are that comment's replies from getFind_comment_reply. getGroupView and getChildView render
 * names, times and HTML content with inline images through URLImageGetter, and show attached
 * images in a nested grid through CommentGvAdapter. Clicks and long-presses go to the four
 * listeners set by the setter methods. Like state lives only in this adapter, keyed by comment
 * object. addTheCommentData, addTheReplyData and addReplyList change the comment list in place and
 * then call notifyDataSetChanged.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.FindParticularsBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.MyGridView;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.Interface.OnItemClickListener;
import com.elraren.yiwu.Interface.ReplyClickListener;
import com.elraren.yiwu.Interface.RomveReplyClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class CommentExpandAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CommentExpandAdapter";
    private Context context;
    /**
     * Stored as the caller's own list object, so comments inserted here also appear in the
     * caller's list, and the reverse.
     */
    private List<FindParticularsBean.DataBean.FindCommentBean> commentBeanList;
    private List<FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean> replyBeanList;
    /**
     * The click handlers call these four listeners without a null check, so each must be set
     * before its target can be tapped. myOnClickListener handles a comment click,
     * myReplyOnClickListener a reply click, onItemClick a comment long-press, and onRecycItemClick
     * a reply long-press.
     */
    private MyOnItemClickListener myOnClickListener;
    private ReplyClickListener myReplyOnClickListener;
    private OnItemClickListener onItemClick;
    private RomveReplyClickListener onRecycItemClick;
    private int pageIndex = 1;
    //已点赞的评论,按评论对象区分
    private final Set<FindParticularsBean.DataBean.FindCommentBean> likedComments =
            Collections.newSetFromMap(new IdentityHashMap<FindParticularsBean.DataBean.FindCommentBean, Boolean>());


    public CommentExpandAdapter(Context c, List<FindParticularsBean.DataBean.FindCommentBean> commentBeanList) {
        context = c;
        this.commentBeanList = commentBeanList;
    }

    private Handler handler = new Handler();

    public void setMyOnClickListener(MyOnItemClickListener myOnClickListener){
        this.myOnClickListener = myOnClickListener;
    }

    public void setMyReplyOnClickListener(ReplyClickListener myReplyOnClickListener){
        this.myReplyOnClickListener = myReplyOnClickListener;
    }

    public void setRemoveClickListener(OnItemClickListener onItemClick){
        this.onItemClick = onItemClick;
    }

    public void setOnRecyclerViewItemClickListener(RomveReplyClickListener listener) {
        this.onRecycItemClick = listener;
    }

    /*分组的个数*/
    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    /*每组子元素的个数*/
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null reply list counts as zero children. A comment with three replies gives 3, and the
        // size check below returns the same value as size() for any list.
        if(commentBeanList.get(groupPosition).getFind_comment_reply() == null){
            return 0;
        }

        return commentBeanList.get(groupPosition).getFind_comment_reply().size()>0?commentBeanList.get(groupPosition).getFind_comment_reply().size(): 0;
    }

    /*获取指定组位置处的数据*/
    @Override
    public Object getGroup(int groupPosition) {

        return commentBeanList.get(groupPosition);
    }

    /*获取指定组中的子元素位置处的数据*/
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition must be below getChildrenCount(groupPosition); a comment whose reply list
        // is null has no valid childPosition.
        return commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition);
    }

    /*取得给定分组给定子位置的数据
     *
     * */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The base class packs both positions into one long, so replies in different groups get
        // distinct ids: (2, 1) and (1, 2) map to different values.
        long childId = getCombinedChildId(groupPosition, childPosition);

        return childId;
    }

    /*对一级节点进行设置*/
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuses the GroupHolder from a recycled row's tag, so the id lookups run once per
        // inflated row.
        GroupHolder groupHolder = null;
        if (convertView == null) {
            //加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_layout, parent, false);
            //建立内部类
            groupHolder = new GroupHolder(convertView);
            //给convertView设置标签
            convertView.setTag(groupHolder);

        } else {
            //取出标签
            groupHolder = (GroupHolder) convertView.getTag();
        }

        //加载图片
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
        // Shows default_head while loading and on failure, and first loads a copy at 10% of full
        // size so a small preview appears early. getMember() must be non-null for every comment.
        Glide.with(context).load(Const.major + "/Public/img/" + commentBeanList.get(groupPosition).getMember().getAvatar()).apply(options)
                .thumbnail(0.1f).into(groupHolder.head_portrait_iv);

        //显示名字
        groupHolder.name_tv.setText(commentBeanList.get(groupPosition).getMember().getName());
        //显示时间
        groupHolder.time_tv.setText(commentBeanList.get(groupPosition).getTime());
        //显示评论内容
        URLImageGetter imageGetter = new URLImageGetter(context,groupHolder.comment_item_tv);
        // Html.fromHtml treats raw newlines as plain whitespace, so each "\n" becomes <br /> first
        // to keep line breaks. The image getter supplies the drawables for any <img> tags in the
        // content.
        groupHolder.comment_item_tv.setText(Html.fromHtml(commentBeanList.get(groupPosition).getContent().replace("\n","<br />"),imageGetter,null));

        // Listeners are set again on every bind because a recycled row would otherwise keep
        // handlers that captured the position of the comment it showed before.
        groupHolder.head_w_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCentreActivity.class);
                // Passes the comment author's member id under the extra key "id".
                intent.putExtra("id",commentBeanList.get(groupPosition).getMember().getId());
                context.startActivity(intent);
            }
        });

        groupHolder.comment_item_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.e("长按删除位置",""+groupPosition);
                // Returning true below consumes the long-press, so the click handler set next does
                // not also fire.
                onItemClick.onLongClick(groupPosition);
                return true;
            }
        });

        groupHolder.comment_item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onItemClick(groupPosition,v);
            }
        });

        // A final copy is needed because the anonymous listener can only capture effectively final
        // locals, and groupHolder is assigned twice above.
        final GroupHolder groupHolder1 = groupHolder;
        // Captures the comment object, not its position, so the toggle stays on the right comment
        // even after addTheCommentData shifts every position down by one. The set compares by
        // identity, so two comments with equal fields are liked separately.
        final FindParticularsBean.DataBean.FindCommentBean likeComment = commentBeanList.get(groupPosition);
        // Repaints from the set on every bind: red if this comment is liked, otherwise the filter
        // is cleared, so a recycled row does not keep another comment's red tint.
        if (likedComments.contains(likeComment)){
            groupHolder.like_iv.setColorFilter(Color.parseColor("#FF5C5C"));
        }else {
            groupHolder.like_iv.clearColorFilter();
        }
        // Toggles this comment's like state and tints this row's icon grey or red.
        groupHolder.like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likedComments.contains(likeComment)){
                    likedComments.remove(likeComment);
                    groupHolder1.like_iv.setColorFilter(Color.parseColor("#aaaaaa"));
                }else {
                    likedComments.add(likeComment);
                    groupHolder1.like_iv.setColorFilter(Color.parseColor("#FF5C5C"));
                }
            }
        });

        // Both branches are needed for recycled rows. A bind with images gets a new
        // CommentGvAdapter over this comment's images, and a bind without them hides the grid.
        if (commentBeanList.get(groupPosition).getImage_json() != null && commentBeanList.get(groupPosition).getImage_json().length > 0) {
            //设置显示
            groupHolder.img_comment_gv.setVisibility(View.VISIBLE);
            CommentGvAdapter commentGvAdapter = new CommentGvAdapter(commentBeanList.get(groupPosition).getImage_json(), context);
            groupHolder.img_comment_gv.setAdapter(commentGvAdapter);
        }else {
            groupHolder.img_comment_gv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /*对子节点进行设置时*/
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            //没有获取过View，去加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // A null was_member becomes an empty string, so the reply still renders with an empty name
        // after 回复.
        String replyName = commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition).getReply_member().getName();
        String replyWasName = commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition).getWas_member()!=null?
                commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition).getWas_member().getName():"";
        URLImageGetter getter = new URLImageGetter(context,holder.tv_content);
        // With replier "A", replied-to member "B" and content "hi", the text reads "A 回复 B hi",
        // with both names coloured #0066cc; the content itself goes through fromHtml as markup.
        holder.tv_content.setText(Html.fromHtml("<font color='#0066cc'>"+replyName+"</font>"+""+" 回复"+""+" <font color='#0066cc'>"+replyWasName+"</font>"+" "+commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition).getContent(),getter,null));

        //如果有图片设置显示图片
        if (commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition).getImage_json() != null && commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition).getImage_json().length > 0) {
            //设置显示
            holder.img_comment_gv.setVisibility(View.VISIBLE);
            CommentGvAdapter commentGvAdapter = new CommentGvAdapter(commentBeanList.get(groupPosition).getFind_comment_reply().get(childPosition).getImage_json(), context);
            holder.img_comment_gv.setAdapter(commentGvAdapter);
        }else {
            holder.img_comment_gv.setVisibility(View.GONE);

        }
        holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hands over the group and child positions plus the pressed view; returning true
                // consumes the long-press, so the click handler below does not also fire.
                onRecycItemClick.onLongClick(groupPosition,childPosition,v);
                return true;
            }
        });

        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myReplyOnClickListener.onItemClick(groupPosition,childPosition,v);
            }
        });

        return convertView;
    }

    /**
     * 刷新评论列表
     * @param bean FindCommentBean
     */
    public void addTheCommentData(FindParticularsBean.DataBean.FindCommentBean bean){
        // A null comment is rejected before the list is touched.
        if(bean == null){
            throw new IllegalArgumentException("评论数据为空!");
        }
        // Index 0 puts the new comment first and moves every existing comment down one group
        // position.
        commentBeanList.add(0,bean);
        notifyDataSetChanged();

    }

    /**
     * 刷新回复数据
     * @param bean FindCommentBean.FindCommentReplyBean
     * @param groupPosition int
     */
    public void addTheReplyData(FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean bean,int groupPosition){
        if(bean == null){
            throw new IllegalArgumentException("回复数据为空!");
        }
        Log.e(TAG,"addTheReplyData: >>>>该刷新回复列表了:"+bean.toString());
        // groupPosition must be a valid index. An existing reply list gets this reply appended, so
        // it shows last under its comment; a comment with no list gets a new ArrayList holding
        // just this reply.
        if (commentBeanList.get(groupPosition).getFind_comment_reply() != null){
            commentBeanList.get(groupPosition).getFind_comment_reply().add(bean);
        }else {
            List<FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean> list = new ArrayList<>();
            list.add(bean);
            commentBeanList.get(groupPosition).setFind_comment_reply(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新回复列表
     * @param list List<FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean>
     * @param groupPosition int
     */
    private void addReplyList(List<FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean> list,int groupPosition){
        // When a reply list exists, its contents are replaced in place and the same list object is
        // kept. Otherwise the passed list itself is stored, so later changes to it show here too.
        if(commentBeanList.get(groupPosition).getFind_comment_reply() != null){
            commentBeanList.get(groupPosition).getFind_comment_reply().clear();
            commentBeanList.get(groupPosition).getFind_comment_reply().addAll(list);
        }else {
            commentBeanList.get(groupPosition).setFind_comment_reply(list);
        }

        notifyDataSetChanged();
    }
    /*取得用于一个分组的ID，该分组拥有特定的组位置*/
    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions; getChildId feeds the same positions into
        // getCombinedChildId.
        return groupPosition;
    }

    /*如果返回true，意味着相同的ID总是引用相同的对象*/
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /* 无论一个子项目是当前可选时，当指定组和子项目位置*/
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat every reply row as selectable and report child
        // clicks.
        return true;
    }


    /**
     * Views of one comment row, looked up once when comment_layout is inflated and reused for
     * every later bind of that row.
     */
    private class GroupHolder {
        private CircleImageView head_portrait_iv;
        private TextView name_tv;
        private TextView time_tv;
        private TextView comment_item_tv;
        private MyGridView img_comment_gv;
        private ImageView like_iv;
        private TextView like_tv;
        private RelativeLayout like_ll;
        private RelativeLayout head_w_rl;
        public GroupHolder(View v) {
            head_portrait_iv = v.findViewById(R.id.head_portrait_iv);
            like_iv = v.findViewById(R.id.like_iv);
            like_tv = v.findViewById(R.id.like_tv);
            like_ll = v.findViewById(R.id.like_ll);
            time_tv = v.findViewById(R.id.time_tv);
            name_tv = v.findViewById(R.id.name_tv);
            comment_item_tv = v.findViewById(R.id.comment_item_tv);
            img_comment_gv = v.findViewById(R.id.img_comment_gv);
            head_w_rl = v.findViewById(R.id.head_w_rl);
        }
    }

    private class ChildHolder {
        private GridView img_comment_gv;
        private TextView tv_content;


        public ChildHolder(View v) {
            // The reply text is found under the id conmment_item_h in comment_item_layout.
            tv_content = v.findViewById(R.id.conmment_item_h);
            img_comment_gv = v.findViewById(R.id.img_comment_gv);
        }

    }

}
