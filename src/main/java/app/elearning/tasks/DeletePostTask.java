/*
 * Deletes one wall post by sending a GET to the RPC handler with the post id, parent id, session
 * key and a new request id. The response body is fetched but not read, so the task always yields
 * null.
 */
package app.elearning.tasks;

public abstract class DeletePostTask extends WebTask<TaskParams.PostRef, Void, Void> {

    @Override
    public Void doInBackground(TaskParams.PostRef ... params) {
        TaskParams.PostRef p = params[0];

        StringBuilder sb = new StringBuilder();

        sb.append("https://www.school-portal.example/dl/service/RPCHandler.php");
        sb.append("?data[method]=WallServis.deletePost");
        // The licence array gets an empty first entry and the session key as its second.
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][post][ID]=");
        sb.append(String.valueOf(p.postId));
        sb.append("&data[params][post][IDParent]=");
        sb.append(String.valueOf(p.parentId));

        String url = sb.toString();
        fetchResponseBody(url);
        return null;
    }
}
