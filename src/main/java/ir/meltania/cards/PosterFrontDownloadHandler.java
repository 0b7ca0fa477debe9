/*
 * Receives the downloaded front poster for the group at the manager's groupIndex and stores its
 * file path as that group's primaryImage. It then advances the progress dialog and moves on to
 * syncBackPoster. A failed download ends the sync with failure.
 */
package ir.meltania.cards;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class PosterFrontDownloadHandler extends FileAsyncHttpResponseHandler {

    final GroupSyncManager downloader;

    PosterFrontDownloadHandler(GroupSyncManager downloader, Context context) {
        super(context);
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        downloader.groups.get(downloader.groupIndex).primaryImage = file.getPath();
        // This is the first of three steps per group, and multiplying before dividing keeps
        // precision: with syncCount 2 and groupIndex 0, (0*3+1)*100/6 = 16.
        int progress = (downloader.groupIndex * 3 + 1) * 100 / (downloader.syncCount * 3);
        downloader.progressDialog.setProgress(progress);
        downloader.syncBackPoster();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        downloader.onSyncFinished(false);
    }
}
