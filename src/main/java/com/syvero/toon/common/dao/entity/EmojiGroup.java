package com.syvero.toon.common.dao.entity;

/**
 * One emoji pack of the user's own packs as kept in the table of EmojiGroupDao: its id, name,
 * introduction and cover address, its place among the packs (sort, ascending) and isShow, 0 for a
 * pack that is shown.
 */
public class EmojiGroup {

    private String packId;
    private String packName;
    private String packIntro;
    private String packIconUrl;
    private Integer sort;
    private Short isShow;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackIntro() {
        return packIntro;
    }

    public void setPackIntro(String packIntro) {
        this.packIntro = packIntro;
    }

    public String getPackIconUrl() {
        return packIconUrl;
    }

    public void setPackIconUrl(String packIconUrl) {
        this.packIconUrl = packIconUrl;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Short getIsShow() {
        return isShow;
    }

    public void setIsShow(Short isShow) {
        this.isShow = isShow;
    }
}
