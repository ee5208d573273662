/*
 * Carries a parsed "result" object; LoginTask treats a null field as failure.
 */
package app.elearning.tasks;

import org.json.JSONObject;

public class JsonResult {
  public JSONObject result;
}
