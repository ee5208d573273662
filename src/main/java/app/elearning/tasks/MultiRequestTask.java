/*
 * Groups eight LMS requests behind one task class: the constructor's taskType chooses which
 * request doInBackground runs and what array type params must be. Types 0, 3 and 5 fetch chat
 * sessions, archived live classes and one message's body, while 1 and 6 send a delete or
 * mark-viewed request and ignore the reply. Types 2 and 4 go through fetchListForType, which loads
 * walls or upcoming live classes, and 7 and every other value go through saveTask. The wall path
 * chains three requests: the base list, then loadWallExtras to attach course ids, then
 * loadWallGroups to append subgroup walls. getCallbackName also depends on taskType.
 */
package app.elearning.tasks;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import model.ArchivedLiveClass;
import model.ChatSession;
import model.Course;
import model.CourseUnit;
import model.LiveClassSession;
import model.Message;
import model.Task;
import model.Wall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

public abstract class MultiRequestTask extends WebTask {
    // Selects which request this task performs.
    public final int taskType;

    /**
     * taskType is fixed at construction, so one instance always performs the same request and must
     * be given params of the matching array type.
     */
    public MultiRequestTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public Object doInBackground(Object[] params) {
        switch (this.taskType) {
            case 0:
                // An empty array is allowed here and means no course filter: IDKurs is then left
                // off the query, so the sessions are not limited to one course.
                Course[] courses = (Course[]) params;
                Course course = null;
                if (courses.length > 0) {
                    course = courses[0];
                }
                // The list is created before the request, so a null body or a parse error still
                // returns an empty list rather than null.
                List<ChatSession> result = new ArrayList();
                String url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=AjaxChatServis.getChatSessions"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId();
                if (course != null) {
                    url += "&data[params][0][IDKurs]=" + course.id;
                }
                String responseBody = fetchResponseBody(url);
                if (responseBody != null) {
                    try {
                        JSONObject obj = new JSONObject(responseBody);
                        // A null or missing result marks a server-side failure. The error text is
                        // kept in errorMessage and the empty list is returned.
                        if (obj.isNull("result")) {
                            this.errorMessage = JsonUtils.getString(obj, "error");
                        } else {
                            obj = obj.getJSONObject("result");
                            if (obj != null) {
                                JSONObject itemObj;
                                JSONArray array = obj.getJSONArray("chatSessions");
                                // Each array entry becomes one ChatSession. A JSONException
                                // partway through keeps the sessions already added, so the caller
                                // can get a partial list.
                                for (int i = 0; i < array.length(); i++) {
                                    itemObj = array.getJSONObject(i);
                                    ChatSession session = new ChatSession();
                                    session.id = JsonUtils.getInt(itemObj, "id");
                                    session.name = JsonUtils.getString(itemObj, "naziv");
                                    session.date = JsonUtils.getString(itemObj, "datum");
                                    result.add(session);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("DlsChatGetChatSessionsT", "doInBackground: ", e);
                    }
                }
                return result;

            case 1:
                Message message = ((Message[]) params)[0];
                url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=JsonPregledPoruka.deleteMessage"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId()
                        + "&data[params][data][0][message_id]=" + message.id
                        + "&data[params][data][0][tip]=";
                // The reply is not read, and the task returns null whether or not the message was
                // deleted.
                fetchResponseBody(url);
                return null;

            case 2:
                // Shares fetchListForType with type 4; there the type 2 branch loads walls.
                return fetchListForType();

            case 3:
                Integer[] courseIds = (Integer[]) params;
                Integer courseId = null;
                // A null array and an empty one both lead to the unfiltered path below.
                if (courseIds != null && courseIds.length > 0) {
                    courseId = courseIds[0];
                }
                List<ArchivedLiveClass> items = new ArrayList();
                // One try covers both requests. A parse failure in the first reply skips the
                // second request, and whatever items were already added are returned.
                try {
                    JSONObject obj;
                    JSONArray array;
                    ArchivedLiveClass item;
                    JSONObject itemObj;
                    // Without a course id, the classes of kind -1 are loaded as well.
                    if (courseId == null) {
                        url = "https://lms.example/dl/service/RPCHandler.php"
                                + "?data[method]=LiveClassServis.getArchivedLiveClasses"
                                + "&data[licence][]="
                                + "&data[licence][]=" + getSessionKey()
                                + "&data[id][]=" + nextRequestId()
                                + "&data[params][0][kursIliSeminar]=-1"
                                + "&data[params][0][idKursa]=";
                        responseBody = fetchResponseBody(url);
                        if (responseBody != null) {
                            obj = new JSONObject(responseBody);
                            if (!obj.isNull("result")) {
                                array = obj.getJSONArray("result");
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        itemObj = array.getJSONObject(i);
                                        item = new ArchivedLiveClass();
                                        item.id = JsonUtils.getInt(itemObj, "ID");
                                        item.name = JsonUtils.getString(itemObj, "Naziv");
                                        item.courseName = JsonUtils.getString(itemObj, "Naziv kursa");
                                        item.description = JsonUtils.getString(itemObj, "Opis");
                                        item.streamName = JsonUtils.getString(itemObj, "StreamName");
                                        item.createdDate = JsonUtils.getString(itemObj, "Datum kreiranja");
                                        items.add(item);
                                    }
                                }
                            }
                        }
                    }
                    // This second request runs in every case and adds the kursIliSeminar=-2
                    // results after any -1 results, with idKursa carrying courseId when one was
                    // given. Example: courseId 7 sends one request with idKursa=7, while a null
                    // courseId sends two requests.
                    url = "https://lms.example/dl/service/RPCHandler.php"
                            + "?data[method]=LiveClassServis.getArchivedLiveClasses"
                            + "&data[licence][]="
                            + "&data[licence][]=" + getSessionKey()
                            + "&data[id][]=" + nextRequestId()
                            + "&data[params][0][kursIliSeminar]=-2"
                            + "&data[params][0][idKursa]=" + (courseId != null ? courseId : "");
                    responseBody = fetchResponseBody(url);
                    if (responseBody != null) {
                        obj = new JSONObject(responseBody);
                        if (!obj.isNull("result")) {
                            array = obj.getJSONArray("result");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    itemObj = array.getJSONObject(i);
                                    item = new ArchivedLiveClass();
                                    item.id = JsonUtils.getInt(itemObj, "ID");
                                    item.name = JsonUtils.getString(itemObj, "Naziv");
                                    item.courseName = JsonUtils.getString(itemObj, "Naziv kursa");
                                    item.description = JsonUtils.getString(itemObj, "Opis");
                                    item.streamName = JsonUtils.getString(itemObj, "StreamName");
                                    item.createdDate = JsonUtils.getString(itemObj, "Datum kreiranja");
                                    items.add(item);
                                }
                            }
                        }
                    }
                } catch (JSONException e2) {
                    Log.e("DlsGetArchivedLiveClass", "doInBackground: ", e2);
                }
                return items;

            case 4:
                return fetchListForType();

            case 5:
                Message messageToLoad = ((Message[]) params)[0];
                url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=JsonPregledPoruka.getPorukaCollection"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId()
                        + "&data[params][]=" + messageToLoad.id;
                responseBody = fetchResponseBody(url);
                if (responseBody != null) {
                    try {
                        // getJSONArray throws when result is null or missing; the catch then
                        // leaves the message unchanged.
                        JSONArray array = new JSONObject(responseBody).getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.getJSONObject(i);
                            // optInt yields 0 when ID is absent or not numeric, so only an entry
                            // whose ID equals the message id is used. The first match fills
                            // content and the system flag and returns at once.
                            if (itemObj.optInt("ID") == messageToLoad.id) {
                                messageToLoad.content = JsonUtils.getString(itemObj, "Sadrzaj");
                                // JeSistemska counts as true only for the text 1, in any case. A
                                // missing key throws JSONException after content has already been
                                // set, which leaves the flag unchanged.
                                messageToLoad.systemMessage = itemObj.getString("JeSistemska").equalsIgnoreCase("1");
                                return messageToLoad;
                            }
                        }
                    } catch (JSONException e22) {
                        Log.e("DlsGetMessageCollection", "doInBackground: ", e22);
                    }
                }
                // When no entry matches or the request fails, the same Message comes back
                // unchanged, so the return value does not show whether it was loaded.
                return messageToLoad;

