/*
 * Registers the wallet and red-packet routes on the server and keeps every wallet in memory,
 * creating it on first use for the session's user id. Wallet fields change under that wallet's own
 * lock, while the packet map and the packet counter are guarded by this object's lock;
 * createRedPacket and openRedPacket take the two locks one after the other rather than nested. A
 * trade-password reset runs sendVerifyCode, then authAccount, which swaps the printed four-digit
 * code for a single-use authKey, then resetTradePassword. A red packet is reserved by
 * genRedPacketId, then filled and split by createRedPacket, then claimed share by share in order
 * by openRedPacket; the yearly lists and totals read those same grabs.
 */
package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement's wallet service with its red packets. It keeps each signed-in user's wallet:
 * balance (in fen), trade password with its wrong-entry lock, certified name and ID number, bound
 * bank cards, and the red packets. Payment is a plain stand-in: wherever money would move in or
 * out (withdraw, top-up, paying an order, sending a red packet) it answers PAY_DECLINED, unless
 * code among the tests sets paid; opening a red packet only hands on money already paid into it.
 */
public class WalletEndpoints {

    /** money moves only when this is set, which only code among the tests does */
    public volatile boolean paid;

    static final int BAD_PARAMS = 101;
    static final int BALANCE_NOT_ENOUGH = 120;
    static final int OVER_WITHDRAW_LIMIT = 124014;
    static final int BAD_AMOUNT = 124015;
    static final int NO_TRADE_PASSWORD = 124310;
    static final int WRONG_TRADE_PASSWORD = 124311;
    static final int TRADE_PASSWORD_LOCKED = 124312;
    static final int TRADE_PASSWORD_ALREADY_SET = 124313;
    static final int WRONG_VERIFY_CODE = 124320;
    static final int IDENTITY_MISMATCH = 124321;
    static final int WRONG_AUTH_KEY = 124322;
    static final int NOT_DEBIT_CARD = 124330;
    static final int CARD_ALREADY_BOUND = 124331;
    static final int TOO_MANY_CARDS = 124332;
    static final int CARD_NOT_BOUND = 124333;
    static final int BAD_CARD_NUMBER = 124334;
    static final int BAD_IDENTITY = 124335;
    static final int PAY_DECLINED = 124900;
    static final int PACKET_NOT_FOUND = 125020;
    static final int BAD_PACKET_TOKEN = 125021;
    static final int PACKET_NOTHING_LEFT = 125022;
    static final int PACKET_EXPIRED = 125023;
    static final int OWN_PACKET = 125024;

    static final String DECLINED_MESSAGE = "支付服务未接入，资金未转移（未支付）";

    static final int MAX_CARDS = 3;
    static final int MAX_PASSWORD_ERRORS = 3;
    static final long LOCK_MILLIS = 3 * 60 * 60 * 1000L;
    static final long WITHDRAW_MIN = 500;
    static final long WITHDRAW_ONCE = 200000;
    static final long PAY_ONCE = 200000;
    static final long QUOTA_EVERY = 200000;
    static final long QUOTA_DAILY = 1000000;
    static final long PACKET_LIFETIME = 24 * 60 * 60 * 1000L;
    static final int PAGE_SIZE = 20;

    /** One bound bank card. */
    static class Card {
        final String cardNo;
        final String bankName;
        final String accountAddress;

        Card(String cardNo, String bankName, String accountAddress) {
            this.cardNo = cardNo;
            this.bankName = bankName;
            this.accountAddress = accountAddress;
        }
    }

    /** One user's wallet. */
    static class Wallet {
        final String userId;
        long balance;
        String password;
        int passwordErrors;
        long lockedUntil;
        String userName;
        String idNo;
        String verifyCode;
        String authKey;
        final Map<String, Card> cards = new LinkedHashMap<>();
        /** the money that moved, oldest first */
        final List<JsonObject> trades = new ArrayList<>();

        Wallet(String userId) {
            this.userId = userId;
        }
    }

    /** One share taken from a red packet. */
    static class Grab {
        final String userId;
        final String feedId;
        final String title;
        final long amount;
        final long time;

