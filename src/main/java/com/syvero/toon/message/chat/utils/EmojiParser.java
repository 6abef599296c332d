/*
 * Supplies the emoji data for the chat emoji panel through one shared, lazily created instance.
 * getMyEmojiGroups builds the list of panel tabs: a built-in default pack, then a recommended pack
 * when stored recommendations exist, then every group the face provider returns, ordered by sort
 * value. getEmojisByPackId turns a tab's pack id back into its emojis. "0" builds the built-in set
 * from the EMOJI arrays, "-1" reads the stored recommendations, and any other id is looked up
 * through the face provider. Each emoji and tab carries its pack id twice, as pack id and as tag
 * pack id.
 */
package com.syvero.toon.message.chat.utils;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.face.contract.IFaceProvider;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.itembean.ItemEmoji;
import com.syvero.toon.message.chat.itembean.TagEmoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 表情获取
 */
public class EmojiParser {

    /**
     * volatile, so a thread that reads a non-null reference in getInstance also sees the fully
     * constructed object.
     */
    private static volatile EmojiParser mInstance;

    /**
     * Double-checked locking. After the instance exists, the unsynchronized read returns it
     * without locking. The second read inside the lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static EmojiParser getInstance(){
        EmojiParser result = mInstance;
        if (result == null) {
            synchronized (EmojiParser.class) {
                result = mInstance;
                if (result == null) {
                    mInstance = result = new EmojiParser();
                }
            }
        }
        return result;
    }

    private EmojiParser() {
        // Once the instance is set, any further construction throws, so only the first
        // construction succeeds.
        if (mInstance != null) {
            throw new IllegalStateException("Already initialized.");
        } else {
            getDefaultEmoji();
        }
    }
    //默认的emoji包packID
    public static final String DEFAULT_EMOJI_PACK_ID = "0";
    //推荐的packId
    public static final String DEFAULT_RECOMMEND_EMOJI_PACK_ID = "-1";


    /**
     * 获取默认emoji
     * （非自定义emoji）
     */
    public List<ItemEmoji> getDefaultEmoji() {
        // The face array sets the count. TOON_EMOJI_CODE is read with the same index, so it must
        // be at least as long. A new list is built on every call.
        int length = EMOJI.TOON_EMOJI_FACE.length;
        List<ItemEmoji> defaultEmojis = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            ItemEmoji itemNormal = new ItemEmoji();
            itemNormal.setEmojiResId(EMOJI.TOON_EMOJI_FACE[i]);
            itemNormal.setEmojiDesc(EMOJI.TOON_EMOJI_CODE[i]);
            //只有前64个默认表情有gif
            if(i < 64){
                // Only indices 0 to 63 get a gif, so TOON_EMOJI_FACE_GIF needs 64 entries whenever
                // there are at least 64 faces.
                itemNormal.setEmojiGif(EMOJI.TOON_EMOJI_FACE_GIF[i]);
            }
            itemNormal.setEmojiPackId(DEFAULT_EMOJI_PACK_ID);
            itemNormal.setTagPackId(DEFAULT_EMOJI_PACK_ID);
            defaultEmojis.add(itemNormal);
        }
        return defaultEmojis;
    }

    /**
     * 获取推荐emoji
     */
    public List<ItemEmoji> getRecommendEmoji() {
        List<ItemEmoji> recommendFaceBage = SharedPreferencesUtil.getInstance().getRecommendFaceBage();
        return recommendFaceBage;
    }

    /**
     * 根据packId获取表情集合
     */
    public List<ItemEmoji> getEmojisByPackId(String emojiPackId) {

        List<ItemEmoji> emojis;
        // TextUtils.equals accepts null, so a null id matches neither constant and falls through
        // to the provider lookup.
        if (TextUtils.equals(DEFAULT_EMOJI_PACK_ID, emojiPackId)) {
            //获取默认表情
            emojis = getDefaultEmoji();
        } else if(TextUtils.equals(DEFAULT_RECOMMEND_EMOJI_PACK_ID,emojiPackId)){
            emojis = getRecommendEmoji();
        } else {
            // Starts empty, so a missing provider yields an empty list rather than null.
            emojis = new ArrayList<>();

            IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);

            if (faceProvider != null) {

                //查询该表情组下的表情信息
                List<EmojiDetail> emojiDetails = faceProvider.queryEmojiDetailByPackId(emojiPackId);
                for (EmojiDetail ed : emojiDetails) {
                    ItemEmoji item = new ItemEmoji();
                    // The emoji name serves as both the file name and the description.
                    item.setEmojiFileName(ed.getEmojiName());
                    item.setEmojiDesc(ed.getEmojiName());

                    item.setEmojiIcon(ed.getEmojiIcon());
                    item.setEmojiIconId(ed.getEmojiIconId());
                    item.setEmojiIconUrl(ed.getEmojiIconUrl());

                    item.setEmojiGif(ed.getEmojiGif());
                    item.setEmojiGifId(ed.getEmojiGifId());
                    item.setEmojiGifUrl(ed.getEmojiGifUrl());

                    item.setSort(ed.getSort());
                    item.setEmojiId(ed.getEmojiId());
                    // The group's pack id fills both pack id fields, matching the tab built for
                    // the same group in getMyEmojiGroups.
                    item.setEmojiPackId(ed.getPackId());
                    item.setTagPackId(ed.getPackId());

                    emojis.add(item);
                }
            }

        }

        return emojis;
    }

    /**
     * 获取自定义表情top栏
     */
    public List<TagEmoji> getMyEmojiGroups() {
        List<TagEmoji> tags = new ArrayList<>();
        //添加一个默认的组
        TagEmoji defF = new TagEmoji();
        // The default tab is always present and takes sort 0, so it sorts first unless a provider
        // group has a smaller sort value.
        defF.setTagPackId(DEFAULT_EMOJI_PACK_ID);
        defF.setPackId(DEFAULT_EMOJI_PACK_ID);
        defF.setIconRes(R.drawable.toon_emoji_001);
        defF.setPackName("默认");
        defF.setSort(0);
        tags.add(defF);
        //是否有推荐
        boolean  isRecommend = false;
        List<ItemEmoji> recommendList = SharedPreferencesUtil.getInstance().getRecommendFaceBage();
        // A null or empty stored list means no recommended tab, and isRecommend stays false.
        if (recommendList != null && recommendList.size() > 0) {
            isRecommend = true;
            //推荐 放到默认表情后面
            TagEmoji recF = new TagEmoji();
            recF.setPackId(DEFAULT_RECOMMEND_EMOJI_PACK_ID);
            recF.setTagPackId(DEFAULT_RECOMMEND_EMOJI_PACK_ID);
            recF.setIconRes(R.drawable.panel_emoji_recommend);
            recF.setPackName("推荐");
            recF.setSort(1);
            // Inserted at index 1, directly after the default tab; its sort value of 1 keeps it
            // there after sorting.
            tags.add(1, recF);
        }


        IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);

        if (faceProvider != null) {
            //查询全部表情组信息
            List<EmojiGroup> emojiGroups = faceProvider.queryAllEmojiGroup();
            for (EmojiGroup eg : emojiGroups) {
                TagEmoji item = new TagEmoji();
                item.setPackIconUrl(eg.getPackIconUrl());
                item.setPackId(eg.getPackId());
                item.setPackName(eg.getPackName());
                // Narrowed to short, so a sort value outside -32768..32767 wraps around.
                item.setSort(eg.getSort().shortValue());
                item.setTagPackId(eg.getPackId());
                tags.add(item);
            }

        }

        // Sorting only runs when provider groups were appended beyond the built-in tabs; the
        // built-in tabs alone are already in order 0, 1.
        if ((isRecommend && tags.size() > 2) || (!isRecommend && tags.size() > 1)) {
            // 使用 Collections 定义匿名 Comparator 来定义排序规则

            Collections.sort(tags, new Comparator<TagEmoji>() {
                // 重写 compare() 方法， 按sort由小到大排序
              @Override
                public int compare(TagEmoji msg1, TagEmoji msg2) {
                    // Collections.sort is stable, so equal sort values keep insertion order.
                    // Example: default(0), recommend(1), A(3), B(1) becomes default, recommend, B,
                    // A, with B after recommend because it was added later.
                    return msg1.getSort() > msg2.getSort() ? 1
                            : (msg1.getSort() < msg2.getSort() ? -1 : 0);

                }
            });
        }
        return tags;
    }
}
