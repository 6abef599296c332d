/*
 * Dispatches a parsed Toon protocol request, by reflection, to an annotated method on a provider
 * object. start records the request, finds the public method whose ToonPathAnnotation path and
 * code match, and scans that method's parameters for ones that need a card or group number turned
 * into an id. Each such lookup runs asynchronously through a provider and raises requestCount. Its
 * callback stores the result in uriParams and, when the count returns to zero, posts
 * REQUEST_FINISH to the handler. The handler then builds the argument array from uriParams and
 * invokes the method, optionally saving a JSON result and finishing the activity.
 */
package com.syvero.toon.common.jump;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.company.provider.IComProvider;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.company.GetCardInfoByNoListInput;
import com.syvero.toon.common.toontnp.company.OrgCardEntity;
import com.syvero.toon.common.toontnp.company.StaffCardEntity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.hybrid.mwap.browserhttpserver.server.TNBRequestsManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toon协议到Provider处理引擎
 */
public class ProtocalToProviderEngine {

    /**
     * Number of id lookups still outstanding. The scan in start raises it and each callback lowers
     * it, and the method is invoked only when a step sees it at zero. It is not reset between
     * calls to start.
     */
    private int requestCount = 0;
    public static final String FEED_ID_PAREMS = "feedId";
    public static final String CARD_NUM_PARAMS = "cardNum";
    public static final String CARD_TYPE_PARAMS = "cardType";
    /**
     * Incoming TypeValue types that choose the lookup in getFeedIdByCardNum: 1 resolves a card
     * number and 2 resolves a group number.
     */
    private static final int CARD_NUM = 1;
    private static final int GROUP_NUM = 2;
    /**
     * The message code that tells the handler all lookups are done and the target method may run.
     */
    private final int REQUEST_FINISH = 0x0;
    private String module;
    private String path;
    private int pathCode;
    /**
     * The method found by start. The handler reads it together with object, activity and
     * uriParams, so these fields must be set before REQUEST_FINISH is posted.
     */
    private Method callMethod;
    private Object object;
    private Activity activity;
    private UriParams uriParams;
    private boolean isToon;
    /**
     * Together with isToon, decides whether the activity is finished after a successful invoke:
     * only when isToon is false and this is true.
     */
    private boolean isCanFinish;

    public void start(Activity activity, Object object, String path, int pathCode, boolean isCanFinish,
                      UriParams uriParams, boolean isToon) {
        // Every argument is stored in a field before any check, because the asynchronous path
        // reads them later.
        this.activity = activity;
        this.path = path;
        this.pathCode = pathCode;
        this.uriParams = uriParams;
        this.object = object;
        this.isToon = isToon;
        this.isCanFinish = isCanFinish;
        // A null provider, or no matching method, is logged and ends the call, so nothing is
        // invoked.
        if (object == null) {
            ToonLog.log_e(ProtocalToProviderEngine.class.getName(), "没有找到Toon协议指定的Provider");
            return;
        }
        Class c = object.getClass();
        // path is compared as given against the lowercased annotation path, so it must already be
        // lowercase to match.
        callMethod = getMethodByPathAndCode(c, path, pathCode);
        if (callMethod == null) {
            ToonLog.log_e(ProtocalToProviderEngine.class.getName(), "没有找到Toon协议指定的方法");
            return;
        }
        checkNeedFromCardNumToFeedId(callMethod, uriParams);
    }

    public ProtocalToProviderEngine() {
    }

