/*
 * Fills a product card row from a JSON message that holds an image URL, title, price, link title
 * and link URL, and decides whether the row's time header shows. The holder attaches itself to the
 * row view as its tag. Unlike the message holders, it takes the message, position and previous
 * message as bind arguments.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.system.utils.Utils;

import org.json.JSONObject;

public class ProductMessageHolder {
    private ImageView image;
    private TextView productName;
    private TextView price;
    private Button sendButton;
    private TextView dateView;
    private Context context;

    ProductMessageHolder(View itemView) {
        context = itemView.getContext();
        image = (ImageView) itemView.findViewById(R.id.kf5_message_item_product_img);
        productName = (TextView) itemView.findViewById(R.id.kf5_message_item_product_product_name);
        price = (TextView) itemView.findViewById(R.id.kf5_message_item_product_product_money);
        sendButton = (Button) itemView.findViewById(R.id.kf5_message_item_product_btn_send_info);
        dateView = (TextView) itemView.findViewById(R.id.kf5_tvDate);
        // Storing the holder as the view tag lets a later caller fetch it back from the view with
        // getTag.
        itemView.setTag(this);
    }

    public void bind(IMMessage message, int position, IMMessage preMessage) {
        try {
            String msg = message.getMessage();
            JSONObject json = new JSONObject(msg);
            // getString throws when a key is missing, so any missing field sends control to the
            // catch and leaves every view with its previous content.
            final String imgUrl = json.getString("img_url");
            String title = json.getString("title");
            String price = json.getString("price");
            String linkTitle = json.getString("link_title");
            final String linkUrl = json.getString("link_url");

            Glide.with(context).asBitmap().load(imgUrl).into(image);
            productName.setText(title);
            this.price.setText(price);
            sendButton.setText(linkTitle);
            // The click only reaches the activity when the button's context is a KF5ChatActivity;
            // otherwise it does nothing.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (context instanceof KF5ChatActivity) {
                        KF5ChatActivity chatActivity = (KF5ChatActivity) context;
                        chatActivity.onProductLinkClick(linkUrl);
                    }
                }
            });

            if (position == 0) {
                // A first-row message with no creation time, that is below 1, shows the current
                // time in seconds instead.
                if (message.getCreated() < 1) {
                    dateView.setText(Utils.formatTime(System.currentTimeMillis() / 1000L));
                } else {
                    dateView.setText(Utils.formatTime(message.getCreated()));
                }
                dateView.setVisibility(View.VISIBLE);
                dateView.setBackgroundResource(R.drawable.kf5_message_item_with_date_bg);
            } else {
                // Later rows show the time only when more than 120 has passed since preMessage,
                // the same rule as the base holder; with no previous message the header is hidden.
                if (preMessage == null) {
                    dateView.setVisibility(View.GONE);
                } else {
                    if (message.getCreated() - preMessage.getCreated() > 120) {
                        dateView.setText(Utils.formatTime(message.getCreated()));
                        dateView.setVisibility(View.VISIBLE);
                        dateView.setBackgroundResource(R.drawable.kf5_message_item_with_date_bg);
                    } else {
                        dateView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, in parsing or in binding, is only printed; the row stays as it was.
            e.printStackTrace();
        }
    }
}
