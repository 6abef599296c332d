/*
 * Card-creation presenter that acts like its parent, except that it sets firstCreateIndex to 2
 * after construction.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import com.syvero.toon.common.base.IBaseView;

public class JYCreateCardNewPresenter extends CreateCardNewPresenter {

    public JYCreateCardNewPresenter(IBaseView myCreateCardActivity) {
        super(myCreateCardActivity);
        firstCreateIndex = 2;
    }
}
