/*
 * Turns the JSON task objects of a started test into Question instances, one method per task type;
 * the type codes they assign (1, 3, 4, 5, 8) are the same codes StartTestRunnable switches on.
 * Every method reads the same header fields and then the answer arrays for its type, throwing
 * JSONException when a required key is missing so the caller can abandon the whole list. A single
 * shared instance also holds the ApiClient the runnables use for their requests.
 */
package app.test.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import questions.MultipleChoiceQuestion;
import questions.SingleChoiceQuestion;
import r3.CheckboxQuestion;
import r3.ChoiceQuestion;
import r3.MatchingQuestion;
import r3.Question;

import t3.ApiClient;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.elearning.tasks.LoadTestItemsTask;

public final class TestQuestionParser {
    /**
     * Log tag shared with StartTestRunnable, taken from the simple name of LoadTestItemsTask.
     */
    public static final String TAG = LoadTestItemsTask.class.getSimpleName();

    /**
     * Klijent za pristup servisu
     */
    public final ApiClient service;

    /**
     * Instanca
     */
    public static TestQuestionParser instance;

    /**
     * The marker argument is ignored; only the client is kept.
     */
    public TestQuestionParser(ApiClient webService, DefaultConstructorMarker locator) {
        this.service = webService;
    }

    /**
     * Obezbeđuje instancu.
     *
     */
    public static TestQuestionParser getInstance(ApiClient service) {
        // The instance is created on the first call only; later calls return it and ignore the
        // client they are given.
        if (instance == null) {
            instance = new TestQuestionParser(service, null);
        }
        return instance;
    }

    /**
     * Obrađuje pitanja jednostrukog izbora iz JSON objekta.
     *
     * @param json Objekat pitanja
     * @return Objekat pitanja
     * @throws JSONException Greška u obradi
     */
    public final Question parseSingleChoiceQuestion(JSONObject json) throws JSONException {
        int i;
        SingleChoiceQuestion question = new SingleChoiceQuestion();
        question.type = 1;
        // The id is read only to require that it exists as an integer; its value is discarded.
        json.getInt("id");
        // optString returns an empty string when slika is missing, so the image is optional while
        // tempID, tekst and vredi_poena are required.
        question.image = json.optString("slika");
        question.tempId = json.getInt("tempID");
        question.text = json.getString("tekst");
        question.points = json.getInt("vredi_poena");
        // optInt yields 0 when jeFormula is absent.
        question.formula = json.optInt("jeFormula");
        JSONArray answers = json.getJSONArray("odgovor");
        if (answers != null) {
            int length = answers.length();
            for (i = 0; i < length; i++) {
                JSONObject answer = answers.getJSONObject(i);
                String text = answer.getString("tekst");
                // Each answer adds its id, text and optional image in array order; an empty
                // odgovor array gives a question with no answers.
                question.addAnswer(answer.getInt("id"), text, answer.optString("slika"));
            }
        }
        return question;
    }

    /**
     * Obrađuje pitanja višeg izbora iz objekta JSON-a.
     *
     * @param json Objekat pitanja
     * @return Objekat pitanja
     * @throws JSONException Greška u obradi
     */
    public final Question parseChoiceQuestion(JSONObject json) throws JSONException {
        int i;
        ChoiceQuestion question = new ChoiceQuestion();
        // Parsed the same way as single choice, but as a ChoiceQuestion with type 8.
        question.type = 8;
        json.getInt("id");
        question.image = json.optString("slika");
        question.tempId = json.getInt("tempID");
        question.text = json.getString("tekst");
        question.points = json.getInt("vredi_poena");
        question.formula = json.optInt("jeFormula");
        JSONArray answers = json.getJSONArray("odgovor");
        if (answers != null) {
            int length = answers.length();
            for (i = 0; i < length; i++) {
                JSONObject answer = answers.getJSONObject(i);
                String text = answer.getString("tekst");
                question.addAnswer(answer.getInt("id"), text, answer.optString("slika"));
            }
        }
        return question;
    }

