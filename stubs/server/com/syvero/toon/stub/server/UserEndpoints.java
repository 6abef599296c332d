package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement's user service, a plain sign-in stand-in: accounts by phone number, each with
 * its password (as the app sends it), email, birthday, security questions and login-protect
 * switch. Verification codes are issued at random, written to the log and kept for lastCode();
 * a code is used up by a successful check. Tokens are issued at login and registration.
 */
public class UserEndpoints {

    /** wrong password attempts allowed before the account refuses them all */
    static final int MAX_PASSWORD_ERRORS = 5;

    static final int WRONG_CODE = 110;
    static final int NOT_REGISTERED = 113;
    static final int WRONG_ANSWER = 115;
    static final int WRONG_BIRTHDAY = 116;
    static final int NO_SESSION = 102;

    /** One account. */
    public static class Account {
        public final String userId;
        public String mobile;
        public String password;
        public String email;
        public String birthday;
        public final Map<String, String[]> questions = new LinkedHashMap<>();
        public boolean loginProtect;
        public boolean closed;
        String lastDevice;
        int passwordErrors;

        Account(String userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextUserId = 10001;

    UserEndpoints(BackendServer server) {
        server.route("/user/checkRegisterBeforeLogin", this::checkRegister);
        server.route("/user/sendVCodeBeforeLogin", call -> sendCode(call.require("mobile")));
        server.route("/user/getVoiceCode", call -> sendCode(call.require("mobile")));
        server.route("/user/sendVCodeToEmail", this::sendEmailCode);
        server.route("/user/checkVCodeBeforeLogin", this::checkCode);
        server.route("/user/loginWithVCode", this::loginWithCode);
        server.route("/user/checkPasswordBeforeLogin", this::checkPassword);
        server.route("/user/loginWithPassword", this::loginWithPassword);
        server.route("/user/registerWithPassword", call -> register(call, call.require("password")));
        server.route("/user/registerWithVCode", call -> register(call, null));
        server.route("/user/setPasswordAfterLogin", this::setPassword);
        server.route("/user/updatePasswordBeforeLogin", this::setPassword);
        server.route("/user/updatePasswordProtectStatus", this::setProtect);
        server.route("/user/getSecretQuestion", this::getQuestions);
        server.route("/user/checkSecretQuestion", this::checkQuestions);
        server.route("/user/checkBirthday", this::checkBirthday);
        server.route("/user/autoLogin", call -> session(call).userId);
    }

    /** @return the last code sent to this phone number or email, or null */
    public String lastCode(String mobileOrEmail) {
        return codes.get(mobileOrEmail);
    }

    /** @return the account of the phone number, or null */
    public Account account(String mobile) {
        return accounts.get(mobile);
    }

    /** Creates an account directly (for an account that exists before a test or a start). */
    public synchronized Account createAccount(String mobile, String password) {
        Account account = new Account(String.valueOf(nextUserId++), mobile);
        account.password = password;
        accounts.put(mobile, account);
        return account;
    }

    /** Moves the account to a new phone number. */
    public synchronized void changeMobile(Account account, String mobile) {
        accounts.remove(account.mobile);
        account.mobile = mobile;
        accounts.put(mobile, account);
    }

    /** Signs the account in directly: @return a new token of its session */
    public String createSession(Account account) {
        return newToken(account);
    }

    /** @return whether the token is one issued to the user */
    public boolean validToken(String userId, String token) {
        return token != null && userId != null && userId.equals(tokens.get(token));
    }

    /** @return the account the call's token belongs to; refuses the call without one */
    public Account session(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = call.token == null ? null : tokens.get(call.token);
        if (userId == null || !userId.equals(call.userId)) {
            throw new BackendServer.ApiException(NO_SESSION, "not signed in");
        }
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        throw new BackendServer.ApiException(NO_SESSION, "not signed in");
    }

    private Account existing(String mobile) throws BackendServer.ApiException {
        Account account = accounts.get(mobile);
        if (account == null) {
            throw new BackendServer.ApiException(NOT_REGISTERED, "not registered");
        }
        return account;
    }

    private Object checkRegister(BackendServer.Call call) throws BackendServer.ApiException {
        String mobile = call.require("mobile");
        Account account = accounts.get(mobile);
        JsonObject out = new JsonObject();
        out.addProperty("mobile", mobile);
        if (account == null) {
            out.addProperty("accountState", "0");
            return out;
        }
        out.addProperty("accountState", account.closed ? "2" : "1");
        out.addProperty("email", account.email);
        out.addProperty("setPassword", account.password != null);
        out.addProperty("loginProtectStatus", account.loginProtect);
        out.addProperty("setEmail", account.email != null);
        out.addProperty("setSafeQuestion", !account.questions.isEmpty());
        out.addProperty("changeDevice", account.lastDevice != null && !account.lastDevice.equals(call.text("uuid")));
        return out;
    }

    private Object sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        System.out.println("[backend] verification code for " + to + ": " + code);
        JsonObject out = new JsonObject();
        out.addProperty("strValue", "0");
        return out;
    }