        Grab(String userId, String feedId, String title, long amount, long time) {
            this.userId = userId;
            this.feedId = feedId;
            this.title = title;
            this.amount = amount;
            this.time = time;
        }
    }

    /** One red packet: reserved by genRedPacketId, sent by createRedPacket. */
    static class Packet {
        final String id;
        final String token;
        final String fromUserId;
        final String fromFeedId;
        final String toFeedId;
        final String recvType;
        String fromFeedTitle;
        String packetType;
        long amount;
        int count;
        String remark;
        long startTime;
        long endTime;
        boolean sent;
        final List<Long> shares = new ArrayList<>();
        final List<Grab> grabs = new ArrayList<>();

        Packet(String id, String token, String fromUserId, String fromFeedId, String toFeedId, String recvType) {
            this.id = id;
            this.token = token;
            this.fromUserId = fromUserId;
            this.fromFeedId = fromFeedId;
            this.toFeedId = toFeedId;
            this.recvType = recvType;
        }
    }

    private final BackendServer server;
    private final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextPacketId = 1;

    WalletEndpoints(BackendServer server) {
        this.server = server;
        server.route("/user/getAccountInfo", this::getAccountInfo);
        server.route("/user/checkTradePassword", call -> {
            checkPassword(wallet(call), call.text("passWord"));
            return "0";
        });
        server.route("/user/setTradePassword", this::setTradePassword);
        server.route("/user/modifyTradePassword", this::modifyTradePassword);
        server.route("/user/sendVerifyCode", this::sendVerifyCode);
        server.route("/user/authAccount", this::authAccount);
        server.route("/user/resetTradePassword", this::resetTradePassword);
        server.route("/user/getBankCardInfo", this::getBankCardInfo);
        server.route("/user/addBankCard", this::addBankCard);
        server.route("/user/removeBankCard", this::removeBankCard);
        server.route("/user/getListBindBankCard", call -> cardList(wallet(call)));
        server.route("/user/getListTrade", call -> trades(wallet(call), null));
        server.route("/user/getListWithdraw", call -> trades(wallet(call), "withdraw"));
        server.route("/user/withdraw", this::withdraw);
        server.route("/user/recharge", this::recharge);
        server.route("/user/getListPayMethod", this::getListPayMethod);
        server.route("/user/payOrder", this::payOrder);
        server.route("/user/genRedPacketId", this::genRedPacketId);
        server.route("/user/createRedPacket", this::createRedPacket);
        server.route("/user/openRedPacket", this::openRedPacket);
        server.route("/user/getRedPacketDetail", this::getRedPacketDetail);
        server.route("/user/getListPacketReceiver", this::getListPacketReceiver);
        server.route("/user/getRecvPacketDetail", this::getRecvPacketDetail);
        server.route("/user/getSendPacketDetail", this::getSendPacketDetail);
        server.route("/user/getListRecvPacket", this::getListRecvPacket);
        server.route("/user/getListSendPacket", this::getListSendPacket);
    }

    /** @return the last SMS code sent for this user's password recovery, or null */
    public String lastCode(String userId) {
        Wallet wallet = wallets.get(userId);
        return wallet == null ? null : wallet.verifyCode;
    }

    private Wallet wallet(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = server.users.session(call).userId;
        return wallets.computeIfAbsent(userId, Wallet::new);
    }

    private static long amount(BackendServer.Call call, String name) throws BackendServer.ApiException {
        try {
            return Long.parseLong(call.require(name));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiException(BAD_AMOUNT, "bad " + name);
        }
    }

    private static void declineUnlessPaid(boolean paid) throws BackendServer.ApiException {
        if (!paid) {
            throw new BackendServer.ApiException(PAY_DECLINED, DECLINED_MESSAGE);
        }
    }

    // ---- account and trade password ----

