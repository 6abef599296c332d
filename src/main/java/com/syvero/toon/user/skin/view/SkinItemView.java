/*
 * One cell of the skin grid: it inflates the item layout into itself. On update, it shows a check
 * mark for the current skin or hides the status icon, and in those cases it saves the bean through
 * DesktopResService. update returns 1 for the current skin and 0 otherwise.
 */
package com.syvero.toon.user.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvero.toon.R;
import com.syvero.toon.common.dao.user.DesktopResService;
import com.syvero.toon.common.dao.user.UserService;
import com.syvero.toon.user.skin.bean.DesktopResBean;
import com.syvero.toon.user.skin.interfaces.OnItemUpdateListener;

public class SkinItemView extends FrameLayout implements OnItemUpdateListener {

    private View mItemView;
    private ImageView mSkinStatus;
    /**
     * Fetched once per view while fields initialise.
     */
    private DesktopResService mDesktopResService = UserService.getDesktopResService();

    public SkinItemView(Context context) {
        this(context, null);
    }

    public SkinItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root, the layout is attached here and inflate returns this view, so
        // mItemView is the SkinItemView itself.
        mItemView = inflate(context, R.layout.item_desktop_skin, this);
        mSkinStatus = (ImageView) mItemView.findViewById(R.id.iv_status);
    }

    public View getItemView() {
        return mItemView;
    }

    @Override
    public int update(DesktopResBean desktopResBean) {
        int status = 0;
        if (desktopResBean != null) {
            // Any isCurrent other than "0", including null, counts as current.
            if (!"0".equals(desktopResBean.getIsCurrent())) {
                mSkinStatus.clearAnimation();
                mSkinStatus.setVisibility(View.VISIBLE);
                mSkinStatus.setImageResource(R.drawable.desktop_check);
                mDesktopResService.addOrupdateRes(desktopResBean);
                status = 1;
            } else {
                // Consulted only when isCurrent is "0"; a null or non-numeric status makes
                // parseInt throw NumberFormatException.
                int dowmStatus = Integer.parseInt(desktopResBean.getStatus());
                switch (dowmStatus) {
                    case 0:
                        mSkinStatus.clearAnimation();
                        mSkinStatus.setVisibility(GONE);
                        mDesktopResService.addOrupdateRes(desktopResBean);
                        break;
                    case 1:
                        mSkinStatus.clearAnimation();
                        mSkinStatus.setVisibility(GONE);
                        mDesktopResService.addOrupdateRes(desktopResBean);
                        break;
                    // Other status values change nothing: the icon keeps its last state and the
                    // bean is not saved. For example, isCurrent "0" with status "2" leaves the
                    // view as it was and returns 0.
                    default:
                        break;
                }
            }
        }
        return status;
    }
}
