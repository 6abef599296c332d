/*
 * Reads bytes from the connection's socket on a daemon thread, cuts them into length-framed
 * packets and passes each one to the connection's collectors and receive listeners. The
 * constructor registers a listener that sends every non-null packet back into handlePacket.
 * Connection-status packets drive the success, error, reconnect and close notifications. Server
 * data packets are dispatched by type to the login, logout, kick-out, ack, offline, history and
 * online-message handlers. The done flag stops the read loop, and offLineIsDone decides whether an
 * online message is delivered at once or parked in the DB cache until offline sync ends.
 * resetReader must supply the stream and init must create the thread before startUp; without a
 * stream, the loop's null pointer is reported as status 103.
 */
package com.solvotec.im.connect;

import android.support.v4.util.LongSparseArray;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.connect.packet.PacketConnectStatus;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.service.PushPacketModel;
import com.solvotec.im.toon.ConnectResp;
import com.solvotec.im.toon.MsgAck;
import com.solvotec.im.toon.MsgReq;
import com.solvotec.im.toon.OffMsgCountItem;
import com.solvotec.im.toon.OffMsgCountResp;
import com.solvotec.im.toon.OffMsgItem;
import com.solvotec.im.toon.OffMsgResp;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.MsgUtil;
import com.solvotec.im.utils.PacketDBCache;
import com.solvotec.im.utils.TNByteQueue;
import com.solvotec.im.utils.log.IMLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PacketReader<br>
 * Listens for all incoming traffic from the server and dispatches the returned
 * packets to the {@link PacketCollector}s and {@link PacketListener}s that are
 * registered for that packet. <br>
 * 
 */
class PacketReader {
	private static final String TAG = PacketReader.class.getSimpleName();
	/**
	 * Client socket connection descriptor.
	 */
	private TMTPConnection mConnection;

	/**
	 * DB Cache.
	 */
	private PacketDBCache mPacketDBCache;

	/**
	 * Reads all the data that comes in from the server.
	 */
	private DataInputStream mReader;
	/**
	 * Received bytes that are not yet parsed into packets.
	 */
	private final TNByteQueue mReceiveQueue = new TNByteQueue();
	/**
	 * Checked after each read to end the loop. It is set by shutDown, by status 105, by logout and
	 * by kick-out, and init clears it again.
	 */
	private boolean done = false;
	/**
	 * 离线消息同步状态，true：同步完成；false：不完整
	 */
	private boolean offLineIsDone = false;

	/**
	 * The thread that will read all incoming packets.
	 */
	private Thread mReaderThread;
	/**
	 * Captured once in the constructor and used as the log suffix and as the key for
	 * PushPacketModel reports and DB cache lookups.
	 */
	private String mConnectId;