    private Object getAccountInfo(BackendServer.Call call) throws BackendServer.ApiException {
        UserEndpoints.Account account = server.users.session(call);
        Wallet wallet = wallet(call);
        synchronized (wallet) {
            JsonObject out = new JsonObject();
            out.addProperty("certified", wallet.userName != null ? "1" : "0");
            out.addProperty("password", wallet.password != null ? "1" : "0");
            out.addProperty("userName", wallet.userName);
            out.addProperty("mobile", account.mobile);
            out.addProperty("avaBalance", String.valueOf(wallet.balance));
            out.addProperty("bankCardCount", String.valueOf(wallet.cards.size()));
            return out;
        }
    }

    /**
     * Checks the trade password: MAX_PASSWORD_ERRORS wrong entries lock it for LOCK_MILLIS; a right
     * one clears the count.
     */
    private static void checkPassword(Wallet wallet, String password) throws BackendServer.ApiException {
        synchronized (wallet) {
            if (wallet.password == null) {
                throw new BackendServer.ApiException(NO_TRADE_PASSWORD, "no trade password set");
            }
            long now = System.currentTimeMillis();
            if (wallet.lockedUntil > now) {
                throw new BackendServer.ApiException(TRADE_PASSWORD_LOCKED, "trade password locked");
            }
            if (!wallet.password.equals(password)) {
                wallet.passwordErrors++;
                if (wallet.passwordErrors >= MAX_PASSWORD_ERRORS) {
                    wallet.passwordErrors = 0;
                    wallet.lockedUntil = now + LOCK_MILLIS;
                }
                throw new BackendServer.ApiException(WRONG_TRADE_PASSWORD, "wrong trade password");
            }
            wallet.passwordErrors = 0;
        }
    }

    private static String sixDigits(BackendServer.Call call, String name) throws BackendServer.ApiException {
        String password = call.require(name);
        if (!password.matches("\\d{6}")) {
            throw new BackendServer.ApiException(BAD_PARAMS, "a trade password has six digits");
        }
        return password;
    }

    private Object setTradePassword(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        String password = sixDigits(call, "passWord");
        synchronized (wallet) {
            if (wallet.password != null) {
                throw new BackendServer.ApiException(TRADE_PASSWORD_ALREADY_SET, "trade password already set");
            }
            wallet.password = password;
            return "0";
        }
    }

    private Object modifyTradePassword(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        String newPassword = sixDigits(call, "newPassWord1");
        if (!newPassword.equals(call.text("newPassWord2"))) {
            throw new BackendServer.ApiException(BAD_PARAMS, "new passwords differ");
        }
        checkPassword(wallet, call.text("oldPassWord"));
        synchronized (wallet) {
            wallet.password = newPassword;
            return "0";
        }
    }

    private Object sendVerifyCode(BackendServer.Call call) throws BackendServer.ApiException {
        UserEndpoints.Account account = server.users.session(call);
        Wallet wallet = wallet(call);
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (wallet) {
            wallet.verifyCode = code;
        }
        System.out.println("[backend] wallet verification code for " + account.mobile + ": " + code);
        return "0";
    }

    /**
     * The SMS code, and for a certified wallet its name and ID number, allow a password reset: the
     * answer's authKey does it once.
     */
    private Object authAccount(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        synchronized (wallet) {
            String code = call.text("verifyCode");
            if (wallet.verifyCode == null || !wallet.verifyCode.equals(code)) {
                throw new BackendServer.ApiException(WRONG_VERIFY_CODE, "wrong verification code");
            }
            if (wallet.userName != null && (!wallet.userName.equals(call.text("userName"))
                    || !wallet.idNo.equalsIgnoreCase(String.valueOf(call.text("idNo"))))) {
                throw new BackendServer.ApiException(IDENTITY_MISMATCH, "name or ID number do not match");
            }
            wallet.verifyCode = null;
            wallet.authKey = UUID.randomUUID().toString();
            JsonObject out = new JsonObject();
            out.addProperty("authKey", wallet.authKey);
            return out;
        }
    }