    private Object sendEmailCode(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = existing(call.require("mobile"));
        if (account.email == null) {
            throw new BackendServer.ApiException(101, "no email");
        }
        return sendCode(account.email);
    }

    private boolean useCode(String to, String code) {
        if (code != null && code.equals(codes.get(to))) {
            codes.remove(to);
            return true;
        }
        return false;
    }

    /** A code of the phone (type 1) or the email (type 2); a new phone is registered by it. */
    private Object checkCode(BackendServer.Call call) throws BackendServer.ApiException {
        String mobile = call.require("mobile");
        Account account = accounts.get(mobile);
        String to = "2".equals(call.text("type")) && account != null && account.email != null ? account.email : mobile;
        if (!useCode(to, call.text("mobileVerfiyCode"))) {
            throw new BackendServer.ApiException(WRONG_CODE, "wrong code");
        }
        if (account == null) {
            account = createAccount(mobile, null);
        }
        account.lastDevice = call.text("uuid") != null ? call.text("uuid") : account.lastDevice;
        return registered(account);
    }

    private Object loginWithCode(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = existing(call.require("mobile"));
        if (account.closed) {
            return loginAnswer(account, "4");
        }
        if (!useCode(account.mobile, call.text("password"))) {
            return loginAnswer(account, "2");
        }
        account.lastDevice = call.text("uuid");
        return loginAnswer(account, "1");
    }

    private Object checkPassword(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = existing(call.require("mobile"));
        boolean right = passwordRight(account, call.text("mobileVerfiyCode"));
        JsonObject out = new JsonObject();
        out.addProperty("status", right ? "1" : "2");
        out.addProperty("loginErrorTimes", String.valueOf(MAX_PASSWORD_ERRORS - account.passwordErrors));
        return out;
    }

    private Object loginWithPassword(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = existing(call.require("mobile"));
        if (account.closed) {
            return loginAnswer(account, "4");
        }
        if (!passwordRight(account, call.text("password"))) {
            return loginAnswer(account, "2");
        }
        account.lastDevice = call.text("uuid");
        return loginAnswer(account, "1");
    }

    private boolean passwordRight(Account account, String password) {
        boolean right = account.passwordErrors < MAX_PASSWORD_ERRORS && account.password != null
                && account.password.equals(password);
        if (right) {
            account.passwordErrors = 0;
        } else if (account.passwordErrors < MAX_PASSWORD_ERRORS) {
            account.passwordErrors++;
        }
        return right;
    }

    private JsonObject loginAnswer(Account account, String status) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("loginErrorTimes", String.valueOf(MAX_PASSWORD_ERRORS - account.passwordErrors));
        if ("1".equals(status)) {
            String token = newToken(account);
            out.addProperty("userId", account.userId);
            out.addProperty("token", token);
            out.addProperty("ticket", token);
            out.addProperty("email", account.email);
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("email", account.email);
            out.add("userInfo", userInfo);
        }
        return out;
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.userId);
        return token;
    }

    private JsonObject registered(Account account) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", account.userId);
        out.addProperty("token", newToken(account));
        return out;
    }

    private Object register(BackendServer.Call call, String password) throws BackendServer.ApiException {
        String mobile = call.require("mobile");
        Account account = accounts.get(mobile);
        if (account == null) {
            account = createAccount(mobile, password);
        } else if (password != null) {
            account.password = password;
        }
        // a password set at registration turns login protection on, as the app records it
        account.loginProtect |= password != null;
        return registered(account);
    }

    /** Sets the password of the signed-in user, or of the phone given before login. */
    private Object setPassword(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = call.text("mobile") != null ? existing(call.text("mobile")) : session(call);
        account.password = call.require("password");
        account.passwordErrors = 0;
        if (call.text("loginProtectStatus") != null) {
            account.loginProtect = "1".equals(call.text("loginProtectStatus"));
        }
        return null;
    }

    private Object setProtect(BackendServer.Call call) throws BackendServer.ApiException {
        session(call).loginProtect = "1".equals(call.require("loginProtectStatus"));
        return null;
    }

    /** @return the account's questions as "id-question" */
    private Object getQuestions(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = existing(call.require("mobile"));
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String[]> question : account.questions.entrySet()) {
            list.add(question.getKey() + "-" + question.getValue()[0]);
        }
        out.add("userQuestions", list);
        return out;
    }

    /** Answers come as "id-answer@id-answer"; every one given must be right. */
    private Object checkQuestions(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = existing(call.require("mobile"));
        String[] answers = call.require("secretQuestion").split("@");
        for (String answer : answers) {
            int dash = answer.indexOf('-');
            String[] question = dash < 0 ? null : account.questions.get(answer.substring(0, dash));
            if (question == null || !question[1].equals(answer.substring(dash + 1))) {
                throw new BackendServer.ApiException(WRONG_ANSWER, "wrong answer");
            }
        }
        return registered(account);
    }

    private Object checkBirthday(BackendServer.Call call) throws BackendServer.ApiException {
        Account account = existing(call.require("mobile"));
        if (account.birthday == null || !account.birthday.equals(call.text("birthday"))) {
            throw new BackendServer.ApiException(WRONG_BIRTHDAY, "wrong birthday");
        }
        return null;
    }
}