    /**
     * Obrađuje pitanje sparivanja iz objekta JSON.
     *
     * @param json Objekat pitanja
     * @return Objekat pitanja
     * @throws JSONException Greška u obradi
     */
    public final Question parseMatchingQuestion(JSONObject json) throws JSONException {
        int i;
        MatchingQuestion question = new MatchingQuestion();
        question.type = 4;
        json.getInt("id");
        question.image = json.optString("slika");
        question.tempId = json.getInt("tempID");
        question.text = json.getString("tekst");
        question.points = json.getInt("vredi_poena");
        question.formula = json.optInt("jeFormula");
        // Offered items are keyed by their ordinal redni_broj and, unlike the other answer lists,
        // require an image.
        JSONArray offered = json.getJSONArray("ponudjeni_odgovori");
        if (offered != null) {
            int length = offered.length();
            for (i = 0; i < length; i++) {
                JSONObject option = offered.getJSONObject(i);
                String text = option.getString("tekst");
                question.addOfferedAnswer(option.getInt("redni_broj"), text, option.getString("slika"));
            }
        }
        // Given answers carry only an id and text.
        JSONArray given = json.getJSONArray("dati_odgovori");
        if (given != null) {
            int length2 = given.length();
            for (i = 0; i < length2; i++) {
                JSONObject answer = given.getJSONObject(i);
                String text = answer.getString("tekst");
                question.addAnswer(answer.getInt("id"), text);
            }
        }
        return question;
    }

    /**
     * Obrađuje pitanje za popunjavanje praznina iz JSON objekta.
     *
     * @param json Objekat pitanja
     * @return Objekat pitanja
     * @throws JSONException Greška u obradi
     */
    public final Question parseFillBlanksQuestion(JSONObject json) throws JSONException {
        int i;
        MultipleChoiceQuestion question = new MultipleChoiceQuestion();
        // The fill-in-the-blanks type 3 is built as a MultipleChoiceQuestion, and each answer
        // carries its own point value.
        question.type = 3;
        json.getInt("id");
        question.image = json.optString("slika");
        question.tempId = json.getInt("tempID");
        question.text = json.getString("tekst");
        question.points = json.getInt("vredi_poena");
        question.formula = json.optInt("jeFormula");
        JSONArray answers = json.getJSONArray("odgovor");
        if (answers != null) {
            int length = answers.length();
            for (i = 0; i < length; i++) {
                JSONObject answer = answers.getJSONObject(i);
                String text = answer.getString("tekst");
                // vredi_poena is required on every answer here, so one missing value fails the
                // whole question.
                question.addAnswer(answer.getInt("id"), text, answer.getInt("vredi_poena"));
            }
        }
        return question;
    }

    /**
     * Obrađuje pitanje sa potvrdnim okvirima iz objekta JSON.
     *
     * @param json Objekat pitanja
     * @return Objekat pitanja
     * @throws JSONException Greška u obradi
     */
    public final Question parseCheckboxQuestion(JSONObject json) throws JSONException {
        int i;
        CheckboxQuestion question = new CheckboxQuestion();
        question.type = 5;
        json.getInt("id");
        question.image = json.optString("slika");
        question.tempId = json.getInt("tempID");
        question.text = json.getString("tekst");
        question.points = json.getInt("vredi_poena");
        question.formula = json.optInt("jeFormula");
        JSONArray given = json.getJSONArray("dati_odgovori");
        if (given != null) {
            int length = given.length();
            for (i = 0; i < length; i++) {
                JSONObject answer = given.getJSONObject(i);
                String text = answer.getString("tekst");
                // A given answer without vrednost_datog_odgovora counts as true.
                question.addAnswer(answer.getInt("id"), text, answer.optBoolean("vrednost_datog_odgovora", true));
            }
        }
        // isNull is true both for a missing key and for an explicit JSON null, so offered answers
        // are optional for this type only.
        if (!json.isNull("ponudjeni_odgovori")) {
            JSONArray offered = json.getJSONArray("ponudjeni_odgovori");
            if (offered != null) {
                int length2 = offered.length();
                for (i = 0; i < length2; i++) {
                    JSONObject option = offered.getJSONObject(i);
                    String text = option.getString("tekst");
                    // Offered checkbox answers are stored with their id, text and tmp_id.
                    question.addOfferedAnswer(option.getInt("id"), text, option.getInt("tmp_id"));
                }
            }
        }
        return question;
    }
}
