/*
 * Replaces a card's avatar or background image in a chain of steps: the picked content is copied
 * to a cache file, a cloud token is fetched, the file is uploaded, and the new address either goes
 * straight back or is first written to the card. The token request and the card update are both
 * held in one CompositeSubscription, which onDestroy unsubscribes. Every failure path ends in
 * failed(), which closes the loading dialog and shows a toast while the screen stays open.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.frame.bean.SettingImageBean;
import com.syvero.toon.business.trends.util.SYCloudUtil;
import com.syvero.toon.business.trends.util.sycloud.GetStoken;
import com.syvero.toon.business.trends.util.sycloud.bean.SCloudTokenOutput;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardInput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A card's avatar or background, opened with extra "data" (a SettingImageBean: the card, type 0
 * avatar or 1 background, the image now, whether the card is updated). The button picks an image
 * with the system picker; it is uploaded to the own cloud (SYCloudUtil), set on the card when the
 * bean asks so (and the user's cards synced again), and its address comes back as "avatarUrl"
 * with RESULT_OK.
 */
public class CardSettingImageActivity extends BaseTitleActivity {

    /**
     * Passed to the picker and matched in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    private SettingImageBean imageBean;
    /**
     * Shared by the token request and the card update; once unsubscribed in onDestroy, anything
     * still added to it is unsubscribed at once.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void initDataFromFront() {
        imageBean = (SettingImageBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(imageBean.getType() == 0 ? R.string.card_setting_image_avatar
                        : R.string.card_setting_image_background)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_card_setting_image, null);
        // Shows the image the card has now.
        ToonImageLoader.getInstance().displayImage(imageBean.getUrl(), (ImageView) view.findViewById(R.id.iv_setting_image), null);
        view.findViewById(R.id.btn_setting_image_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI is ignored with no
        // message.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The picked URI is copied into a cache file so the upload has a file path; null means
            // the copy failed.
            String path = GetPhotoWay.getInstance().copyToCache(this, data.getData(), "card_image_");
            if (path == null) {
                failed();
                return;
            }
            showLoadingDialog(false);
            // The token arrives on the main thread, where the upload is started; a token error
            // goes to failed.
            mSubscription.add(new GetStoken().getSCloudToken()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(token -> upload(path, token), e -> failed()));
        }
    }

    private void upload(String path, SCloudTokenOutput token) {
        try {
            // The callback treats an empty response code as success and takes the published URL
            // from the response.
            SYCloudUtil.upImgToCloudAsync(token.getScloudUrl(), token.getStoken(), path, (response, call) -> {
                if (TextUtils.isEmpty(response.getCode())) {
                    uploaded(response.getPubUrl());
                } else {
                    failed();
                }
            }, "", "", true);
        } catch (IOException e) {
            // Only covers an IOException raised while starting the upload.
            failed();
        }
    }

    private void uploaded(final String url) {
        // When the bean does not ask for the card to be changed, the uploaded address is returned
        // as is.
        if (!imageBean.isUpdate()) {
            finishWith(url);
            return;
        }
        TNPUpdateCardInput input = new TNPUpdateCardInput();
        input.setFeedId(imageBean.getFeedId());
        if (imageBean.getType() == 0) {
            input.setAvatarId(url);
        } else {
            input.setBackgroundId(url);
        }
        final CardModel model = new CardModel();
        // The card update and the refresh of the user's cards are chained, so the address is only
        // returned after both succeed; the work runs on the io scheduler and its result on the
        // main thread.
        mSubscription.add(model.updateCard(input)
                .flatMap(result -> model.incrementUpdateCardFeeds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stored -> finishWith(url), e -> failed()));
    }

    private void finishWith(String url) {
        dismissLoadingDialog();
        Intent intent = new Intent();
        // The extra is named "avatarUrl" for backgrounds too.
        intent.putExtra("avatarUrl", url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void failed() {
        dismissLoadingDialog();
        ToastUtil.showTextViewPrompt(this, getString(R.string.card_setting_image_fail));
    }

    @Override
    protected void onDestroy() {
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
