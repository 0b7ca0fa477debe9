/*
 * Receives the downloaded back poster for the group at the manager's groupIndex and stores its
 * file path as that group's secondaryImage. It then advances the progress dialog and hands off to
 * syncGroupCards. A failed download ends the sync with failure.
 */
package ir.meltania.cards;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class PosterBackDownloadHandler extends FileAsyncHttpResponseHandler {

    final GroupSyncManager downloader;

    PosterBackDownloadHandler(GroupSyncManager downloader, Context context) {
        super(context);
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        downloader.groups.get(downloader.groupIndex).secondaryImage = file.getPath();
        // Each group counts as three steps, this being its second: with syncCount 4 and groupIndex
        // 1, (1*3+2)*100/12 = 500/12 = 41 after integer division.
        int progress = (downloader.groupIndex * 3 + 2) * 100 / (downloader.syncCount * 3);
        downloader.progressDialog.setProgress(progress);
        downloader.syncGroupCards();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        downloader.onSyncFinished(false);
    }
}
