package com.syvero.toon.business.contact.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.util.ContactToolUtil;
import com.syvero.toon.common.toontnp.contact.TNPContactFriend;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.Locale;

/**
 * The views of one card row (layout item_contact_feed): an optional letter section above it, the
 * avatar, the title (a contact's remark name in its place when it has one) and the subtitle. Shared by the contact list adapters.
 */
class ContactFeedHolder {

    private static ToonDisplayImageConfig sAvatarConfig;

    final View itemView;
    final TextView section;
    final View row;
    final ImageView avatar;
    final TextView title;
    final TextView subtitle;

    ContactFeedHolder(View itemView) {
        this.itemView = itemView;
        section = (TextView) itemView.findViewById(R.id.tv_contact_feed_section);
        row = itemView.findViewById(R.id.rl_contact_feed_item);
        avatar = (ImageView) itemView.findViewById(R.id.iv_contact_feed_avatar);
        title = (TextView) itemView.findViewById(R.id.tv_contact_feed_title);
        subtitle = (TextView) itemView.findViewById(R.id.tv_contact_feed_subtitle);
    }

    private static ToonDisplayImageConfig avatarConfig() {
        if (sAvatarConfig == null) {
            sAvatarConfig = new ToonDisplayImageConfig.Builder()
                    .showImageOnLoading(R.drawable.default_head_person132)
                    .showImageForEmptyUri(R.drawable.default_head_person132)
                    .showImageOnFail(R.drawable.default_head_person132)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sAvatarConfig;
    }

    /**
     * @param previous   the card shown above, or null for the first row
     * @param sections   whether letter sections are shown
     * @param highlight  the text to colour in the title, or null
     * @param background whether the row gets the pressed-state background
     */
    void bind(TNPFeed feed, TNPFeed previous, boolean sections, String highlight, boolean background) {
        String letter = ContactToolUtil.getSection(feed);
        if (sections && (previous == null || !letter.equals(ContactToolUtil.getSection(previous)))) {
            section.setVisibility(View.VISIBLE);
            section.setText(letter);
        } else {
            section.setVisibility(View.GONE);
        }
        row.setBackgroundResource(background ? R.drawable.selector_contact_item : 0);
        String name = feed.getTitle();
        if (feed instanceof TNPContactFriend && !TextUtils.isEmpty(((TNPContactFriend) feed).getRemarkName())) {
            name = ((TNPContactFriend) feed).getRemarkName();
        }
        title.setText(highlight(name, highlight, Color.parseColor("#2B8CFF")));
        subtitle.setText(feed.getSubtitle());
        subtitle.setVisibility(TextUtils.isEmpty(feed.getSubtitle()) ? View.GONE : View.VISIBLE);
        ToonImageLoader.getInstance().displayImage(feed.getAvatarId(), avatar, avatarConfig());
    }

    /**
     * @return the text with the key (the first place it occurs, any case) in the colour
     */
    static CharSequence highlight(String text, String key, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        int start = text.toLowerCase(Locale.ROOT).indexOf(key.toLowerCase(Locale.ROOT));
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
