/*
 * Refreshes the logged-in user's profile from the server by UID and writes a few fields straight
 * into the RegisterRequest held by the app's auth object, returning null. Nothing is sent when no
 * user is logged in. Only the photo, the notification choice and the study type UID are kept. A
 * null body or a JSON error leaves the user unchanged, and a missing "korisnik" object throws
 * before any field is written.
 */
package app.elearning.tasks;

import android.util.Log;

import util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import r3.RegisterRequest;

public abstract class UserProfileTask extends WebTask {
	public static final String TAG = UserProfileTask.class.getSimpleName();
	
  @Override
  public Object doInBackground(Object[] params) {
  	RegisterRequest data = getApp().getAuth().user;
    if(data != null) {
    	// This call sends a fixed request id of 1 instead of taking one from nextRequestId, plus a
    	// second parameter of true.
    	String functionData = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "KorisnikServis.getKorisnikByUID" +
    			"&data[licence][]=" + "&data[licence][]=" + getSessionKey() + "&data[id][]=1&data[params][]=" + data.uid + "&data[params][]=true";

	    String httpResponse = fetchResponseBody(functionData);
	    if(httpResponse != null) {
	    	try {
	    		JSONObject jsonObject = new JSONObject(httpResponse);
	    		JSONObject jsonKorisnik = jsonObject.getJSONObject("result");
	    		if(jsonKorisnik != null) {
	    			JSONObject korisnik = jsonKorisnik.getJSONObject("korisnik");
	    			String photo = JsonUtils.getString(korisnik, "Slika");
	    			// The change flag is set only for a non-null photo that differs from the
	    			// stored URL: stored "a.jpg" and new "b.jpg" give true, while a null photo
	    			// gives false and still sets imageUrl to null.
	    			data.imageChanged = photo != null && !photo.equals(data.imageUrl);
	    			data.imageUrl = photo;
	    			JsonUtils.getString(korisnik, "NazivGrupe");
	    			JsonUtils.getString(korisnik, "NazivPodGrupe");
	    			JsonUtils.getString(korisnik, "NazivNivoPristupa");
	    			JsonUtils.getInt(korisnik, "IDGrupa");
	    			JsonUtils.getString(korisnik, "DatumUpisa");
	    			JsonUtils.getString(korisnik, "ImeRoditelja");
	    			JsonUtils.getString(korisnik, "MaticniBroj");
	    			JsonUtils.getString(korisnik, "DatumRodjenja");
	    			JsonUtils.getString(korisnik, "MestoRodjenja");
	    			JsonUtils.getString(korisnik, "Drzavljanstvo");
	    			JsonUtils.getString(korisnik, "AdresaStalnogBoravka");
	    			JsonUtils.getString(korisnik, "PostBrStalnogBoravka");
	    			JsonUtils.getString(korisnik, "MestoStalnogBoravka");
	    			JsonUtils.getString(korisnik, "PAKStalnogBoravka");
	    			JsonUtils.getString(korisnik, "MultimedijaSaNeta");
	    			JsonUtils.getInt(korisnik, "MailONovimPorukama");
	    			// Notifications count as on only when the server value equals exactly 1.
	    			data.receiveNotifications = JsonUtils.getInt(korisnik, "PrimiPorukeObavestenja") == 1;
	    			JsonUtils.getInt(korisnik, "PrikaziCitat");
	    			JsonUtils.getString(korisnik, "KucniTelefon");
	    			JsonUtils.getString(korisnik, "MobilniTelefon");
	    			JsonUtils.getInt(korisnik, "IDTipStudiranja");
	    			data.studyTypeUid = JsonUtils.getString(korisnik, "UIDTipStudiranja");
	    		}
	    	} catch(JSONException e) {
          Log.e(TAG, "doInBackground: ", e);
	    	}
	    }
    }
    
    return null;
  }
}
