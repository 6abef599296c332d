/*
 * Starts the face detail, edit and order screens from a given Activity, putting the back-button
 * title and any pack id or request code into the Intent extras.
 */
package com.syvero.toon.business.face.mutual;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.face.view.FaceDetailActivity;
import com.syvero.toon.business.face.view.FaceEditActivity;
import com.syvero.toon.business.face.view.FaceOrderActivity;
import com.syvero.toon.common.configs.CommonConfig;

public class OpenFaceAssist {

    public OpenFaceAssist() {

    }

    public void openFaceDetailActivity(Activity activity, String packId, String backTitle) {
        Intent intent = new Intent(activity, FaceDetailActivity.class);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("emojiGroup", packId);
        activity.startActivity(intent);
    }

    public void openFaceEditActivity(Activity activity, String backTitle) {
        Intent intent = new Intent(activity, FaceEditActivity.class);
        intent.putExtra("backTitle", backTitle);
        activity.startActivity(intent);
    }

    public void openFaceOrderActivity(Activity activity, int reqeustCode, String backTitle) {
        Intent intent = new Intent(activity, FaceOrderActivity.class);
        // Unlike the other two screens, the order screen gets its title under the shared
        // CommonConfig.BACK_LABEL key rather than "backTitle".
        intent.putExtra(CommonConfig.BACK_LABEL, backTitle);
        intent.putExtra("order_face_requestcode", reqeustCode);
        // Only this screen is started for a result, so the caller's onActivityResult receives the
        // answer keyed by the same request code.
        activity.startActivityForResult(intent, reqeustCode);
    }
}