    private Object resetTradePassword(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        String password = sixDigits(call, "passWord");
        synchronized (wallet) {
            if (wallet.authKey == null || !wallet.authKey.equals(call.text("authKey"))) {
                throw new BackendServer.ApiException(WRONG_AUTH_KEY, "identity not checked");
            }
            wallet.authKey = null;
            wallet.password = password;
            wallet.passwordErrors = 0;
            wallet.lockedUntil = 0;
            return "0";
        }
    }

    // ---- bank cards ----

    /**
     * @return the bank of a card number by its first six digits, or a plain name
     */
    static String bankName(String cardNo) {
        String bin = cardNo.length() >= 6 ? cardNo.substring(0, 6) : cardNo;
        switch (bin) {
            case "622202":
            case "622208":
            case "621226":
                return "工商银行";
            case "622848":
            case "622845":
                return "农业银行";
            case "621700":
            case "622700":
                return "建设银行";
            case "621661":
            case "621663":
                return "中国银行";
            case "622588":
            case "621485":
                return "招商银行";
            default:
                return "银联银行卡";
        }
    }

    /**
     * @return "3" (a credit card, which the wallet does not take) for numbers starting with 4 or 5,
     * else "1" (a debit card)
     */
    static String cardType(String cardNo) {
        return cardNo.startsWith("4") || cardNo.startsWith("5") ? "3" : "1";
    }

    private static String cardNumber(BackendServer.Call call, String name) throws BackendServer.ApiException {
        String cardNo = call.require(name).replace(" ", "");
        if (!cardNo.matches("\\d{16}|\\d{19}")) {
            throw new BackendServer.ApiException(BAD_CARD_NUMBER, "a card number has 16 or 19 digits");
        }
        return cardNo;
    }

    private Object getBankCardInfo(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        String cardNo = cardNumber(call, "bankCardNo");
        JsonObject out = new JsonObject();
        out.addProperty("cardType", cardType(cardNo));
        out.addProperty("bankName", bankName(cardNo));
        return out;
    }

    /**
     * Binds a debit card; the first binding certifies the wallet with the holder's name and ID
     * number (15 or 18 characters), later ones take the certified name.
     */
    private Object addBankCard(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        String cardNo = cardNumber(call, "cardNo");
        if ("3".equals(cardType(cardNo))) {
            throw new BackendServer.ApiException(NOT_DEBIT_CARD, "only debit cards");
        }
        synchronized (wallet) {
            if (wallet.userName == null) {
                String name = call.require("userName").trim();
                String idNo = call.require("idNo").trim();
                if (!idNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
                    throw new BackendServer.ApiException(BAD_IDENTITY, "an ID number has 15 or 18 characters");
                }
                wallet.userName = name;
                wallet.idNo = idNo;
            } else if (call.text("userName") != null && !wallet.userName.equals(call.text("userName"))) {
                throw new BackendServer.ApiException(IDENTITY_MISMATCH, "the card must be the certified holder's");
            }
            if (wallet.cards.containsKey(cardNo)) {
                throw new BackendServer.ApiException(CARD_ALREADY_BOUND, "card already bound");
            }
            if (wallet.cards.size() >= MAX_CARDS) {
                throw new BackendServer.ApiException(TOO_MANY_CARDS, "at most " + MAX_CARDS + " cards");
            }
            wallet.cards.put(cardNo, new Card(cardNo, bankName(cardNo), call.text("accountAddress")));
            return "0";
        }
    }

    private Object removeBankCard(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        String cardNo = call.require("cardNo");
        synchronized (wallet) {
            if (wallet.cards.remove(cardNo) == null) {
                throw new BackendServer.ApiException(CARD_NOT_BOUND, "card not bound");
            }
            return "0";
        }
    }

    private static JsonArray cardList(Wallet wallet) {
        synchronized (wallet) {
            JsonArray out = new JsonArray();
            for (Card card : wallet.cards.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("cardNo", card.cardNo);
                item.addProperty("bankName", card.bankName);
                item.addProperty("bankLogo", "");
                item.addProperty("quotaEvery", String.valueOf(QUOTA_EVERY));
                item.addProperty("quotaDaily", String.valueOf(QUOTA_DAILY));
                out.add(item);
            }
            return out;
        }
    }

