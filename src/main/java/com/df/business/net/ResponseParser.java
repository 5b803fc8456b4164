/*
 * Turns JSON reply bodies from the server into Result objects. Each method reads a "Result" field,
 * where "success" compared without case raises ok, then copies selected fields into extras:
 * Timestamp on success, Message on failure, PicId for picture replies, and a DFGeofence for
 * geofence replies. parseLoginResult also writes the session id, role, password-change flag and
 * login state into the given AppConfig. JSON errors are caught and printed rather than thrown, so
 * a malformed body comes back as a Result whose ok was not set to true.
 */
package com.df.business.net;

import com.solvatro.business.AppConfig;
import com.solvatro.business.Result;
import com.solvatro.business.Role;
import com.df.business.common.DebugLog;
import com.df.solvatro.data.DFGeofence;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ResponseParser {
    /**
     * Starts with ok false, and only a "success" Result turns it true. A null or empty body, a
     * body without "Result", or any value other than success or fail returns ok false with no
     * extras.
     */
    public static Result parseResult(String responseBody) {
        Result result = new Result();
        result.ok = false;
        if (!(responseBody == null || responseBody.length() == 0)) {
            try {
                JSONObject json = new JSONObject(responseBody);
                if (json.has("Result")) {
                    if (json.getString("Result").equalsIgnoreCase("success")) {
                        result.ok = true;
                        if (json.has("Timestamp")) {
                            result.putStringExtra("Timestamp", json.getString("Timestamp"));
                        }
                    } else if (json.getString("Result").equalsIgnoreCase("fail")) {
                        result.ok = false;
                        if (json.has("Message")) {
                            result.putStringExtra("Message", json.getString("Message"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * On success, stores the SessionId, sets the role from RoleCode and logs in. On any other
     * Result, it clears the session id and logs out. A missing required field throws midway and
     * leaves config partly updated.
     */
    public static Result parseLoginResult(String responseBody,AppConfig config) {
        String body;
        int startIndex;
        int endIndex;
        Result result = new Result();
        try {
            if (responseBody == null) {
                // No body is parsed as an empty one, so it fails as a JSONException.
                body = "";
            } else {
                // Keep only the part between the outermost braces and unescape quotes
                startIndex = responseBody.indexOf('{');
                // Example: an escaped body such as "{\"Result\":\"success\"}" becomes
                // {"Result":"success"}, because the substring runs from the first { to the last }
                // and every \" is turned into ".
                endIndex = responseBody.lastIndexOf('}');
                // When there is no {, or the last } is not at least two places after the first {,
                // as in "{}" or "}{", the body is parsed as received.
                if (startIndex < 0 || endIndex - startIndex <= 1) {
                    body = responseBody;
                } else {
                    body = responseBody.substring(startIndex, endIndex + 1).replace("\\\"", "\"");
                }
            }
            JSONObject json = new JSONObject(new JSONTokener(body));
            if (json.getString("Result").compareToIgnoreCase("success") == 0) {
                config.setSessionId(json.getString("SessionId"));
                String roleCode = json.getString("RoleCode");
                // Only a RoleCode of "CG", in any case, gives the warehouse manager role; every
                // other code, including an empty one, gives the driver role.
                if (roleCode.compareToIgnoreCase("CG") == 0) {
                    config.setRole(Role.roleWarehoseMgr);
                } else {
                    config.setRole(Role.roleDirver);
                }
                if (json.has("ResetPassword")) {
                    result.putStringExtra("ResetPassword", json.getString("ResetPassword"));
                    // A ResetPassword of "Y", in any case, requires a password change. The raw value is
                    // also returned as an extra.
                    config.setPasswordChangeRequired(json.getString("ResetPassword").equalsIgnoreCase("Y"));
                }
                config.setLoggedIn(true);
                DebugLog.logVerbose(roleCode);
                result.ok = true;
            } else {
                if (json.has("Message")) {
                    result.putStringExtra("Message", json.getString("Message"));
                }
                // A failed login overwrites any stored session id and clears the logged-in flag.
                config.setSessionId("");
                config.setLoggedIn(false);
                result.ok = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks Result first with parseResult, then parses the same body again for coordinates. The
     * second parse runs only when ok is true, which already required the body to parse once.
     */
    public static Result parseGeofenceResult(String responseBody) {
        Result result = parseResult(responseBody);
        if (result.ok) {
            try {
                JSONObject json = new JSONObject(responseBody);
                DFGeofence geofence = new DFGeofence();
                // Lat, Lng and Radius are each optional; a missing one leaves that DFGeofence
                // field as the constructor set it.
                if (json.has("Lat")) {
                    geofence.latitude = json.getDouble("Lat");
                }
                if (json.has("Lng")) {
                    geofence.longitude = json.getDouble("Lng");
                }
                if (json.has("Radius")) {
                    geofence.radius = json.getDouble("Radius");
                }
                result.putParcelableExtra("DFGeofence", geofence);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Unlike parseResult, this does not test for a null or empty body before parsing, and any
     * non-success Result, not only "fail", stores Message when it is present.
     */
    public static Result parsePicResult(String responseBody) {
        Result result = new Result();
        result.ok = false;
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.has("Result")) {
                if (json.getString("Result").equalsIgnoreCase("success")) {
                    result.ok = true;
                    if (json.has("Timestamp")) {
                        result.putStringExtra("Timestamp", json.getString("Timestamp"));
                    }
                    if (json.has("PicId")) {
                        result.putStringExtra("PicId", json.getString("PicId"));
                    }
                } else if (json.has("Message")) {
                    result.putStringExtra("Message", json.getString("Message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the same extras as parsePicResult, but ok is assigned only after the body parses, so
     * a body that fails to parse returns the Result with ok as its constructor left it.
     */
    public static Result parseUploadResult(String responseBody) {
        Result result = new Result();
        try {
            JSONObject json = new JSONObject(responseBody);
            result.ok = false;
            if (json.has("Result") && json.getString("Result").equalsIgnoreCase("success")) {
                result.ok = true;
            }
            if (result.ok) {
                if (json.has("Timestamp")) {
                    result.putStringExtra("Timestamp", json.getString("Timestamp"));
                }
                if (json.has("PicId")) {
                    result.putStringExtra("PicId", json.getString("PicId"));
                }
            } else if (json.has("Message")) {
                result.putStringExtra("Message", json.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
