/*
 * Carries one chat message with its ids, content, push options and sequence numbers, and lets it
 * cross process boundaries as an Android Parcelable. writeToParcel first writes the base packet's
 * timestamp and packet type and then this class's fields. readFromParcel reads them back in the
 * same order; it runs from the protected constructor that CREATOR calls. The message type kept
 * here and returned by getType is separate from the packet type held by the base class, which the
 * no-argument constructor sets to TYPE_MSG.
 */
package com.solvotec.im.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvotec.im.connect.MsgConstant.PacketType;
import com.solvotec.im.connect.packet.PacketBaseMsg;

public class PacketMsg extends PacketBaseMsg implements Parcelable {

    private long id;
    private int type;
    private String toId;
    private String fromId;
    private String content;
    private String msgId;
    private long timestamp;
    /**
     * Defaults to true, so a message built with the no-argument constructor is flagged for push
     * until setPush(false) is called.
     */
    private boolean isPush = true;
    private String pushInfo;
    private String userId;
    private long oldSeqId;
    private long seqId;
    private int priority = 0;
    private int isSendToApp;
    /**
     * Not among either constructor's arguments and never written to the parcel, so it is 0 on a
     * new message and on any copy read back from a parcel.
     */
    private int sendStatus = 0;
    private String connectId;

    public PacketMsg(){
        setPacketType(PacketType.TYPE_MSG);
    }

    /**
     * Assigns only the fields named in its arguments; unlike the no-argument constructor it does
     * not call setPacketType, and sendStatus keeps its initial 0.
     */
    public PacketMsg(long id, int type, String toId, String fromId, String content, String msgId,
            long timestamp, boolean isPush, String pushInfo, String userId, long oldSeqId,
            long seqId, int priority, int isSendToApp, String connectId) {
        this.id = id;
        this.type = type;
        this.toId = toId;
        this.fromId = fromId;
        this.content = content;
        this.msgId = msgId;
        this.timestamp = timestamp;
        this.isPush = isPush;
        this.pushInfo = pushInfo;
        this.userId = userId;
        this.oldSeqId = oldSeqId;
        this.seqId = seqId;
        this.priority = priority;
        this.isSendToApp = isSendToApp;
        this.connectId = connectId;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public byte[] packetEncode() {
        return new byte[0];
    }

    /**
     * Returns the message type held in this class, not the packet type held by the base class.
     */
    @Override
    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getOldSeqId() {
        return oldSeqId;
    }

    public void setOldSeqId(long oldSeqId) {
        this.oldSeqId = oldSeqId;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIsSendToApp() {
        return isSendToApp;
    }

    public void setIsSendToApp(int isSendToApp) {
        this.isSendToApp = isSendToApp;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getConnectId() {
        return connectId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    /**
     * Appends to the base class's text; id, msgId, timestamp and sendStatus are not included.
     */
    @Override
    public String toString() {
        return super.toString() +
                "\nseqId =" + getSeqId() +
                "\noldSeqId =" + getOldSeqId() +
                "\nfromId =" + getFromId() +
                "\ntoId =" + getToId() +
                "\ntype =" + getType() +
                "\nuserId =" + getUserId() +
                "\nisPush =" + isPush() +
                "\npushInfo =" + getPushInfo() +
                "\ncontent =" + getContent() +
                "\npriority=" + getPriority() +
                "\nisSendToApp=" + isSendToApp +
                "\nconnectId=" + connectId;
    }


    protected PacketMsg(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads must match writeToParcel field for field, because a Parcel is read sequentially; one
     * added, dropped or reordered read shifts every later value. The first two reads restore the
     * base class's timestamp and packet type, and the later timestamp read fills this class's own
     * timestamp field.
     */
    private void readFromParcel(Parcel in){
        id = in.readLong();
        setTimeStamp(in.readLong());
        setPacketType(in.readInt());
        type = in.readInt();
        toId = in.readString();
        fromId = in.readString();
        content = in.readString();
        msgId = in.readString();
        timestamp = in.readLong();
        // isPush arrives as a one-element boolean array, matching the write side, so index 0 holds
        // the flag.
        isPush = in.createBooleanArray()[0];
        pushInfo = in.readString();
        userId = in.readString();
        oldSeqId = in.readLong();
        seqId = in.readLong();
        priority = in.readInt();
        isSendToApp = in.readInt();
        connectId = in.readString();
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the order readFromParcel relies on; change both methods
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(getTimeStamp());
        dest.writeInt(getPacketType());
        dest.writeInt(type);
        dest.writeString(toId);
        dest.writeString(fromId);
        dest.writeString(content);
        dest.writeString(msgId);
        dest.writeLong(timestamp);
        // Wrapped in a one-element array because readFromParcel reads it back with
        // createBooleanArray.
        dest.writeBooleanArray(new boolean[]{isPush});
        dest.writeString(pushInfo);
        dest.writeString(userId);
        dest.writeLong(oldSeqId);
        dest.writeLong(seqId);
        dest.writeInt(priority);
        dest.writeInt(isSendToApp);
        dest.writeString(connectId);
    }

    /**
     * Android uses this creator to rebuild PacketMsg objects and arrays from a Parcel;
     * createFromParcel goes through the protected constructor and so through readFromParcel.
     */
    public static final Creator<PacketMsg> CREATOR = new Creator<PacketMsg>() {
        @Override
        public PacketMsg createFromParcel(Parcel source) {
            return new PacketMsg(source);
        }

        @Override
        public PacketMsg[] newArray(int size) {
            return new PacketMsg[size];
        }
    };
}
