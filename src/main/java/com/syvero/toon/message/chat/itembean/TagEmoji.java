package com.syvero.toon.message.chat.itembean;

/**
 * One tab of the chat's emoji panel: the built-in emojis, the recommended ones or a downloaded
 * pack, with its icon (a drawable, or the pack's icon address), name and place (sort, ascending).
 */
public class TagEmoji {

    private String tagPackId;
    private String packId;
    private int iconRes;
    private String packIconUrl;
    private String packName;
    private int sort;

    public void setTagPackId(String tagPackId) {
        this.tagPackId = tagPackId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPackIconUrl(String packIconUrl) {
        this.packIconUrl = packIconUrl;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTagPackId() {
        return tagPackId;
    }

    public String getPackName() {
        return packName;
    }
}