	PacketReader(TMTPConnection connection) {
		mConnection = connection;
		mConnectId = connection.getConnectId();
		if (null == mPacketDBCache) {
			// The field has no initializer, so this branch always runs and each reader gets its
			// own cache.
			mPacketDBCache = new PacketDBCache(IMContextUtils.getAppContext());
		}

		// This listener is how parsed packets reach handlePacket: processPacket fires the
		// connection's receive listeners, which includes this one.
		mConnection.addReceivePacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				PacketReader.this.handlePacket(packet);
			}
		}, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				// Accepts every non-null packet as long as the connection reference is set.
				return packet != null && mConnection != null;
			}
		});
	}

	/**
	 * Takes the input stream of the connection's socket as the reader.
	 */
	void resetReader() {
		// If there is no connection or no socket, mReader keeps whatever stream it held before.
		if (null != mConnection) {
			if (null != mConnection.mSocket) {
				mReader = mConnection.mSocket.getReader();
			}
		}
	}

	/**
	 * Initializes the reader in order to be used by creating a new reader
	 * thread.
	 */
	void init() {
		// Cleared so that a reader stopped earlier can run a fresh loop on the new thread.
		done = false;

		// create packet handler thread
		mReaderThread = new Thread() {
			@Override
			public void run() {
				// Passes the thread itself so the loop can end once a later init replaces
				// mReaderThread.
				receivePackets(this);
			}
		};
		mReaderThread.setName(
				"packet reader (" + mConnection.mConnectionCounterValue + "),thread:" + mReaderThread.getId());
		// A daemon thread does not keep the process alive on its own.
		mReaderThread.setDaemon(true);
	}

	/**
	 * Start PacketReader thread.
	 */
	void startUp() {
		// Does nothing before init, and starting the same Thread object a second time throws
		// IllegalThreadStateException.
		if (null != mReaderThread) {
			// start reader thread sync thread
			mReaderThread.start();
		}
	}

	/**
	 * Shuts the Packet reader thread down.
	 */
	void shutDown() {
		// Listeners hear connectionClosed only on the first call; if status 105, logout or
		// kick-out already set done, they are not notified here.
		if (!done && null != mConnection) {
			// notify the shutdown
			for (ConnectionListener listener : mConnection.getConnectionListeners()) {
				listener.connectionClosed();
			}
		}
		done = true;
	}

	/**
	 * Clean up reader thread related caches.
	 */
	void cleanUp() {
		// Clearing the receive listeners also removes the one registered in the constructor, so
		// this reader handles no more packets afterwards.
		if (null != mConnection) {
			// Remove the RecevicePacket's listener.
			mConnection.getReceivePacketListeners().clear();
			// Clean up the PacketCollector's caches of Packets
			mConnection.getPacketCollectors().clear();
		}
	}

	/**
	 * Reads bytes from the socket and parses the complete packets until the
	 * reader is done or replaced. A read error is reported as a status packet.
	 *
	 * @param thisThread
	 *            the reader thread running this loop.
	 */
	private void receivePackets(Thread thisThread) {
		byte[] receiveBytes;

		try {
			// A single read may return part of a packet or several packets; whatever is incomplete
			// stays in mReceiveQueue until later reads.
			int bufferSize = 1024 * 10;
			receiveBytes = new byte[bufferSize];
			int receiveLength;
			do {
				receiveLength = mReader.read(receiveBytes);
				// A zero or negative count (end of stream gives -1) waits one second and then
				// emits status 104, which handleConnectStatusPacket turns into a reconnect.
				if (receiveLength <= 0) {
					Thread.sleep(1000);
					processPacket(MsgUtil.productSocketPacket(104, null));
				}

				IMLog.log_i(TAG + "." + mConnectId, "receivePackets packet size:" + receiveLength);

				mReceiveQueue.push(receiveBytes, receiveLength);
				// Drains every complete packet per read. For example, a 450-byte read holding one
				// 300-byte packet parses that packet and keeps the remaining 150 bytes.
				while (hasCompletePacket()) {
					parsePacket(getCompletePacket());
				}
			} while (!done && thisThread == mReaderThread);
		} catch (IOException | NullPointerException | InterruptedException e) {
			// Any I/O error, null reader or interrupt ends the loop and is reported as status 103,
			// which is handled as a connection error.
			processPacket(MsgUtil.productSocketPacket(103, e));
		}
	}

	/**
	 * 
	 * 
	 * @return 是否有完整的数据包
	 */
	private boolean hasCompletePacket() {
		boolean completed = false;
		if (mReceiveQueue.getSize() > 0) {
			byte[] bytesTemp = mReceiveQueue.getArray();
			int packetLen = PacketData.getPacketLen(bytesTemp);
			// The length comes from the header at the front of the queue. With a length of 300 and
			// 200 bytes buffered, the check fails and the reader waits for more bytes.
			if (packetLen != 0 && packetLen <= mReceiveQueue.getSize()) {
				completed = true;
			}
		}
		return completed;
	}

	/**
	 * 
	 * @return 最早的一个数据包,括包头和包体
	 */
	private byte[] getCompletePacket() {
		byte[] packet = null;
		if (mReceiveQueue.getSize() > 0) {
			byte[] bytesTemp = mReceiveQueue.getArray();

			int packetLen = PacketData.getPacketLen(bytesTemp);
			// A negative length makes hasCompletePacket true, so this branch discards the whole
			// buffer and returns null. parsePacket ignores the null, and the now-empty queue ends
			// the drain loop.
			if (packetLen < 0) {
				mReceiveQueue.clear();
			} else if (packetLen > 0 && packetLen <= mReceiveQueue.getSize()) {
				// Removes exactly one packet, header and body, and leaves any following bytes at
				// the head of the queue.
				packet = mReceiveQueue.pop(packetLen);
			}

		}
		return packet;
	}

	/**
	 * 
	 * @param packetByte
	 *            = 包头+包体byte[],<br>
	 *            组包
	 */
	private void parsePacket(byte[] packetByte) {
		if (null == packetByte || packetByte.length <= 0) {
			return;
		}

		PacketData packet = new PacketData();
		// After decoding, the packet goes through processPacket, which reaches handlePacket
		// through the listener registered in the constructor.
		packet.packetDecode(packetByte);

		this.processPacket(packet);
	}

	/**
	 * 解析包
	 * 
	 * @param packet
	 */
	private void handlePacket(Packet packet) {
		// Type 1 packets carry connection status and type 3 packets carry server data; any other
		// type is ignored here.
		switch (packet.getPacketType()) {
		case 1:
			// 连接状态包
			handleConnectStatusPacket(packet);
			break;
		case 3:
			// 服务端数据包
			handleServerPacket(packet);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理连接成功或错误包
	 * 
	 * @param packet
	 */
	private void handleConnectStatusPacket(Packet packet) {
		if (null == packet) {
			return;
		}

		// The cast relies on type 1 packets being PacketConnectStatus instances.
		PacketConnectStatus statusPacket = (PacketConnectStatus) packet;
		// 状态码
		int code = statusPacket.getCode();
		switch (code) {
		// Leftover bytes from an earlier socket are dropped before listeners are told of success
		// and the connection is initialized.
		case 100:
			// 清空缓存包数据
			mReceiveQueue.clear();

			// 通知连接成功状态
			notifyConnectionSuccess();
			if (null != mConnection) {
				mConnection.initConnection();
			}
			break;
		// Shuts the connection down, reports the throwable to listeners and sends status 22 with
		// the code to PushPacketModel; 103 is the code the read loop produces on exceptions.
		case 101:
		case 102:
		case 103:
			// 通知连接失败状态
			notifyConnectionError(statusPacket.getThrowable());
			PushPacketModel.getInstance().receiveConnectStatus(mConnectId, 22,
					statusPacket.getCode());
			break;
		// Code 104, which the read loop emits on an empty read, is handled together with 106 and
		// 107 as a reconnect request with -1 seconds.
		case 104:
		case 106:
		case 107:
			// 通知重连
			notifyReconnectionInSeconds(-1);
			break;
		// Stops the read loop after the current read and notifies listeners of the close.
		case 105:
			// 通知连接关闭状态
			done = true;
			mReceiveQueue.clear();
			notifyConnectionClosed();
			break;
		default:
			break;
		}

	}

	/**
	 * 处理SERVER数据包
	 * 
	 * @param packet
	 *            TMTPPacket
	 */
	private void handleServerPacket(Packet packet) {
		if (null == packet) {
			return;
		}

		PacketData packetData = (PacketData) packet;

		// Type 0 is ignored. The listed message types and the default case both go to
		// handleNormalMsg, so any type not matched earlier is treated as an online message.
		switch (packetData.getType()) {
		case 0:
			break;
		case 4:
			handleKickOut();
			break;
		case 3:
			handleLoginOut();
			break;
		case 2:
			handleLoginResponse(packetData.getPayload());
			break;
		case 58:
			handleOffMsg(packetData);
			break;
		case 61:
			handleHistoryMsg(packetData);
			break;
		case 49:
			handleMsgAck(packetData.getPayload());
			break;
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 62:
		case 63:
			handleNormalMsg(packetData);
			break;
		default:
			handleNormalMsg(packetData);
			break;
		}
	}

	/**
	 * 登录验证结果相应
	 * 
	 * @param payload
	 *            byte[]
	 */
	private void handleLoginResponse(byte[] payload) {
		// Reset on every login response, so online messages are cached until the offline sync that
		// follows this login completes.
		offLineIsDone = false;

		ConnectResp connectResp = new ConnectResp();
		MsgUtil.readInputStream(connectResp, payload);

		int loginCode = connectResp.getCode();
		switch (loginCode) {
		// On success the connection is marked logged in, a type 57 request is sent to pull the
		// offline session list, and status 24 is reported.
		case 0:
			// 登录成功
			if (null != mConnection) {
				// 登录成功
				mConnection.setLogged(true);

				// 拉取离线会话列表
				if (mConnection.mPacketWriter != null) {
					mConnection.mPacketWriter.sendPacket(MsgUtil.productPacketByType(57));
				}
			}
			PushPacketModel.getInstance().receiveConnectStatus(mConnectId, 24,
					loginCode);
			break;
		case 4:
			// Code 4 is rewritten and falls through, so both 4 and 5 report status 25 with code 5.
			loginCode = 5;
		case 5:
			// 登录失败.
			PushPacketModel.getInstance().receiveConnectStatus(mConnectId, 25,
					loginCode);
			break;
		default:
			break;
		}
	}

	/**
	 * LoginOut
	 */
	private void handleLoginOut() {
		if (null != mConnection && mConnection.mPacketWriter != null) {
			// Sends a type 3 packet back, then stops the read loop; unlike kick-out, no listener
			// is notified here.
			mConnection.mPacketWriter.sendPacket(MsgUtil.productPacketByType(3));
		}
		/** 标志断开连接* */
		done = true;
		offLineIsDone = false;
	}

	/**
	 * 踢出网络
	 */
	private void handleKickOut() {
		/** 标志断开连接* */
		done = true;
		offLineIsDone = false;

		// 通知连接关闭状态
		notifyConnectionClosed();
		// Reports status 22 with code 5, the same status the 101 to 103 error path uses.
		PushPacketModel.getInstance().receiveConnectStatus(mConnectId, 22,
				5);
	}

	/**
	 * 解析到达回执
	 * 
	 * @param payload
	 *            byte[]
	 */
	private void handleMsgAck(byte[] payload) {
		MsgAck msgAck = new MsgAck();
		MsgUtil.readInputStream(msgAck, payload);

		String msgId = msgAck.getMsg_id();
		// The ack's message id removes the matching entry from the connection's sending cache
		// before the arrival status (1) is reported.
		if (null != mConnection) {
			// 发送缓存中移除
			mConnection.removeSendingPacket(msgId);
		}

		// 更新到达状态
		PushPacketModel.getInstance().receivePacketStatus(mConnectId, 1,
				msgAck.getFrom(), msgAck.getTo(), msgId, msgAck.getSeq_id(), msgAck.getType());

		IMLog.log_i(TAG + "." + mConnectId, "receive msg ack,msgId=" + msgId);
	}

	/**
	 * 处理离线消息
	 * 
	 * @param packet
	 *            TMTPPacket
	 */
	private void handleOffMsg(PacketData packet) {
		if (null == packet) {
			// 离线会话列表拉取完成
			offLineIsDone = true;
			handleCacheNormalMsg();
		} else {
			OffMsgCountResp offMsgCountResp = new OffMsgCountResp();
			MsgUtil.readInputStream(offMsgCountResp, packet.getPayload());
			int offMsgCode = offMsgCountResp.getCode();

			IMLog.log_i(TAG + "." + mConnectId, "receive offline msg,code=" + offMsgCode);

			// Code 1 stores this page and requests type 58 again. Code 0 stores the last page,
			// flags sync as done, flushes cached online messages and then resends pending outbound
			// packets. Code 6 only logs.
			switch (offMsgCode) {
			case 1:
				// 存储并拉取会话消息
				handleOffMsgResp(offMsgCountResp);
				// 再次发送拉取离线会话的请求
				if (null != mConnection && mConnection.mPacketWriter != null) {
					mConnection.mPacketWriter.sendPacket(MsgUtil.productPacketByType(58));
				}
				break;
			case 0:
				// 存储并拉取会话消息
				handleOffMsgResp(offMsgCountResp);
				// 同步完成
				offLineIsDone = true;
				// 处理在同步中收到的在线消息
				handleCacheNormalMsg();
				// 处理发送缓存区的消息
				if (null != mConnection) {
					mConnection.writeSendingPackets();
				}
				break;
			case 6:
				// 离线会话列表拉取失败
				IMLog.log_e(TAG + "." + mConnectId, "im server is error,get off msg is failed!");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理离线消息response
	 * 
	 * @param offMsgCountResp
	 *            OffMsgCountResp
	 */
	private void handleOffMsgResp(OffMsgCountResp offMsgCountResp) {
		// Collects at most two acks per session, one for normal priority and one for priority
		// above zero. They are sent together after all sessions are processed.
		ArrayList<MsgAck> offMsgAck = new ArrayList<>();

		// 解析当前session最老一条消息的seqId列表
		ArrayList<OffMsgCountItem> offMsgCountItems = offMsgCountResp.getMsg_counts();
		if (offMsgCountItems == null || offMsgCountItems.size() == 0) {
			IMLog.log_i(TAG + "." + mConnectId, "receive sessions count=0,no offline msg");
			return;
		}

		int offlineMsgCount = 0;
		int offlineMsgSize = 0;
		for (int i = 0; i < offMsgCountItems.size(); i++) {
			OffMsgCountItem offMsgCountItem = offMsgCountItems.get(i);
			// 单个会话消息类型
			int type = offMsgCountItem.getType();
			// 单个会话oldSeqId
			long oldSeqId = offMsgCountItem.getSeq_id();
			// 单个会话内的所有消息
			ArrayList<MsgReq> msgReqs = offMsgCountItem.getMsgs();
			if (msgReqs != null && msgReqs.size() != 0) {
				ArrayList<PacketMsg> itemArrayList = new ArrayList<>();
				LongSparseArray<PacketMsg> maxSeqIdMap = new LongSparseArray<>();
				long ackSeqId = -1;
				long ackPrioritySeqId = -1;

				offlineMsgCount = offlineMsgCount + msgReqs.size();
				// The count reported by the server and the number of messages actually received
				// are summed separately; both are used only for the final log line.
				offlineMsgSize = offlineMsgSize + offMsgCountItem.count;

				IMLog.log_i(TAG + "." + mConnectId,
						"msg type = " + type + " old seqId = " + oldSeqId + " offline msg count =" + msgReqs.size());

				// 单个会话内的所有消息的从新到旧存储
				for (int j = msgReqs.size() - 1; j >= 0; j--) {
					PacketMsg packet = MsgUtil.productPacketByMsgReq(msgReqs.get(j), type);
					packet.setOldSeqId(oldSeqId);
					packet.setConnectId(mConnectId);
					// Tracks the highest seqId per priority class. For example, seqIds 7, 9, 8 at
					// priority 0 are visited as 8, 9, 7: ackSeqId becomes 8 and then 9, and 7 is
					// skipped, so the ack is built from the packet with seqId 9.
					if (ackSeqId < packet.getSeqId() && packet.getPriority() == 0) {
						ackSeqId = packet.getSeqId();
						maxSeqIdMap.put(packet.getSeqId(), packet);
					}

					if (ackPrioritySeqId < packet.getSeqId() && packet.getPriority() > 0) {
						ackPrioritySeqId = packet.getSeqId();
						maxSeqIdMap.put(packet.getSeqId(), packet);
					}
					itemArrayList.add(packet);
				}

				if (ackSeqId > -1) {
					MsgAck msgAck = MsgUtil.productMsgAckByPacket(maxSeqIdMap.get(ackSeqId));
					offMsgAck.add(msgAck);
				}

				if (ackPrioritySeqId > -1) {
					MsgAck priorityMsgAck = MsgUtil.productMsgAckByPacket(maxSeqIdMap.get(ackPrioritySeqId));
					offMsgAck.add(priorityMsgAck);
				}

				PushPacketModel.getInstance().receiveOffLinePacketList(mConnectId, itemArrayList);

				IMLog.log_i(TAG + "." + mConnectId,
						"msg type = " + type + " msg size = " + itemArrayList.size());
			} else {
				IMLog.log_i(TAG + "." + mConnectId, "no offline msg of type = " + type);
			}

		}
		// 回执接受离线消息
		if (null != mConnection && mConnection.mPacketWriter != null) {
			// Sent whenever at least one session item arrived, even if no session held messages
			// and the ack list is empty.
			mConnection.mPacketWriter.sendPacket(MsgUtil.productAckListPacket(mConnectId, offMsgAck));
		}

		IMLog.log_i(TAG + "." + mConnectId,
				"offline msg size = " + offlineMsgSize + " msg count = " + offlineMsgCount);
	}

	/**
	 * 解析历史消息
	 * 
	 * @param packet
	 */
	private void handleHistoryMsg(PacketData packet) {
		OffMsgResp offMsgResp = new OffMsgResp();
		MsgUtil.readInputStream(offMsgResp, packet.getPayload());

		ArrayList<PacketMsg> historyMsgList = new ArrayList<>();
		ArrayList<OffMsgItem> offMsgItems = offMsgResp.getMsgs();
		int offLineSize = offMsgItems.size();
		int offMsgCode = offMsgResp.getCode();

		IMLog.log_i(TAG + "." + mConnectId, "receive history msg,code=" + offMsgCode + " size=" + offLineSize);

		switch (offMsgCode) {
		case 0:
		case 1:
			// 存储历史消息
			for (int i = offLineSize - 1; i >= 0; i--) {
				int itemType = offMsgItems.get(i).getType();
				MsgReq offLine = offMsgItems.get(i).getItem();
				PacketMsg offLineMsgReceive = MsgUtil.productPacketByMsgReq(offLine, itemType);
				offLineMsgReceive.setOldSeqId(0);
				offLineMsgReceive.setConnectId(mConnectId);
				historyMsgList.add(offLineMsgReceive);
			}
			break;
		case 6:
			IMLog.log_e(TAG + "." + mConnectId, "im server is error,get history msg is failed!");
			break;
		default:
			break;
		}

		// The list is delivered for every code; for 6 and unknown codes it is empty.
		PushPacketModel.getInstance().receiveOffLinePacketList(mConnectId, historyMsgList);
	}

	/**
	 * 解析在线消息数据
	 * 
	 * @param packet
	 */
	private void handleNormalMsg(PacketData packet) {
		MsgReq msgReq = new MsgReq();
		MsgUtil.readInputStream(msgReq, packet.getPayload());

		PacketMsg onLinePacket = MsgUtil.productPacketByMsgReq(msgReq, packet.getType());
		onLinePacket.setConnectId(mConnectId);

		// After sync, the message is delivered and acked at once. During sync it is stored under
		// type 2, the same type that handleCacheNormalMsg reads back, and it is not acked until
		// then.
		if (offLineIsDone) {
			// 在线消息
			IMLog.log_i(TAG + "." + mConnectId, "handle online msg" + onLinePacket.toString());

			PushPacketModel.getInstance().receiveOnLinePacket(onLinePacket);

			// 到达回执
			MsgAck msgAck = MsgUtil.productMsgAckByMsgReq(msgReq, packet.getType());
			if (null != msgAck && null != mConnection && mConnection.mPacketWriter != null) {
				mConnection.mPacketWriter.sendPacket(MsgUtil.productMsgAckPacket(mConnectId, msgAck));
			}
		} else {
			// 离线消息同步中的缓存在线消息
			IMLog.log_i(TAG + "." + mConnectId, "cache online msg" + onLinePacket.toString());
			PushPacketModel.getInstance().addPacketToDB(mConnectId, 2, onLinePacket,
					null);
		}
	}

	/**
	 * 处理离线消息期间的缓存在线消息
	 */
	private void handleCacheNormalMsg() {
		if (mPacketDBCache != null) {
			// 查询session对应的PacketMsg
			List<PacketMsg> cacheList = mPacketDBCache.getPacketsByClientIdAndType(mConnectId,
					2);
			if (cacheList != null && cacheList.size() > 0) {

				IMLog.log_i(TAG + "." + mConnectId, "handle online msg size" + cacheList.size());

				for (PacketMsg packetMsg : cacheList) {
					PushPacketModel.getInstance().receiveOnLinePacket(packetMsg);

					// 到达回执
					MsgAck msgAck = MsgUtil.productMsgAckByPacket(packetMsg);
					if (null != msgAck && null != mConnection && mConnection.mPacketWriter != null) {
						mConnection.mPacketWriter.sendPacket(MsgUtil.productMsgAckPacket(mConnectId, msgAck));
					}
					mPacketDBCache.removePacketMsg(mConnectId, packetMsg.getMsgId());
				}
			}
		}
	}

	/**
	 * Processes a packet with the given packet. A PacketFilter is run
	 * on the packet in order to let each listener know whether it should
	 * process
	 * the packet.
	 *
	 * @param packet
	 *            the packet to process.
	 */
	void processPacket(Packet packet) {
		// Collectors see the packet before listeners. Everything runs on the reader thread, so
		// handlers such as the reconnect notice, which sleeps 500 ms, delay further reads.
		if (null != mConnection) {
			for (PacketCollector collector : mConnection.getPacketCollectors()) {
				collector.processPacket(packet);
			}

			// Loop through all receive packet listeners.
			mConnection.firePacketReceiveListeners(packet);
		}
	}

	/**
	 * 连接失败时，回调错误状态
	 * 
	 * @param e
	 *            Throwable
	 */
	private void notifyConnectionError(Throwable e) {
		// The connection is shut down before listeners receive connectionClosedOnError.
		if (null != mConnection) {
			// Closes the connection.
			mConnection.shutDown();

			for (ConnectionListener listener : mConnection.getConnectionListeners()) {
				listener.connectionClosedOnError(e);
			}
		}
	}

	/**
	 * 重新连接回调,在0.5秒的时间间隔后触发
	 * 
	 * @param seconds
	 *            连接时间
	 */
	private void notifyReconnectionInSeconds(int seconds) {
		// Waits 500 ms, then shuts down and passes the given seconds to listeners; every call in
		// this class passes -1. A null connection surfaces as a caught NullPointerException and is
		// only logged.
		try {
			Thread.sleep(500);
			// Close the connection and notify the listeners to reconnect.
			mConnection.shutDown();
			for (ConnectionListener listener : mConnection.getConnectionListeners()) {
				listener.reconnectingIn(seconds);
			}
		} catch (NullPointerException | InterruptedException e) {
			IMLog.log_i(TAG + "." + mConnectId, "notify reconnection failed");
		}
	}

	/**
	 * 连接成功后，回调
	 */
	private void notifyConnectionSuccess() {
		if (null != mConnection) {
			for (ConnectionListener listener : mConnection.getConnectionListeners()) {
				listener.reconnectionSuccessful();
			}
		}
	}

	/**
	 * 连接关闭后，回调
	 */
	private void notifyConnectionClosed() {
		if (null != mConnection) {
			for (ConnectionListener listener : mConnection.getConnectionListeners()) {
				listener.connectionClosed();
			}
		}
	}

}
