/*
 * Builds the items of the chat function panel from parallel icon and title arrays. It uses one
 * shared instance that keeps the current arrays and a single reused list. getFunctionData(false)
 * selects the built-in FUNCTION arrays. getFunctionData(true) keeps whatever arrays were last
 * passed to setCustomFunctionResAndDes, so a custom caller sets them first. Every call rebuilds
 * and returns the same list object.
 */
package com.syvero.toon.message.chat.utils;

import com.syvero.toon.R;
import com.syvero.toon.message.chat.itembean.ItemFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能面板
 */

public class FunctionParser {

    /**
     * Paired by index with FUNCTION_DES, five entries each.
     */
    public static final int[] FUNCTION_RES = {R.drawable.panel_card_selector,
            R.drawable.panel_local_selector, R.drawable.panel_consult_selector,
            R.drawable.panel_address_selector, R.drawable.panel_red_package_selector};

    public static final String[] FUNCTION_DES = {"名片", "位置", "常用信息", "常用地址", "红包"};

    /**
     * Paired by index with GROUP_FUNCTION_DES, six entries each.
     */
    public static final int[] GROUP_FUNCTION_RES = {R.drawable.panel_card_selector, R.drawable.panel_local_selector, R.drawable.panel_collect_selector,
            R.drawable.panel_consult_selector, R.drawable.panel_address_selector, R.drawable.panel_gift_selector};

    public static final String[] GROUP_FUNCTION_DES = {"名片", "位置", "收藏", "常用信息",
            "常用地址", "我的VR"};

    /**
     * Paired by index with SINGLE_FUNCTION_DES, seven entries each.
     */
    public static final int[] SINGLE_FUNCTION_RES = {R.drawable.panel_video_chat_selector,R.drawable.panel_card_selector,
            R.drawable.panel_local_selector,  R.drawable.panel_collect_selector, R.drawable.panel_consult_selector,
            R.drawable.panel_address_selector, R.drawable.panel_gift_selector};

    public static final String[] SINGLE_FUNCTION_DES = {"视频聊天", "名片", "位置", "收藏", "常用信息",
            "常用地址", "我的VR"};

    private String[] mCurFunctionDes;

    private int[] mCurFunctionRes;
    /**
     * 功能集合
     */
    private List<ItemFunction> mFunctions = new ArrayList<>();

    private static volatile FunctionParser mInstance;

    private FunctionParser(){
        if (mInstance != null) {
            throw new IllegalStateException("Already initialized.");
        }
    }

    public static FunctionParser getInstance(){
        FunctionParser result = mInstance;
        if (result == null) {
            synchronized (FunctionParser.class) {
                result = mInstance;
                if (result == null) {
                    mInstance = result = new FunctionParser();
                }
            }
        }
        return result;
    }

    private void fill(){
        mFunctions.clear();
        // The icon array sets the length, so the title array must be at least as long.
        int length = mCurFunctionRes.length;
        for (int i = 0; i < length; i++) {
            ItemFunction item = new ItemFunction();
            item.setFunctionIcon(mCurFunctionRes[i]);
            item.setFunctionTitle(mCurFunctionDes[i]);
            // The type is the item's position. With the default arrays, "位置" sits at index 1 and
            // gets type 1.
            item.setFunctionType(i);
            mFunctions.add(item);
        }
    }

    public List<ItemFunction> getFunctionData(boolean custom){

        if(!custom){
            mCurFunctionRes = FUNCTION_RES;
            mCurFunctionDes = FUNCTION_DES;
        }

        fill();
        return mFunctions;
    }

    public void setCustomFunctionResAndDes(int[] functionRes , String[] functionDes){
        // Only the references are stored; they take effect on the next getFunctionData(true).
        mCurFunctionRes = functionRes;
        mCurFunctionDes = functionDes;
    }
}
