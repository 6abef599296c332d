package com.syvero.toon.business.frame.bean;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * State of the workbench screen: the cards of the chooser popup (allCards, ending with the
 * "-3" create-card entry), the cards with a page (allCardsView), the first and the current card,
 * the page shown (viewIndex) and the index derived from the current card's type (currentIndex).
 * only is true until the guide page has been shown once.
 */
public class WorkBenchBean {

    private boolean only = true;
    private List<TNPFeed> allCards;
    private List<TNPFeed> allCardsView;
    private TNPFeed firstFeed;
    private String currentFeedId;
    private TNPFeed currentTNPFeed;
    private int currentIndex;
    private int viewIndex;

    public boolean isOnly() {
        return only;
    }

    public void setOnly(boolean only) {
        this.only = only;
    }

    public List<TNPFeed> getAllCards() {
        return allCards;
    }

    public void setAllCards(List<TNPFeed> allCards) {
        this.allCards = allCards;
    }

    public List<TNPFeed> getAllCardsView() {
        return allCardsView;
    }

    public void setAllCardsView(List<TNPFeed> allCardsView) {
        this.allCardsView = allCardsView;
    }

    public TNPFeed getFirstFeed() {
        return firstFeed;
    }

    public void setFirstFeed(TNPFeed firstFeed) {
        this.firstFeed = firstFeed;
    }

    public String getCurrentFeedId() {
        return currentFeedId;
    }

    public void setCurrentFeedId(String currentFeedId) {
        this.currentFeedId = currentFeedId;
    }

    public TNPFeed getCurrentTNPFeed() {
        return currentTNPFeed;
    }

    public void setCurrentTNPFeed(TNPFeed currentTNPFeed) {
        this.currentTNPFeed = currentTNPFeed;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
}
