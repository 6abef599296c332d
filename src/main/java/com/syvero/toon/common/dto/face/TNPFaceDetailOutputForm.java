/*
 * Holds the details of one face pack for output: its id, name, price text, total, orderable and
 * bought counts, status, cover picture, download flag and its list of FaceDetail entries. Values
 * go in and out through paired getters and setters, and toString prints every field on one line.
 */
package com.syvero.toon.common.dto.face;

import com.syvero.toon.business.face.bean.FaceDetail;

import java.util.List;

public class TNPFaceDetailOutputForm {
    private long faceBagId;//表情包id
    private String name; //表情包名
    private String price; //购买价格
    /**
     * totals, remain, lineTime, slogan, orderBy and picId are public, so they can be read or
     * written directly as well as through their accessors; the other fields are reached only
     * through accessors.
     */
    public int totals; //该表情总数
    public int remain; //可订购数量
    private int status; //状态码
    public String lineTime;
    private int amount; //已购买数量
    public String slogan; //表情包宣传语
    private String intro; //表情包介绍
    private String mark; //表情包标签
    public int orderBy;
    public String picId; //图片fid
    private String picUrl; //封面图片路径
    private int isDownload; // 是否下载
    /**
     * Holds whatever list the setter was given and stays null until set; toString prints it
     * through the list's own toString.
     */
    private List<FaceDetail> faceResultList;

    public long getFaceBagId() {
        return faceBagId;
    }

    public void setFaceBagId(long faceBagId) {
        this.faceBagId = faceBagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The price is kept as text, so no numeric check or rounding happens here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The download flag is an int rather than a boolean, and this class puts no limit on its
     * value.
     */
    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public List<FaceDetail> getFaceResultList() {
        return faceResultList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getFaceResultList.
     */
    public void setFaceResultList(List<FaceDetail> faceResultList) {
        this.faceResultList = faceResultList;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public String getLineTime() {
        return lineTime;
    }

    public void setLineTime(String lineTime) {
        this.lineTime = lineTime;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    /**
     * String fields print inside single quotes while numbers and picId print bare; a null string
     * shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "TNPFaceDetailOutputForm{" +
                "faceBagId=" + faceBagId +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", totals=" + totals +
                ", remain=" + remain +
                ", status=" + status +
                ", lineTime='" + lineTime + '\'' +
                ", amount=" + amount +
                ", slogan='" + slogan + '\'' +
                ", intro='" + intro + '\'' +
                ", mark='" + mark + '\'' +
                ", orderBy=" + orderBy +
                ", picId=" + picId +
                ", picUrl='" + picUrl + '\'' +
                ", isDownload=" + isDownload +
                ", faceResultList=" + faceResultList +
                '}';
    }
}
