/*
 * Starts a test attempt on the portal and fills the given CourseTest with its questions.
 * doInBackground builds the startTest request, adding a history or IKST id chosen by testType. It
 * then records the temporary history id the server returns and turns each zadaci entry into a
 * Question through the parse method matching its tip code. The five parse methods read the same
 * header fields and differ only in how they read answer arrays. The same CourseTest instance is
 * mutated and returned; its question list is cleared before the request and again on a JSON error.
 */
package app.elearning.tasks;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

import r3.CourseTest;
import r3.CheckboxQuestion;
import r3.MatchingQuestion;
import questions.MultipleChoiceQuestion;
import r3.ChoiceQuestion;
import questions.SingleChoiceQuestion;
import r3.Question;

public abstract class LoadTestItemsTask extends WebTask {
    public static final String TAG = LoadTestItemsTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        // params must be a CourseTest[]; the test is reused as the result, so any earlier
        // questions are discarded up front.
        CourseTest test = ((CourseTest[]) params)[0];
        test.questions.clear();
        int i;

        StringBuilder sb = new StringBuilder("https://www.portal.example/dl/service/RPCHandler.php");
        sb.append("?data[method]=JsonTls.startTest");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][parametri][testID]=");
        sb.append(test.testId);
        sb.append("&data[params][parametri][vrstaTesta]=");
        sb.append(test.testType);

        // Types 6, 2 and 1 send historyId under three different parameter names, type 5 sends
        // ikstId, and any other type adds no extra parameter.
        if (test.testType == 6) {
            sb.append("&data[params][parametri][idIstorijaTest]=");
            sb.append(test.historyId);
        } else if (test.testType == 5) {
            sb.append("&data[params][parametri][IDIKST]=");
            sb.append(test.ikstId);
        } else if (test.testType == 2) {
            sb.append("&data[params][parametri][IDIstorijaElement]=");
            sb.append(test.historyId);
        } else if (test.testType == 1) {
            sb.append("&data[params][parametri][IDIstorijaTestoviModul]=");
            sb.append(test.historyId);
        }

        String url = sb.toString();

        String result = fetchResponseBody(url);

        if (result != null) {
            // copy of the response with every "slika" value replaced by "...", the full response is parsed below
            String shortened = result;

            int startIndex = 0;
            int endIndex;
            String delim = "...";

            // For input "slika":"abc" the key index is advanced by 9, the length of "slika":", to
            // sit just after the opening quote. The next quote found after that ends the value,
            // which is replaced by "...", and the search resumes at the same position. The loop
            // ends when no key or no closing quote remains.
            while (true) {
                startIndex = shortened.indexOf("\"slika\":\"", startIndex);
                if (startIndex != -1) {
                    // find end pattern
                    endIndex = startIndex + 9;
                    startIndex = endIndex;
                    endIndex = shortened.indexOf("\"", endIndex + 1);
                    if (endIndex != -1) {
                        shortened = shortened.substring(0, startIndex) + delim + shortened.substring(endIndex);
                        continue;
                    }
                }
                break;
            }

            try {
                JSONObject object = new JSONObject(result).getJSONObject("result");
                if (object != null) {
                    // IDTestIstorijaTemp, the server's id for this attempt, is required and stored
                    // on the test.
                    test.historyTempId = JsonUtils.getInt(object, "IDTestIstorijaTemp");
                    JSONArray items = object.getJSONArray("zadaci");
                    if (items != null) {
                        test.questions.clear();
                        JSONObject item;
                        int type;
                        // The question list can end up shorter than zadaci, because unrecognised
                        // tip codes add nothing.
                        for (i = 0; i < items.length(); i++) {
                            item = items.getJSONObject(i);
                            type = item.getInt("tip");
                            // url_slika is read here for every item type and set on the question
                            // after parsing, separately from the image field each parser takes
                            // from slika.
                            String imageUrl = JsonUtils.optString(item, "url_slika", "");

                            Question testItem = null;

                            // Each tip code selects one parser (8 open, 1 single choice, 3
                            // multiple choice, 4 matching, 5 fill); any other code leaves testItem
                            // null and the item is skipped.
                            switch (type) {
                                case 8:
                                    testItem = parseOpenItem(item);
                                    break;
                                case 1:
                                    testItem = parseSingleChoiceItem(item);
                                    break;
                                case 3:
                                    testItem = parseMultipleChoiceItem(item);
                                    break;
                                case 4:
                                    testItem = parseMatchItem(item);
                                    break;
                                case 5:
                                    testItem = parseFillItem(item);
                                    break;
                            }

                            if (testItem != null) {
                                testItem.imageUrl = imageUrl;
                                test.questions.add(testItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSON error discards all parsed questions, so the test ends with either every
                // recognised question or none.
                Log.e(TAG, "loadItems: ", e);
                test.questions.clear();
            }
        }

        // Also returned when the body was null, with an empty question list.
        return test;
    }

    /**
     * Builds a ChoiceQuestion of type 8 from the header fields and the odgovor array. tempID,
     * tekst, vredi_poena and odgovor are required because org.json getters throw JSONException
     * when a key is missing, while slika and jeFormula fall back to an empty string and 0.
     */
    public final Question parseOpenItem(JSONObject object) throws JSONException {
        ChoiceQuestion item = new ChoiceQuestion();
        item.type = 8;
        JSONArray answers;
        JSONObject answ;
        int count;
        object.getInt("id");
        item.image = object.optString("slika");
        item.tempId = object.getInt("tempID");
        item.text = object.getString("tekst");
        item.points = object.getInt("vredi_poena");
        item.formula = object.optInt("jeFormula");
        answers = object.getJSONArray("odgovor");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                answ = answers.getJSONObject(j);
                String text = answ.getString("tekst");
                count = answ.getInt("id");
                item.addAnswer(count, text, answ.optString("slika"));
            }
        }
        return item;
    }

    /**
     * Builds a MatchingQuestion of type 4 from two required arrays: ponudjeni_odgovori, the
     * options numbered by redni_broj, and dati_odgovori, the answers keyed by id.
     */
    public final Question parseMatchItem(JSONObject object) throws JSONException {
        MatchingQuestion item = new MatchingQuestion();
        item.type = 4;
        JSONArray answers;
        JSONObject answ;
        int count;
        object.getInt("id");
        item.image = object.optString("slika");
        item.tempId = object.getInt("tempID");
        item.text = object.getString("tekst");
        item.points = object.getInt("vredi_poena");
        item.formula = object.optInt("jeFormula");
        // offered answers
        answers = object.getJSONArray("ponudjeni_odgovori");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                answ = answers.getJSONObject(j);
                String text = answ.getString("tekst");
                count = answ.getInt("redni_broj");
                // Here slika is read with getString, unlike the optString used for answer images
                // in the other parsers, so an option without slika aborts parsing of the whole
                // test.
                item.addOption(count, text, answ.getString("slika"));
            }
        }
        // given answers
        answers = object.getJSONArray("dati_odgovori");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                answ = answers.getJSONObject(j);
                String text = answ.getString("tekst");
                count = answ.getInt("id");
                item.addGivenAnswer(count, text);
            }
        }
        return item;
    }

    /**
     * Builds a CheckboxQuestion of type 5. dati_odgovori is required, and each answer carries a
     * vrednost_datog_odgovora flag that is true when absent. ponudjeni_odgovori may be missing or
     * null, and then no options are added.
     */
    public final Question parseFillItem(JSONObject object) throws JSONException {
        CheckboxQuestion item = new CheckboxQuestion();
        item.type = 5;
        JSONArray answers;
        JSONObject answ;
        object.getInt("id");
        item.image = object.optString("slika");
        item.tempId = object.getInt("tempID");
        item.text = object.getString("tekst");
        item.points = object.getInt("vredi_poena");
        item.formula = object.optInt("jeFormula");
        answers = object.getJSONArray("dati_odgovori");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                answ = answers.getJSONObject(j);
                String text = answ.getString("tekst");
                item.addGivenAnswer(answ.getInt("id"), text, answ.optBoolean("vrednost_datog_odgovora", true));
            }
        }
        if (!object.isNull("ponudjeni_odgovori")) {
            answers = object.getJSONArray("ponudjeni_odgovori");
            if (answers != null) {
                for (int j = 0; j < answers.length(); j++) {
                    answ = answers.getJSONObject(j);
                    String text = answ.getString("tekst");
                    // Each option carries both its id and a separate required tmp_id.
                    item.addOption(answ.getInt("id"), text, answ.getInt("tmp_id"));
                }
            }
        }
        return item;
    }

    /**
     * Same field reads as parseOpenItem, but it produces a SingleChoiceQuestion of type 1.
     */
    public final Question parseSingleChoiceItem(JSONObject object) throws JSONException {
        SingleChoiceQuestion item = new SingleChoiceQuestion();
        item.type = 1;
        JSONArray answers;
        JSONObject answ;
        int count;
        object.getInt("id");
        item.image = object.optString("slika");
        item.tempId = object.getInt("tempID");
        item.text = object.getString("tekst");
        item.points = object.getInt("vredi_poena");
        item.formula = object.optInt("jeFormula");
        answers = object.getJSONArray("odgovor");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                answ = answers.getJSONObject(j);
                String text = answ.getString("tekst");
                count = answ.getInt("id");
                item.addAnswer(count, text, answ.optString("slika"));
            }
        }
        return item;
    }

    /**
     * Builds a MultipleChoiceQuestion of type 3; unlike the single-choice parser, each answer
     * carries its own required vredi_poena instead of an image.
     */
    public final Question parseMultipleChoiceItem(JSONObject object) throws JSONException {
        MultipleChoiceQuestion item = new MultipleChoiceQuestion();
        item.type = 3;
        JSONArray answers;
        JSONObject answ;
        object.getInt("id");
        item.image = object.optString("slika");
        item.tempId = object.getInt("tempID");
        item.text = object.getString("tekst");
        item.points = object.getInt("vredi_poena");
        item.formula = object.optInt("jeFormula");
        answers = object.getJSONArray("odgovor");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                answ = answers.getJSONObject(j);
                String text = answ.getString("tekst");
                item.addAnswer(answ.getInt("id"), text, answ.getInt("vredi_poena"));
            }
        }
        return item;
    }
}
