package com.syvero.toon.message.chat.itembean;

/**
 * One emoji of the chat's emoji panel: a built-in one (its drawable and code, such as "[微笑]",
 * with its gif) or one of a downloaded pack (its file name, icon and gif, local and remote), and
 * the pack and panel tab it belongs to.
 */
public class ItemEmoji {

    private int emojiResId;
    private String emojiDesc;
    private String emojiGif;
    private String emojiPackId;
    private String tagPackId;
    private String emojiFileName;
    private String emojiIcon;
    private String emojiIconId;
    private String emojiIconUrl;
    private String emojiGifId;
    private String emojiGifUrl;
    private Integer sort;
    private String emojiId;

    public void setEmojiResId(int emojiResId) {
        this.emojiResId = emojiResId;
    }

    public void setEmojiDesc(String emojiDesc) {
        this.emojiDesc = emojiDesc;
    }

    public void setEmojiGif(String emojiGif) {
        this.emojiGif = emojiGif;
    }

    public void setEmojiPackId(String emojiPackId) {
        this.emojiPackId = emojiPackId;
    }

    public void setTagPackId(String tagPackId) {
        this.tagPackId = tagPackId;
    }

    public void setEmojiFileName(String emojiFileName) {
        this.emojiFileName = emojiFileName;
    }

    public void setEmojiIcon(String emojiIcon) {
        this.emojiIcon = emojiIcon;
    }

    public void setEmojiIconId(String emojiIconId) {
        this.emojiIconId = emojiIconId;
    }

    public void setEmojiIconUrl(String emojiIconUrl) {
        this.emojiIconUrl = emojiIconUrl;
    }

    public void setEmojiGifId(String emojiGifId) {
        this.emojiGifId = emojiGifId;
    }

    public void setEmojiGifUrl(String emojiGifUrl) {
        this.emojiGifUrl = emojiGifUrl;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public int getEmojiResId() {
        return emojiResId;
    }

    public String getEmojiDesc() {
        return emojiDesc;
    }

    public String getEmojiPackId() {
        return emojiPackId;
    }

    public String getEmojiIcon() {
        return emojiIcon;
    }

    public String getEmojiIconUrl() {
        return emojiIconUrl;
    }

    public String getEmojiGifUrl() {
        return emojiGifUrl;
    }
}
