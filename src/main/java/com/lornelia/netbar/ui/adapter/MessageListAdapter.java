/*
 * Feeds a list widget with message entries taken from the list handed to the constructor, which
 * the adapter shares with the caller rather than copying. getCount and getItem read that list
 * directly. getView inflates view_messagesact_item only when no recycled row is offered, and
 * stores a MessageHolder in the view's tag so later binds reuse the looked-up children. Each bind
 * sets the title and content and resets the MoreTextView's two layouts. Every method except
 * getItemId first offers the call to PatchProxy, which returns the patched result whenever a
 * redirect is installed.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.MessageData;
import com.lornelia.netbar.widget.textview.MoreTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Patch hook shared by all instances. While it stays null, PatchProxy.isSupport reports no
     * redirect and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private Context context;
    private List<MessageData.DataBean> list;


    public MessageListAdapter(Context context, List<MessageData.DataBean> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // Each method passes its arguments, argument types, return type and its own constant to
        // PatchProxy. A supported redirect answers in place of the code below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1584, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1584, new Class[0], Integer.TYPE)).intValue();
        }
        // Row count follows the shared list directly, so an empty list gives zero rows.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1585, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1585, new Class[]{Integer.TYPE}, Object.class);
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int postion) {
        // The position doubles as the id, so row 3 has id 3. An entry's id therefore changes
        // whenever entries before it are added or removed.
        return postion;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 1586, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 1586, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        MessageHolder holder;

        // A null view means there is no row to recycle. The layout is inflated without attaching
        // it to the parent, since the list widget does that itself, and its holder is kept in the
        // tag. A recycled view must carry that tag, or the cast below fails.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_messagesact_item, parent, false);
            holder = new MessageHolder(view);
            view.setTag(holder);
        } else {

            holder = (MessageHolder) view.getTag();

        }

        MessageData.DataBean resourceBean=list.get(position);

        // A null entry skips binding, so the row keeps the text from its previous use.
        if (resourceBean != null) {

            holder.content.setText(resourceBean.getMsg_content());

            holder.message_title.setText(resourceBean.getMsg_title());

            // Both layouts are set on every bind because rows are recycled. Otherwise a row could
            // keep whatever visibility a previous bind or user action left on these layouts.
            holder.content.setDetailLayout(View.GONE);
            holder.content.setMoreLayout(View.VISIBLE);



        }
        return view;
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById calls. Only content and
     * message_title are written by this adapter.
     */
    public class MessageHolder {

        private ImageView red_point;

        public ImageView iv_message_banner;

        public RoundedImageView icon;

        public View view_title_line;

        public TextView title;

        public TextView time;

        public MoreTextView content;

        public LinearLayout topLy;

        public TextView message_title;

        /**
         * Only some fields are looked up here; icon, title and topLy stay null.
         */
        public MessageHolder(View view) {

            content = (MoreTextView) view.findViewById(R.id.more);

            time = (TextView) view.findViewById(R.id.tv_message_time);

            red_point = (ImageView) view.findViewById(R.id.iv_message_red_point);

            iv_message_banner = (ImageView) view.findViewById(R.id.iv_message_banner);

            view_title_line = view.findViewById(R.id.view_title_line);

            message_title = (TextView) view.findViewById(R.id.message_title);

        }
    }
}