    private static Card boundCard(Wallet wallet, String cardNo) throws BackendServer.ApiException {
        Card card = cardNo == null ? null : wallet.cards.get(cardNo);
        if (card == null) {
            throw new BackendServer.ApiException(CARD_NOT_BOUND, "card not bound");
        }
        return card;
    }

    // ---- money: declined unless paid ----

    /** Keeps a move of money (in fen, negative when it leaves the wallet); the caller holds the wallet. */
    private static void trade(Wallet wallet, String tradeType, long amount, String orderNo) {
        JsonObject trade = new JsonObject();
        trade.addProperty("orderNo", orderNo != null ? orderNo : UUID.randomUUID().toString().replace("-", ""));
        trade.addProperty("tradeType", tradeType);
        trade.addProperty("txAmount", String.valueOf(amount));
        trade.addProperty("txTime", String.valueOf(System.currentTimeMillis()));
        trade.addProperty("status", "SUCCESS");
        wallet.trades.add(trade);
    }

    /** @return the wallet's trades of that type (all for null), newest first */
    private static Object trades(Wallet wallet, String tradeType) {
        JsonArray out = new JsonArray();
        synchronized (wallet) {
            for (int i = wallet.trades.size() - 1; i >= 0; i--) {
                if (tradeType == null || tradeType.equals(wallet.trades.get(i).get("tradeType").getAsString())) {
                    out.add(wallet.trades.get(i));
                }
            }
        }
        return out;
    }

    private Object withdraw(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        long amount = amount(call, "amount");
        if (amount < WITHDRAW_MIN) {
            throw new BackendServer.ApiException(BAD_AMOUNT, "at least " + WITHDRAW_MIN + " fen");
        }
        if (amount > WITHDRAW_ONCE) {
            throw new BackendServer.ApiException(OVER_WITHDRAW_LIMIT, "at most " + WITHDRAW_ONCE + " fen at once");
        }
        checkPassword(wallet, call.text("passWord"));
        synchronized (wallet) {
            boundCard(wallet, call.text("cardNo"));
            declineUnlessPaid(paid);
            if (wallet.balance < amount) {
                throw new BackendServer.ApiException(BALANCE_NOT_ENOUGH, "balance too low");
            }
            wallet.balance -= amount;
            trade(wallet, "withdraw", -amount, null);
            return "0";
        }
    }

    private Object recharge(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        long amount = amount(call, "amount");
        if (amount <= 0 || amount > PAY_ONCE) {
            throw new BackendServer.ApiException(BAD_AMOUNT, "between 1 and " + PAY_ONCE + " fen");
        }
        checkPassword(wallet, call.text("passWord"));
        synchronized (wallet) {
            boundCard(wallet, call.text("cardNo"));
            declineUnlessPaid(paid);
            wallet.balance += amount;
            trade(wallet, "recharge", amount, null);
            return "0";
        }
    }

    /**
     * The ways to pay txAmount: the balance (when it covers the amount) and each bound card (within
     * its limit of one payment).
     */
    private Object getListPayMethod(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        long amount = amount(call, "txAmount");
        synchronized (wallet) {
            JsonArray out = new JsonArray();
            JsonObject balance = new JsonObject();
            balance.addProperty("payChannel", "yuepay");
            balance.addProperty("payName", String.format("余额（可用%d.%02d元）", wallet.balance / 100, wallet.balance % 100));
            balance.addProperty("cardNo", "");
            balance.addProperty("support", wallet.balance >= amount ? "1" : "0");
            out.add(balance);
            for (Card card : wallet.cards.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("payChannel", "syspay");
                item.addProperty("payName", card.bankName + "储蓄卡（尾号" + card.cardNo.substring(card.cardNo.length() - 4) + "）");
                item.addProperty("cardNo", card.cardNo);
                item.addProperty("support", amount <= QUOTA_EVERY ? "1" : "0");
                out.add(item);
            }
            return out;
        }
    }