            case 6:
                CourseUnit viewedUnit = ((CourseUnit[]) params)[0];
                url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=JsonPregledKursa.setPregledanaJedinica"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId()
                        + "&data[params][]=" + viewedUnit.id;
                fetchResponseBody(url);
                // Marks the unit as viewed. As with type 1, the reply is ignored and null is
                // returned.
                return null;

            case 7:
                return saveTask((Task[]) params);

            default:
                // Any taskType outside 0 to 7 falls through to saveTask, which then takes its
                // submit branch.
                return saveTask((Task[]) params);
        }
    }

    /**
     * Switches on taskType a second time: 2 returns a List of Wall, and any other value returns
     * upcoming LiveClassSession entries.
     */
    public List fetchListForType() {
        switch (this.taskType) {
            case 2:
                List<Wall> result = new ArrayList();
                String url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=WallServis.getKursWithWall"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId();
                String responseBody = fetchResponseBody(url);
                if (responseBody != null) {
                    try {
                        JSONArray array = new JSONObject(responseBody).getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.getJSONObject(i);
                            Wall item = new Wall();
                            item.wallId = JsonUtils.getInt(itemObj, "id_wall");
                            item.name = JsonUtils.getString(itemObj, "nazivWall");
                            item.unreadPostCount = JsonUtils.getInt(itemObj, "numberOfUnreadPosts");
                            // Walls from this first request get subgroup false, which sets them
                            // apart from the ones loadWallGroups adds.
                            item.subgroup = false;
                            result.add(item);
                        }
                    } catch (JSONException e) {
                        Log.e("DlsEduWallGetAllWallTas", "doInBackground: ", e);
                    }
                }
                // loadWallExtras only matches against walls already in the list, so it is skipped
                // when the first request found none. loadWallGroups still runs and may add
                // subgroup walls to an empty list.
                if (result.size() > 0) {
                    loadWallExtras(result);
                }
                // Subgroup walls are appended only after the extras pass, so their KursID is never
                // overwritten by a course id matched through a shared id_wall.
                loadWallGroups(result);
                return result;

            default:
                List<LiveClassSession> result2 = new ArrayList();
                url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=LiveClassServis.getFuturedClassesForUser"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId()
                        + "&data[params][]=";
                responseBody = fetchResponseBody(url);
                if (responseBody != null) {
                    try {
                        JSONObject obj = new JSONObject(responseBody);
                        if (!obj.isNull("result")) {
                            JSONArray array = obj.getJSONArray("result");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject itemObj = array.getJSONObject(i);
                                    LiveClassSession item = new LiveClassSession();
                                    JsonUtils.getString(itemObj, "UID");
                                    item.id = JsonUtils.getInt(itemObj, "ID");
                                    item.name = JsonUtils.getString(itemObj, "Naziv");
                                    item.description = JsonUtils.getString(itemObj, "Opis");
                                    item.setScheduledDate(JsonUtils.getString(itemObj, "DatumOdrzavanja"));
                                    item.playStatus = JsonUtils.getInt(itemObj, "PlayStatus");
                                    JsonUtils.getString(itemObj, "VideoRezolucija");
                                    item.rtmpLink = JsonUtils.getString(itemObj, "RTMPLink");
                                    item.httpLink = JsonUtils.getString(itemObj, "HTTPLink");
                                    item.rtspLink = JsonUtils.getString(itemObj, "RTSPLink");
                                    JsonUtils.getString(itemObj, "hash");
                                    item.streamName = JsonUtils.getString(itemObj, "StreamName");
                                    result2.add(item);
                                }
                            }
                        }
                    } catch (JSONException e2) {
                        Log.e("DlsGetLiveClassSessions", "doInBackground: ", e2);
                    }
                }
                return result2;
        }
    }

    /**
     * Receives the params of doInBackground cast to Task[]. Only params[0] is used, and that same
     * object is returned.
     */
    public Task saveTask(Task... params) {
        String url;
        Task task;
        switch (this.taskType) {
            // Type 7 sends the edited content and history id, then returns the task as given
            // without reading the reply.
            case 7:
                task = params[0];
                url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=TaskServis.zapamtiIzmene"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId()
                        + "&data[params][0][txtContent]=" + encodeParam(task.content)
                        + "&data[params][0][IDIstorijaTask]=" + task.historyId;
                fetchResponseBody(url);
                return task;

            default:
                // Every other type submits the task. Content goes through encodeParam so spaces
                // and symbols survive in the query string, while historyId is appended as is.
                task = params[0];
                url = "https://lms.example/dl/service/RPCHandler.php"
                        + "?data[method]=TaskServis.posaljiTask"
                        + "&data[licence][]="
                        + "&data[licence][]=" + getSessionKey()
                        + "&data[id][]=" + nextRequestId()
                        + "&data[params][0][txtContent]=" + encodeParam(task.content)
                        + "&data[params][0][IDIstorijaTask]=" + task.historyId;
                String responseBody = fetchResponseBody(url);
                // Any non-null body, whatever it contains, sets status to 1 and submitted to true.
                // A null body leaves the task as it was.
                if (responseBody != null) {
                    task.status = 1;
                    task.submitted = true;
                }
                return task;
        }
    }

    /**
     * Calls getKursWithWall again with params true and copies each reply entry's id into the
     * courseId of the wall with the same id_wall. Example: with walls 5 and 9 in the list, an
     * entry with id_wall 9 and id 42 gives wall 9 courseId 42, and wall 5 keeps its earlier value.
     * Entries with no matching wall are skipped.
     */
    public void loadWallExtras(List<Wall> walls) {
        String url = "https://lms.example/dl/service/RPCHandler.php"
                + "?data[method]=WallServis.getKursWithWall"
                + "&data[licence][]="
                + "&data[licence][]=" + getSessionKey()
                + "&data[params][]=true"
                + "&data[id][]=" + nextRequestId();
        String responseBody = fetchResponseBody(url);
        if (responseBody != null) {
            try {
                JSONArray array = new JSONObject(responseBody).getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    int wallId = JsonUtils.getInt(obj, "id_wall");
                    for (Wall wall : walls) {
                        if (wall.wallId == wallId) {
                            wall.courseId = JsonUtils.getInt(obj, "id");
                            JsonUtils.getLong(obj, "lastNotificationTime");
                            // The break stops at the first wall with that id, so if the list held
                            // two walls with the same wallId, only the earlier one is updated.
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("DlsEduWallGetAllWallTas", "loadExtraData: ", e);
            }
        }
    }

    /**
     * Reads result.podgrupe from getWallsForProgram and appends one Wall per entry with subgroup
     * set, changing the list passed in. A missing result or podgrupe, or any parse error, is
     * logged and leaves the walls added so far in place.
     */
    public void loadWallGroups(List<Wall> walls) {
        String url = "https://lms.example/dl/service/RPCHandler.php"
                + "?data[method]=WallServis.getWallsForProgram"
                + "&data[licence][]="
                + "&data[licence][]=" + getSessionKey()
                + "&data[params][]=true"
                + "&data[id][]=" + nextRequestId();
        String responseBody = fetchResponseBody(url);
        if (responseBody != null) {
            try {
                JSONArray array = new JSONObject(responseBody).getJSONObject("result").getJSONArray("podgrupe");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Wall wall = new Wall();
                    wall.courseId = JsonUtils.getInt(obj, "KursID");
                    wall.wallId = JsonUtils.getInt(obj, "IDWall");
                    wall.name = JsonUtils.getString(obj, "Naziv");
                    JsonUtils.getLong(obj, "lastNotificationTime");
                    wall.unreadPostCount = JsonUtils.getInt(obj, "numberOfUnreadPosts");
                    wall.subgroup = true;
                    walls.add(wall);
                }
            } catch (JSONException e) {
                Log.e("DlsEduWallGetAllWallTas", "loadPodgrupaWalls: ", e);
            }
        }
    }

    @Override
    public String getCallbackName() {
        // Types 3 and 4, the two live class requests, use their own callback name. All other
        // types, including out-of-range ones, use jsonpCallback.
        switch (this.taskType) {
            case 3:
            case 4:
                return "jsonpCallbackLiveClass";
            default:
                return "jsonpCallback";
        }
    }

    /**
     * A null value is sent as the text null. Every Java platform must support UTF-8, so the
     * IllegalStateException branch is not expected to run.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
