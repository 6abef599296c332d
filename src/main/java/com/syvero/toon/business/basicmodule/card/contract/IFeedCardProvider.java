package com.syvero.toon.business.basicmodule.card.contract;

import com.syvero.toon.common.toontnp.feed.TNPCardFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * Store of the user's own cards, queried by feed id, type and status. Every lookup returns its
 * value directly, with no listener or Observable. The paged getMyCardsByType takes status, offset
 * and limit. Deletion has a single feed id form and a list form.
 */
public interface IFeedCardProvider {
    /**
     * @param list 插入或更新我的名片
     */
    void insertOrUpdateMyCards(List<TNPCardFeed> list);

    /**
     * @param tnpCardFeed 插入或更新我的某张名片
     */
    void insertOrUpdateMyCard(TNPCardFeed tnpCardFeed);

    /**
     * @param myFeedId
     * @return 我的某张名片
     */
    TNPCardFeed getMyCardByFeedId(String myFeedId);

    /**
     * @return 我所有名片的myFeedId
     */
    List<String> getAllMyCardFeedIds();

    /**
     * @param myFeedId
     * @return 获取该张名片的状态
     */
    String getCardStatusByFeedId(String myFeedId);

    /**
     * @return 我的某个类型所有名片数量
     */
    int getCardCount(String type, String status);

    /**
     * @param type
     * @return 根据type 拿到我名片类型下的myFeedId列表
     */
    List<String> getMyCardFeedIdsByType(String type);

    /**
     * @param list 更新我的名片内部数据
     */
    void updateToonCardFeeds(List<TNPCardFeed> list);

    /**
     * 删除我的名片
     */
    void deleteCard(String feedId);

    /**
     * @param type
     * @return 根据Type 查询出该类型的所有名片
     */
    List<TNPFeed> getMyCardsByType(String type);

    /**
     * @return 根据Type  获得我所有对应Type的名片集合
     */
    List<TNPFeed> getMyCardsByType(String type, String status, int offset, int limit);

    /**
     * 获取可交换的名片
     */
    List<String> getMyExchangeableCards(String cardType);

    /**
     * 获取可以切换的名片
     *
     * @param type 当前所处于的名片模块
     * @return 名片列表
     */
    List<TNPFeed> getCanSwapCards(String type);

    /**
     * 判断feedId是否存在
     */
    boolean isCardExist(String feedId);

    /**
     * 根据feedId删除对应的myfeed
     */
    void deleteCardByFeedIds(List<String> feedIdList);
}