    private Object payOrder(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        long amount = amount(call, "txAmount");
        if (amount <= 0 || amount > PAY_ONCE) {
            throw new BackendServer.ApiException(BAD_AMOUNT, "between 1 and " + PAY_ONCE + " fen");
        }
        checkPassword(wallet, call.text("passWord"));
        synchronized (wallet) {
            boolean byBalance = "yuepay".equals(call.text("payChannel"));
            if (!byBalance) {
                boundCard(wallet, call.text("cardNo"));
            }
            declineUnlessPaid(paid);
            if (byBalance && wallet.balance < amount) {
                throw new BackendServer.ApiException(BALANCE_NOT_ENOUGH, "balance too low");
            }
            if (byBalance) {
                wallet.balance -= amount;
            }
            trade(wallet, "pay", -amount, call.text("outOrderNo"));
            JsonObject out = new JsonObject();
            out.addProperty("orderNo", call.text("outOrderNo"));
            out.addProperty("status", "SUCCESS");
            return out;
        }
    }

    // ---- red packets ----

    private Object genRedPacketId(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        String recvType = call.require("recvType");
        synchronized (this) {
            Packet packet = new Packet(String.valueOf(nextPacketId++), UUID.randomUUID().toString(), wallet.userId,
                    call.text("fromFeedId"), call.text("toFeedId"), recvType);
            packets.put(packet.id, packet);
            JsonObject out = new JsonObject();
            out.addProperty("redPacketId", packet.id);
            out.addProperty("token", packet.token);
            return out;
        }
    }

    /**
     * Sends a reserved packet: paid from the balance (declined unless paid) and split into its
     * shares, at random for a lucky draw (packetType "2"), evenly otherwise.
     */
    private Object createRedPacket(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        long amount = amount(call, "amount");
        int count = (int) amount(call, "count");
        if (count < 1 || amount < count || amount > PAY_ONCE) {
            throw new BackendServer.ApiException(BAD_AMOUNT, "bad amount or count");
        }
        String packetType = "2".equals(call.text("packetType")) ? "2" : "1";
        if ("1".equals(packetType) && amount % count != 0) {
            throw new BackendServer.ApiException(BAD_AMOUNT, "an ordinary packet gives each the same amount");
        }
        Packet packet;
        synchronized (this) {
            packet = null;
            for (Packet p : packets.values()) {
                if (p.token.equals(call.text("token")) && p.fromUserId.equals(wallet.userId) && !p.sent) {
                    packet = p;
                }
            }
        }
        if (packet == null) {
            throw new BackendServer.ApiException(BAD_PACKET_TOKEN, "no packet reserved for this token");
        }
        checkPassword(wallet, call.text("passWord"));
        synchronized (wallet) {
            declineUnlessPaid(paid);
            if (wallet.balance < amount) {
                throw new BackendServer.ApiException(BALANCE_NOT_ENOUGH, "balance too low");
            }
            wallet.balance -= amount;
            trade(wallet, "redPacketSend", -amount, null);
        }
        synchronized (this) {
            packet.packetType = packetType;
            packet.amount = amount;
            packet.count = count;
            packet.remark = call.text("remark");
            packet.fromFeedTitle = call.text("fromFeedTitle");
            packet.startTime = System.currentTimeMillis();
            packet.endTime = packet.startTime + PACKET_LIFETIME;
            packet.shares.addAll(split(amount, count, "2".equals(packetType)));
            packet.sent = true;
            return packet.id;
        }
    }

