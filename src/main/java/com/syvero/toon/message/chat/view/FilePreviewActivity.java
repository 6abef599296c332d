/*
 * Reads a chat message's file record from the intent and shows it. A tap on the icon opens the
 * local copy through an ACTION_VIEW intent.
 */
package com.syvero.toon.message.chat.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dao.entity.MessageFileInfo;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.message.chat.utils.ChatUtil;

import java.io.File;

/**
 * The file of a chat message (extra "file_Info", a MessageFileInfo): its kind's icon, name and
 * size. A tap on the icon hands a file kept locally to an app that shows its kind.
 */
public class FilePreviewActivity extends BaseTitleActivity {

    private MessageFileInfo mFileInfo;

    @Override
    public void initDataFromFront() {
        // May be null if the extra is missing; onCreateContentView checks for that.
        mFileInfo = (MessageFileInfo) getIntent().getSerializableExtra("file_Info");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.chat_file_preview_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_file_preview, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_file_icon);
        TextView name = (TextView) view.findViewById(R.id.tv_file_name);
        TextView size = (TextView) view.findViewById(R.id.tv_file_size);
        // With no file record the layout shows its empty views and the icon gets no listener, so
        // openLocalFile never runs with a null mFileInfo.
        if (mFileInfo != null) {
            icon.setImageResource(ChatUtil.getIconResFromMime(mFileInfo.getMimeType()));
            name.setText(mFileInfo.getTitle());
            // formatFileSize turns the byte count into a short readable size with a unit such as
            // KB or MB.
            size.setText(Formatter.formatFileSize(this, mFileInfo.getSize()));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocalFile();
                }
            });
        }
        return view;
    }

    private void openLocalFile() {
        String path = mFileInfo.getLocalPath();
        // A file not yet downloaded, or since deleted, makes the tap do nothing, with no message
        // to the user.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mFileInfo.getMimeType());
        // When no installed app handles the type the tap is ignored, rather than startActivity
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
