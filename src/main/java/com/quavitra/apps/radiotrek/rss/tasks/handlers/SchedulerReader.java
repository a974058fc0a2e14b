/*
 * Parses a JSON array of string arrays, such as [["a","b"],["c"]], into nested lists through Gson.
 */
package com.quavitra.apps.radiotrek.rss.tasks.handlers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SchedulerReader {
    private Gson mGson;

    public SchedulerReader() {
        mGson = new GsonBuilder().create();
    }

    public static List<List<String>> read(String json){
        // The anonymous TypeToken subclass keeps the nested generic type that erasure would
        // otherwise drop.
        Type listType = new TypeToken<List<List<String>>>(){}.getType();
        return new Gson().fromJson(json, listType);
    }
}
