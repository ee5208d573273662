/*
 * Runs one of two RPC calls, chosen by the constructor's type. Type 0 checks a wall post's options
 * and yields a Boolean; any other type fetches playback data for an archived live class and yields
 * a LiveClassData. The first argument is kept in taskParams. The type also picks the JSONP
 * callback name that unwrapJsonp strips from the reply. A failed or unparsable reply gives false
 * or an empty LiveClassData rather than null.
 */
package app.elearning.tasks;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;
import model.ArchivedLiveClass;
import model.LiveClassData;
import model.Post;

public abstract class LiveClassTask extends WebTask {
    
    /**
     * Holds the first execute argument, a Post or an ArchivedLiveClass, and stays set after the
     * task has run.
     */
    public Object taskParams;
    
    /**
     * Fixed at construction; 0 selects the post-options call, and every other value selects the
     * live-class call.
     */
    public final int type;
    
    public LiveClassTask(int type) {
        this.type = type;    
    }

    @Override
    public String getCallbackName() {
        // Only type 1 gets its own callback name; 0 and any other value fall back to WebTask's
        // default, and that name decides whether unwrapJsonp can strip the wrapper.
        switch (type) {
            case 0:
                return super.getCallbackName();
            case 1:
                return "jsonpCallbackLiveClassById";
        }
        return super.getCallbackName();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        
        Object result = null;
        StringBuilder sb = new StringBuilder();
        
        switch(type){
            case 0: {
                // The argument array must be a Post[] at runtime; otherwise this cast throws
                // ClassCastException before any request is made.
                Post[] o = (Post[]) objects;
                Boolean r = false;
                taskParams = o[0];
                
                sb.append("https://www.school-portal.example/dl/service/RPCHandler.php");
                sb.append("?data[method]=WallServis");
                sb.append(".checkPostOptions");
                sb.append("&data[licence][]=");
                sb.append("&data[licence][]=");
                sb.append(getSessionKey());
                sb.append("&data[id][]=");
                sb.append(nextRequestId());
                sb.append("&data[params][postId]=");
                sb.append(String.valueOf(((Post)taskParams).id));

                final String responseBody = fetchResponseBody(sb.toString());
                if(responseBody != null) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(responseBody);
                        JSONObject mainNode = root.getJSONObject("result");
                        if(mainNode != null) {
                            // The error flag is taken only when the echoed idPost matches the
                            // requested post id; otherwise r stays false.
                            if(mainNode.has("idPost") && JsonUtils.getInt(mainNode, "idPost") == ((Post)taskParams).id){
                               r = JsonUtils.getBoolean(mainNode, "error");
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("DlsEduWallCheckPostOpti", "doInBackground: ", e);
                    }
                }
                result = r;
                break;
            }
            default: {
                // Reached for type 1 and for any other non-zero type; the arguments must then be
                // an ArchivedLiveClass[].
                ArchivedLiveClass[] o = (ArchivedLiveClass[])objects;
                // Default result, returned when there is no body, no result, or parsing fails.
                LiveClassData ld = new LiveClassData();
                taskParams = o[0];
                sb.append("https://www.school-portal.example/dl/service/RPCHandler.php");
                sb.append("?data[method]=LiveClassServis");
                sb.append(".getDataForLiveClassView");
                sb.append("&data[licence][]=");
                sb.append("&data[licence][]=");
                sb.append(getSessionKey());
                sb.append("&data[id][]=");
                sb.append(nextRequestId());
                sb.append("&data[params][0][live_id]=");
                sb.append(((ArchivedLiveClass)taskParams).id);
                sb.append("&data[params][0][stream_name]=");
                sb.append(((ArchivedLiveClass)taskParams).streamName);

                final String responseBody = fetchResponseBody(sb.toString());
                if(responseBody != null) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(responseBody);
                        if (!root.isNull("result")) {
                            JSONObject mainNode = root.getJSONObject("result");
                            if (mainNode != null) {
                                // Data is built in a separate object and assigned to ld only after
                                // all three arrays are read, so a missing array leaves the empty
                                // default rather than half-filled data.
                                LiveClassData rd = new LiveClassData();
                                JsonUtils.getString(mainNode, "hash");
                                JsonUtils.getString(mainNode, "suffix");
                                String streamName = JsonUtils.getString(mainNode, "stream_name");
                                rd.streamName = streamName;
                                JsonUtils.getString(mainNode, "rtmp_link");
                                JsonUtils.getBoolean(mainNode, "is_mp4");
                                ArrayList<String> fileNames = new ArrayList<>();
                                // getJSONArray throws if file_names, http_links or rtsp_links is
                                // absent, and the catch then ends parsing.
                                JSONArray fileNamesNode = mainNode.getJSONArray("file_names");
                                for(int i = 0; i < fileNamesNode.length(); i++){
                                    fileNames.add(fileNamesNode.getString(i));
                                }
                                
                                ArrayList<String> httpLinks = new ArrayList<>();
                                JSONArray httpLinksNode = mainNode.getJSONArray("http_links");
                                for(int i = 0; i < httpLinksNode.length(); i++){
                                    httpLinks.add(httpLinksNode.getString(i));
                                }
                                rd.httpLinks = httpLinks;
                                
                                ArrayList<String> rtspLinks = new ArrayList<>();
                                JSONArray rtspLinksNode = mainNode.getJSONArray("rtsp_links");
                                for(int i = 0; i < rtspLinksNode.length(); i++){
                                    rtspLinks.add(rtspLinksNode.getString(i));
                                }
                                rd.rtspLinks = rtspLinks;
                                
                                ld = rd;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("DlsGetArchivedLiveClass", "doInBackground: ", e);
                    }
                }
                result = ld;
                break;
            }
        }

        return result;
    }

}
