/*
 * Converts JSON text into a flat map of its top-level keys, and a JSON array into a list that
 * holds only its object elements.
 */
package com.Tools.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    public static Map<String, Object> parseMap(String json) throws IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values stay as org.json types, so nested objects and arrays come back as
                // JSONObject and JSONArray, not as maps.
                map.put(key, jo.get(key));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return map;
    }

    /** 数组中的对象; 空数组或null得到空列表 */
    public static List<JSONObject> parsList(JSONArray ja) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; ja != null && i < ja.length(); i++) {
            // Non-object entries are skipped: for [{"a":1}, 5, null] the list holds one object.
            if (ja.optJSONObject(i) != null) {
                list.add(ja.optJSONObject(i));
            }
        }
        return list;
    }
}