    private void callMethod(Activity activity, Object object, Method method, UriParams params) {
        // Builds one argument per parameter of method. Slot 0 is always the activity. Each later
        // slot is filled from params by its ToonParamsAnnotation name, according to the declared
        // type. Slots with no annotation, or with a type not listed below, stay null.
        Class<?>[] classes = method.getParameterTypes();
        int parmasSize = method.getParameterTypes().length;
        Annotation[][] paramsAnnotations = method.getParameterAnnotations();
        Object[] objects = new Object[parmasSize];
        objects[0] = activity;
        for (int i = 1; i < parmasSize; i++) {
            if (paramsAnnotations[i].length == 0) {
                continue;
            }
            ToonParamsAnnotation toonParamsAnnotation = (ToonParamsAnnotation) paramsAnnotations[i][0];
            String name = toonParamsAnnotation.paramsName();
            String className = classes[i].getName();
            if (className.equals("int")) {
                // Missing values fall back to -1 for int and long, false for boolean and 0 for
                // double.
                objects[i] = params.getInt(name, -1);
            } else if (className.equals("boolean")) {
                objects[i] = params.getBoolean(name, false);
            } else if (className.equals(String.class.getName())) {
                // A parameter whose annotation cardType is not -2 takes its TypeValue's value.
                // After a finished lookup, that value is the feed or group id appended under the
                // same name. A plain -2 parameter reads the raw string instead.
                if (toonParamsAnnotation.cardType() != -2) {
                    TypeValue typeValue = params.getTypeValue(name);
                    if (typeValue != null) {
                        objects[i] = typeValue.getValue();
                    } else {
                        objects[i] = null;
                    }
                } else {
                    objects[i] = params.getString(name);
                }
            } else if (className.equals("long")) {
                objects[i] = params.getLong(name, -1l);
            } else if (className.equals("double")) {
                objects[i] = params.getDouble(name, 0d);
            } else if (className.equals("float")) {
                objects[i] = params.getFloat(name);
            } else if (className.equals(List.class.getName())) {
                // The list parameter is read as JSON array text, and each element is turned into
                // an instance of the annotation's classType with Gson; for example, an array of
                // two objects yields a two-element list. A parse failure is logged and leaves the
                // slot null.
                String json = String.valueOf(params.getObject(name));
                List objectList = new ArrayList();
                try {
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(json);
                    Class classType = toonParamsAnnotation.classType();

                    if (classType != null) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            Gson gson = new Gson();
                            Object jsonObject = jsonArray.getJSONObject(k);

                            String jsonStr;
                            if (!(jsonObject instanceof JSONObject)) {
                                jsonStr = jsonObject.toString();
                            } else {
                                jsonStr =  NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
                            }
					Object obj;
					// gson is always a Gson here, so the call always goes through the
					// instrumentation wrapper.
					if (!(gson instanceof Gson)) {
						obj = gson.fromJson(jsonStr, classType);
					} else {
						obj = NBSGsonInstrumentation
								.fromJson((Gson) gson, jsonStr, classType);
					}
                            objectList.add(obj);
                        }
                    }
                    objects[i] = objectList;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToonLog.log_e(ProtocalToProviderEngine.class.getName(), "解析参数出现异常！");
                }
            }
        }
        try {
            // An access error, or an exception thrown by the invoked method, is only printed; the
            // JSON save and finishing the activity are then both skipped.
            Object o = method.invoke(object, objects);
            // When the request carries a flagId, a non-null return value must be a JSON string. It
            // is parsed and saved under that flagId through the request manager; a return value of
            // any other type is only logged.
            if (!TextUtils.isEmpty(params.getString("flagId")) && o != null) {
                if (o instanceof String) {
                    JSONObject json = null;
                    try {
                        json = NBSJSONObjectInstrumentation.init((String) o);
                        TNBRequestsManager.saveData(params.getString("flagId"), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToonLog.log_e(ProtocalToProviderEngine.class.getName(), "返回值应该为Json字符串");
                }
            }
            if (!isToon && isCanFinish) {
                activity.finish();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取到指令对应的方法
     */
    private Method getMethodByPathAndCode(Class c, String path, int pathCode) {
        // Scans the public methods, inherited ones included, and returns the first whose
        // annotation path, lowercased with Locale.US, equals path and whose code equals pathCode.
        // It returns null when none match.
        Method[] methods = c.getMethods();
        int length = methods.length;
        for (int i = 0; i < length; i++) {
            Method method = methods[i];
            ToonPathAnnotation toonPathAnnotation = (ToonPathAnnotation) method.getAnnotation(ToonPathAnnotation.class);
            if (toonPathAnnotation != null) {
                if (path.equals(toonPathAnnotation.path().toLowerCase(Locale.US))
                        && pathCode == toonPathAnnotation.code()) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * 转化提取的cardNum
     */
    private void getFeedIdByCardNum(final String cardNum, final int cardType, final String paramsName) {
        // A null number starts no lookup and leaves requestCount unchanged.
        if (cardNum == null) {
            return;
        }
        switch (cardType) {
            case CARD_NUM:
                // The count is raised before the request is sent, so it already includes this
                // lookup when the lookup's own callback lowers it.
                requestCount++;
                // The prefix picks the lookup: "c" for a card, "o" for an org card, "s" for a
                // staff card. Any other prefix sends none and takes its count back off.
                if (cardNum.startsWith("c")) {
                    ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
                    cardProvider.getFeedIdByCardNo(cardNum, new ToonModelListener<String>() {
                        @Override
                        public void onSuccess(MetaBean meta, String data) {
                            // Each successful callback lowers the count and stores the resolved id
                            // under the same parameter name, keeping cardType, which is where
                            // callMethod's String branch reads it. Only the callback that brings
                            // the count to zero posts REQUEST_FINISH. For example, with two
                            // lookups the count goes 1, 2; the first callback drops it to 1 and
                            // posts nothing, and the second drops it to 0 and posts.
                            requestCount--;
                            TypeValue typeValue = new TypeValue(cardType, data);
                            uriParams.append(paramsName, typeValue);
                            if (requestCount == 0) {
                                handler.sendEmptyMessage(REQUEST_FINISH);
                            }
                        }

                        @Override
                        public void onFail(int code) {
                            // A failed lookup still lowers the count, so the method is still
                            // invoked, but it appends nothing and the parameter keeps its original
                            // TypeValue.
                            requestCount--;
                            if (requestCount == 0) {
                                handler.sendEmptyMessage(REQUEST_FINISH);
                            }
                        }

                    });
                } else if (cardNum.startsWith("o")) {
                    IComProvider iComProvider = PublicProviderUtils.getProvider(IComProvider.class);
                    if (iComProvider == null) {
                        return;
                    }
                    GetCardInfoByNoListInput input = new GetCardInfoByNoListInput();
                    input.setCardNoStr(cardNum);
                    iComProvider.getListOrgCardByCardNoList(input, new ToonModelListener<List<OrgCardEntity>>() {
                        @Override
                        public void onSuccess(MetaBean meta, List<OrgCardEntity> data) {
                            requestCount--;
                            // Takes the feed id of the first org card returned; a null or empty
                            // list stores an empty string instead.
                            TypeValue typeValue = new TypeValue(cardType, data != null && !data.isEmpty() ? data.get(0).getFeedId() : "");
                            uriParams.append(paramsName, typeValue);
                            if (requestCount == 0) {
                                handler.sendEmptyMessage(REQUEST_FINISH);
                            }
                        }

                        @Override
                        public void onFail(int code) {
                            requestCount--;
                            if (requestCount == 0) {
                                handler.sendEmptyMessage(REQUEST_FINISH);
                            }
                        }
                    });
                } else if (cardNum.startsWith("s")) {
                    IComProvider iComProvider = PublicProviderUtils.getProvider(IComProvider.class);
                    if (iComProvider == null) {
                        return;
                    }
                    GetCardInfoByNoListInput input = new GetCardInfoByNoListInput();
                    input.setCardNoStr(cardNum);
                    iComProvider.getListStaffCardByCardNoList(input, new ToonModelListener<List<StaffCardEntity>>() {

                        @Override
                        public void onSuccess(MetaBean meta, List<StaffCardEntity> data) {
                            requestCount--;
                            // Works as in the org branch: the first staff card's feed id, or an
                            // empty string when none come back.
                            TypeValue typeValue = new TypeValue(cardType, data != null && !data.isEmpty() ? data.get(0).getFeedId() : "");
                            uriParams.append(paramsName, typeValue);
                            if (requestCount == 0) {
                                handler.sendEmptyMessage(REQUEST_FINISH);
                            }
                        }

                        @Override
                        public void onFail(int code) {
                            requestCount--;
                            if (requestCount == 0) {
                                handler.sendEmptyMessage(REQUEST_FINISH);
                            }
                        }

                    });
                } else {
                    requestCount--;
                }
                break;
            // A group number resolves to a group id through the group provider, with the same
            // counting and storing as the card branch.
            case GROUP_NUM:
                requestCount++;
                IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
                groupProvider.getGroupIdByGroupNo(cardNum, new ToonModelListener<String>() {
                    @Override
                    public void onSuccess(MetaBean meta, String data) {
                        requestCount--;
                        TypeValue typeValue = new TypeValue(cardType, data);
                        uriParams.append(paramsName, typeValue);
                        if (requestCount == 0) {
                            handler.sendEmptyMessage(REQUEST_FINISH);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        requestCount--;
                        if (requestCount == 0) {
                            handler.sendEmptyMessage(REQUEST_FINISH);
                        }
                    }

                });
                break;
            // Any other type starts no lookup.
            default:
                break;
        }
    }

    /**
     * 检查是否需要对传入参数进行转换
     */
    private void checkNeedFromCardNumToFeedId(Method method, UriParams params) {
        // Walks the parameters from index 1, since the first is the activity. An annotation
        // cardType of -2 marks a plain value and is skipped. A cardType of -1 means the method
        // wants an id, so a value whose own type is a card or group number is sent to
        // getFeedIdByCardNum. A missing TypeValue, or one typed -2 for a parameter that needs a
        // type, returns before the final check, so no REQUEST_FINISH is posted from here.
        int parmasSize = method.getParameterTypes().length;
        Annotation[][] paramsAnnotations = method.getParameterAnnotations();
        for (int i = 1; i < parmasSize; i++) {
            if (paramsAnnotations[i].length == 0) {
                continue;
            }
            int cardType = ((ToonParamsAnnotation) paramsAnnotations[i][0]).cardType();
            String paramsName = ((ToonParamsAnnotation) paramsAnnotations[i][0]).paramsName();
            // 如果需要的类型是普通的String
            if (cardType == -2) {
                ToonLog.log_d(ProtocalToProviderEngine.class.getName(), "方法要求的参数是普通参数");
                continue;
            }
            TypeValue typeValue = params.getTypeValue(paramsName);
            if (typeValue == null) {
                ToonLog.log_e(ProtocalToProviderEngine.class.getName(), "从Toon协议总获取到的TypeValue为空");
                return;
            }
            int paramsCardType = typeValue.getType();
            if (cardType != -2 && paramsCardType == -2) {
                ToonLog.log_d(ProtocalToProviderEngine.class.getName(), "Toon协议没有提供feedId或者CardNum的类型！");
                return;
            }
            // For example, annotation cardType -1 with incoming type 1 starts a card lookup, while
            // incoming type -1 means the value is already an id and is used as it is.
            if (cardType == -1 && paramsCardType != -1) {
                getFeedIdByCardNum(typeValue.getValue(), paramsCardType, paramsName);
            }
        }
        // When no lookup is pending, for instance because none was needed, the method runs at once
        // through the handler.
        if (requestCount == 0) {
            handler.sendEmptyMessage(REQUEST_FINISH);
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this engine. Lookup callbacks post here, and the method is invoked on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, then the message code is checked; only REQUEST_FINISH
            // does anything.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case REQUEST_FINISH:
                    callMethod(activity, object, callMethod, uriParams);
                    break;
                default:
                    break;
            }
        }
    };

}
