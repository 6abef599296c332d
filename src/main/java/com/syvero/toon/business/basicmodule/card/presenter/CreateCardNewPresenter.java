package com.syvero.toon.business.basicmodule.card.presenter;

import com.syvero.toon.business.basicmodule.card.view.CreateCardActivity;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * Presenter of the create-card screen: picks the page the screen starts on. firstCreateIndex 1
 * starts on the page that shows the card, 2 straight on the first creation page.
 */
public class CreateCardNewPresenter implements IBasePresenter {

    protected static final int INDEX_SHOW_CARD = 1;

    protected static final int INDEX_FIRST_CARD = 2;

    protected int firstCreateIndex = INDEX_SHOW_CARD;

    private IBaseView mView;

    public CreateCardNewPresenter(IBaseView myCreateCardActivity) {
        mView = myCreateCardActivity;
    }

    /**
     * Opens the page given by firstCreateIndex. The view's context must be a CreateCardActivity.
     */
    public void openFirstPage() {
        CreateCardActivity activity = (CreateCardActivity) mView.getContext();
        if (firstCreateIndex == INDEX_FIRST_CARD) {
            activity.openFirstCard();
        } else {
            activity.openShowCard();
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
