/*
 * Receives one group's card list as text, decodes it through the sync manager's responseDecoder,
 * saves the group and then its cards under the row id found by the group's remote id, and finally
 * advances the shared group counter and progress bar before asking the manager for the next group.
 * Any exception while parsing or saving, and any HTTP failure, ends the whole sync through
 * onSyncFinished(false).
 */
package ir.meltania.cards;

import ir.meltania.objects.Group;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class GroupCardsHandler extends com.loopj.android.http.TextHttpResponseHandler {

    final Group group;
    final GroupSyncManager downloader;

    GroupCardsHandler(GroupSyncManager downloader, Group group) {
        this.downloader = downloader;
        this.group = group;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        try {

            // Gets cards array from loaded contents
            JSONObject mainObject = new JSONObject(this.downloader.responseDecoder.decode(responseString));

            JSONArray cardsArray = mainObject.getJSONArray("cards");

            // Saves group in database.
            this.downloader.groupStore.saveGroup(this.group);

            // Inserts cards in database.
            this.downloader.groupStore.insertCards(this.downloader.groupStore.getGroupRowId(this.group.remoteId), Group.parseCards(cardsArray.toString()));

            this.downloader.groupIndex++;
            // Multiplying before dividing keeps integer precision: with groupIndex 3 and syncCount
            // 4 this gives 300 / 4 = 75.
            this.downloader.progressDialog.setProgress(this.downloader.groupIndex * 100 / this.downloader.syncCount);

            this.downloader.syncNextGroup();

        }
        catch (Exception e) {
            this.downloader.onSyncFinished(false);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.downloader.onSyncFinished(false);
    }

}
