/*
 * Fills a course unit from the server on the background thread and returns the same object,
 * changed in place. The unit info call sets timing counters and the tracking mode, wraps the first
 * description entry into a themed HTML page via buildPage, and rebuilds the element list from
 * "Elementi". When a non-zero userId was given, the user's notes are then fetched through the
 * Retrofit WebApi, and the first note whose unit key matches becomes the unit's note. A failure in
 * the first part is logged and does not stop the note lookup.
 */
package app.elearning.tasks;

import a6.Note;

import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;

import util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import t3.ApiClient;
import api.ApiEnvelope;

public abstract class UnitInfoTask extends WebTask {
	public static final String TAG = UnitInfoTask.class.getSimpleName();
	public int userId = 0;

	public UnitInfoTask(){ }
	public UnitInfoTask(int userId){ this.userId = userId; }

	@Override
	public Object doInBackground(Object[] params) {
  	// Only the first unit of the params array is processed.
  	model.CourseUnit courseUnit = ((model.CourseUnit[]) params)[0];
  	
    try {
  		String data = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "JsonPregledKursa.getJedinicaInfo" + 
  				"&data[licence][]=" + "&data[licence][]=" + getSessionKey() + 
  				"&data[id][]=" + nextRequestId() + 
  				"&data[params][]=" + courseUnit.id;
	
			String httpResponse = fetchResponseBody(data);
	
			if(httpResponse != null) {
				JSONObject jsonObject = new JSONObject(httpResponse);
				// getJSONObject and getInt throw when a key is missing, so an absent "result",
				// "vremeCitanja" or "BrojOtvaranja" ends parsing early: fields already set keep
				// their new values, while the description and elements keep their old ones.
				JSONObject jsonInfo = jsonObject.getJSONObject("result");
			
				if(jsonInfo != null) {
					courseUnit.leaderId = jsonInfo.optInt("IDVoditelj", 0);
					courseUnit.readingTime = jsonInfo.getInt("vremeCitanja");
					courseUnit.timeSpent = jsonInfo.optInt("ProvedenoVreme");
					courseUnit.openCount = jsonInfo.getInt("BrojOtvaranja");
					courseUnit.trackingMode = jsonInfo.optInt("nacin_pracenja_kursa", 1);
					
					String opis = jsonInfo.getJSONArray("Opis").getString(0);
					courseUnit.descriptionHtml = buildPage(opis);

					JSONArray jsonElements = jsonInfo.getJSONArray("Elementi");
					
					course.Element element = null;
					JSONObject jsonElement = null;

					// Clearing before the loop keeps repeated runs from appending duplicates; if
					// an element fails to parse mid-loop, the elements added before it remain.
					courseUnit.elements.clear();
					for(int i = 0; i < jsonElements.length(); i++) {
						jsonElement = jsonElements.getJSONObject(i);
						element = new course.Element();
						
						element.id = JsonUtils.getInt(jsonElement, "ID");
						element.name = JsonUtils.getString(jsonElement, "Naziv");
						JsonUtils.getString(jsonElement, "NazivTipa");
						element.typeId = JsonUtils.getInt(jsonElement, "IDTip");
            // Spaces in links are percent-encoded, so "unit 1.pdf" becomes "unit%201.pdf".
            element.url = JsonUtils.getString(jsonElement, "link").replaceAll(" ", "%20");                      

          				element.testType = JsonUtils.getInt(jsonElement, "vrstaTesta");
						element.watched = JsonUtils.getBoolean(jsonElement, "jePregledan");
						element.isDefault = JsonUtils.getBoolean(jsonElement, "jePodrazumevani");

						element.transcriptType = JsonUtils.getInt(jsonElement, "tipTranskripta");
						element.historyId = jsonElement.optInt("IDIstorijaElement");
                    
						courseUnit.elements.add(element);
					}
				}
			}
		} catch(JSONException e) {
      Log.e(TAG, "doInBackground: ", e);
		}
		
		if(userId != 0) {
			try {
				String folderId = "";
				
				Response<ApiEnvelope<ArrayList<Note>>> response =
						ApiClient.from(getContext()).webApi().notes("NotesService.getAllNotesByUser",
								folderId, getSessionKey(), 1, userId).execute();
				ArrayList<Note> notes = null;
				if(response.isSuccessful()) {
					ApiEnvelope<ArrayList<Note>> body = response.body();
					if(body != null && body.isSuccess())
						notes = body.data;
				}

				if(notes != null) {
					for(int i = 0; i < notes.size(); i++) {
						// Stops at the first match, so when several notes share the unit key only
						// the earliest in the list is used.
						if(notes.get(i).getUnitKey().equals(courseUnit.key)) {
							courseUnit.note = notes.get(i).getContent();
							break;
						}
					}
				}
			} catch(IOException e) {
				Log.e("UnitInfoTask", e.getMessage(), e);
			}
		}

		return courseUnit;
	}

	public final String buildPage(String content) {
    // The stylesheet follows the "is_dark_theme" preference and uses the light style when that
    // preference was never set.
    boolean isDarkTheme = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_dark_theme", false);

		return "" +
				"<!DOCTYPE html>\n" +
				"<html>\n" +
				"<head>\n" +
				"<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n" +
				"<meta name=\"viewport\" content=\"target-densitydpi=high-dpi, initial-scale=1.0, maximum-scale=2.0\" />\n" +
				(isDarkTheme ?
				"<link href=\"https://www.portal.example/dl/portal/views/default/css-dark-mode/style-" + 
            "ia" + ".css\" rel=\"stylesheet\" />\n"
				:
				"<link href=\"https://www.portal.example/dl/portal/views/default/css/style-" + 
            "ia" + ".css\" rel=\"stylesheet\" />\n"
				) +
				"<style> body { padding:8px; } </style>\n" +
				"</head>\n" +
				"<body>\n" +
				content +
				"</body>\n" +
				"</html>\n";
	}
}