    /**
     * @return count shares adding up to amount, each at least 1 fen
     */
    private List<Long> split(long amount, int count, boolean byLuck) {
        List<Long> shares = new ArrayList<>();
        if (!byLuck) {
            for (int i = 0; i < count; i++) {
                shares.add(amount / count);
            }
            return shares;
        }
        long left = amount;
        for (int i = count; i > 1; i--) {
            long most = Math.max(1, Math.min(left - (i - 1), 2 * left / i));
            long share = 1 + (long) (random.nextDouble() * (most - 1));
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        return shares;
    }

    private Packet sentPacket(String id) throws BackendServer.ApiException {
        Packet packet = id == null ? null : packets.get(id);
        if (packet == null || !packet.sent) {
            throw new BackendServer.ApiException(PACKET_NOT_FOUND, "no such red packet");
        }
        return packet;
    }

    /**
     * Takes the next share for the signed-in user into the balance; a share already taken is
     * answered again. A single packet is not for its sender.
     */
    private Object openRedPacket(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        long share;
        synchronized (this) {
            Packet packet = sentPacket(call.text("redPacketId"));
            for (Grab grab : packet.grabs) {
                if (grab.userId.equals(wallet.userId)) {
                    return String.valueOf(grab.amount);
                }
            }
            if ("1".equals(packet.recvType) && packet.fromUserId.equals(wallet.userId)) {
                throw new BackendServer.ApiException(OWN_PACKET, "a single packet is for its receiver");
            }
            if (packet.grabs.size() >= packet.shares.size()) {
                throw new BackendServer.ApiException(PACKET_NOTHING_LEFT, "none left");
            }
            if (System.currentTimeMillis() > packet.endTime) {
                throw new BackendServer.ApiException(PACKET_EXPIRED, "expired");
            }
            share = packet.shares.get(packet.grabs.size());
            packet.grabs.add(new Grab(wallet.userId, call.text("recvFeedId"), call.text("recvFeedTitle"), share,
                    System.currentTimeMillis()));
        }
        synchronized (wallet) {
            wallet.balance += share;
            trade(wallet, "redPacketRecv", share, null);
        }
        return String.valueOf(share);
    }

    private static long taken(Packet packet) {
        long sum = 0;
        for (Grab grab : packet.grabs) {
            sum += grab.amount;
        }
        return sum;
    }

    /** @return "1" still being taken, "2" all taken, "3" expired */
    private static String status(Packet packet) {
        if (packet.grabs.size() >= packet.shares.size()) {
            return "2";
        }
        return System.currentTimeMillis() > packet.endTime ? "3" : "1";
    }

    /** @return the best share of a packet all taken, or null */
    private static Grab best(Packet packet) {
        if (!"2".equals(packet.packetType) || packet.grabs.size() < packet.shares.size()) {
            return null;
        }
        Grab best = null;
        for (Grab grab : packet.grabs) {
            if (best == null || grab.amount > best.amount) {
                best = grab;
            }
        }
        return best;
    }

    private Object getRedPacketDetail(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        synchronized (this) {
            Packet packet = sentPacket(call.text("packageId"));
            long grabAmount = 0;
            for (Grab grab : packet.grabs) {
                if (grab.userId.equals(wallet.userId)) {
                    grabAmount = grab.amount;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("fromUserId", packet.fromUserId);
            out.addProperty("fromFeedId", packet.fromFeedId);
            out.addProperty("fromFeedTitle", packet.fromFeedTitle);
            out.addProperty("recvType", packet.recvType);
            out.addProperty("packetType", packet.packetType);
            out.addProperty("status", status(packet));
            out.addProperty("receiverCount", String.valueOf(packet.grabs.size()));
            out.addProperty("count", String.valueOf(packet.count));
            out.addProperty("remainAmount", String.valueOf(packet.amount - taken(packet)));
            out.addProperty("amount", String.valueOf(packet.amount));
            out.addProperty("grabAmount", String.valueOf(grabAmount));
            out.addProperty("startTime", String.valueOf(packet.startTime));
            out.addProperty("endTime", String.valueOf(packet.endTime));
            out.addProperty("remark", packet.remark);
            return out;
        }
    }

    private static int page(BackendServer.Call call) {
        try {
            return Math.max(1, Integer.parseInt(call.text("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private Object getListPacketReceiver(BackendServer.Call call) throws BackendServer.ApiException {
        wallet(call);
        synchronized (this) {
            Packet packet = sentPacket(call.text("redPacketId"));
            Grab best = best(packet);
            JsonArray out = new JsonArray();
            for (Grab grab : pageOf(packet.grabs, page(call))) {
                JsonObject item = new JsonObject();
                item.addProperty("feedId", grab.feedId);
                item.addProperty("title", grab.title);
                item.addProperty("amount", String.valueOf(grab.amount));
                item.addProperty("recvTime", String.valueOf(grab.time));
                item.addProperty("lucky", grab == best ? "1" : "0");
                out.add(item);
            }
            return out;
        }
    }

    private static boolean inYear(long time, String year) {
        if (year == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return String.valueOf(calendar.get(Calendar.YEAR)).equals(year);
    }

    /** @return {packet, grab} of the user's shares in the year, newest first */
    private List<Object[]> received(String userId, String year) {
        List<Object[]> out = new ArrayList<>();
        for (Packet packet : packets.values()) {
            for (Grab grab : packet.grabs) {
                if (grab.userId.equals(userId) && inYear(grab.time, year)) {
                    out.add(0, new Object[]{packet, grab});
                }
            }
        }
        return out;
    }

    /** @return the user's sent packets in the year, newest first */
    private List<Packet> sent(String userId, String year) {
        List<Packet> out = new ArrayList<>();
        for (Packet packet : packets.values()) {
            if (packet.sent && packet.fromUserId.equals(userId) && inYear(packet.startTime, year)) {
                out.add(0, packet);
            }
        }
        return out;
    }

    private Object getRecvPacketDetail(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        synchronized (this) {
            long amount = 0;
            int lucky = 0;
            List<Object[]> received = received(wallet.userId, call.text("year"));
            for (Object[] item : received) {
                Grab grab = (Grab) item[1];
                amount += grab.amount;
                if (best((Packet) item[0]) == grab) {
                    lucky++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("amount", String.valueOf(amount));
            out.addProperty("count", String.valueOf(received.size()));
            out.addProperty("luckyCount", String.valueOf(lucky));
            return out;
        }
    }

    private Object getSendPacketDetail(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        synchronized (this) {
            long amount = 0;
            List<Packet> sent = sent(wallet.userId, call.text("year"));
            for (Packet packet : sent) {
                amount += packet.amount;
            }
            JsonObject out = new JsonObject();
            out.addProperty("amount", String.valueOf(amount));
            out.addProperty("count", String.valueOf(sent.size()));
            return out;
        }
    }

    private Object getListRecvPacket(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        synchronized (this) {
            JsonArray out = new JsonArray();
            for (Object[] item : pageOf(received(wallet.userId, call.text("year")), page(call))) {
                Packet packet = (Packet) item[0];
                Grab grab = (Grab) item[1];
                JsonObject row = new JsonObject();
                row.addProperty("amount", String.valueOf(grab.amount));
                row.addProperty("fromFeedId", packet.fromFeedId);
                row.addProperty("fromFeedTitle", packet.fromFeedTitle);
                row.addProperty("fromUserId", packet.fromUserId);
                row.addProperty("recvTime", String.valueOf(grab.time));
                row.addProperty("recvType", packet.recvType);
                row.addProperty("redPacketId", packet.id);
                out.add(row);
            }
            return out;
        }
    }

    private Object getListSendPacket(BackendServer.Call call) throws BackendServer.ApiException {
        Wallet wallet = wallet(call);
        synchronized (this) {
            JsonArray out = new JsonArray();
            for (Packet packet : pageOf(sent(wallet.userId, call.text("year")), page(call))) {
                JsonObject row = new JsonObject();
                row.addProperty("amount", String.valueOf(packet.amount));
                row.addProperty("feedId", packet.fromFeedId);
                row.addProperty("feedTitle", packet.fromFeedTitle);
                row.addProperty("packetStatus", status(packet));
                row.addProperty("recvCount", String.valueOf(packet.grabs.size()));
                row.addProperty("recvType", packet.recvType);
                row.addProperty("redPacketId", packet.id);
                row.addProperty("sendCount", String.valueOf(packet.count));
                row.addProperty("sendTime", String.valueOf(packet.startTime));
                out.add(row);
            }
            return out;
        }
    }
}
