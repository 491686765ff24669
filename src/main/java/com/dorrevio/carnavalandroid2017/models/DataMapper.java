/*
 * Static helpers that load the blocks JSON from a raw resource and turn it into Block and
 * BlockView lists or into filtered JSON strings. Blocks can be grouped by any tag, a single group
 * picked out, names searched, and the distinct tag values listed after "TODAS". Their string
 * results are JSON arrays or objects that the parsing helpers accept again. JSON errors are
 * printed, never thrown, and give partial, empty or, for getBlocksBySpecificTagJArray, null
 * results.
 */
package com.dorrevio.carnavalandroid2017.models;

import android.content.Context;
import android.util.Log;

import com.dorrevio.carnavalandroid2017.R;
import com.dorrevio.carnavalandroid2017.models.entities.Block;
import com.dorrevio.carnavalandroid2017.models.entities.BlockView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMapper {

    /**
     * Copies id, name, date, time, district, zone and week date into each BlockView, in input
     * order. Location and description are not carried over; an empty list gives an empty result.
     */
    public static ArrayList<BlockView> getAllBlockViews(ArrayList<Block> blocks) {

        ArrayList<BlockView> allBlockList = new ArrayList<>();

        for (Block block : blocks) {

            BlockView newBlockView = new BlockView(
                    block.getId(),
                    block.getName(),
                    block.getDate(),
                    block.getTime(),
                    block.getDistrict(),
                    block.getZone(),
                    block.getWeekDate()
            );

            allBlockList.add(newBlockView);
        }

        return allBlockList;
    }

    public static ArrayList<Block> getAllBlocks(String allBlocksJson) {

        // getJSONArrayFromString returns an empty array rather than null, so bad input simply
        // yields an empty list.
        JSONArray allBlocksJSONArray = getJSONArrayFromString(allBlocksJson);

        ArrayList<Block> allBlocksList = new ArrayList<>();

        JSONObject singleBlockJOBject;

        if (allBlocksJSONArray != null) {
            try {
                // Every key read below except event_link is required. A missing key or a wrong
                // type throws, which ends the whole loop: if the third object lacks "time", only
                // the first two blocks are returned.
                for (int i = 0; i < allBlocksJSONArray.length(); i++) {
                    singleBlockJOBject = allBlocksJSONArray.getJSONObject(i);

                    Block oneBlock = new Block(
                            singleBlockJOBject.getInt("id")
                    );

                    oneBlock.setDate(singleBlockJOBject.getString("date"));
                    oneBlock.setWeekDate(singleBlockJOBject.getString("week_date"));
                    oneBlock.setTime(singleBlockJOBject.getString("time"));
                    oneBlock.setName(singleBlockJOBject.getString("name"));
                    oneBlock.setLocation(singleBlockJOBject.getString("adress"));
                    oneBlock.setDistrict(singleBlockJOBject.getString("district"));

                    // With no event_link key, setDescription is not called for this block.
                    if (singleBlockJOBject.has("event_link"))
                        oneBlock.setDescription(singleBlockJOBject.getString("event_link"));

                    oneBlock.setZone(singleBlockJOBject.getString("zone"));

                    allBlocksList.add(oneBlock);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return allBlocksList;
    }

    /**
     * Never returns null: null or malformed text gives an empty JSONArray.
     */
    public static JSONArray getJSONArrayFromString(String JSONArrayInString) {

        JSONArray jsonArray = new JSONArray();

        if (JSONArrayInString != null) {
            try {
                jsonArray = new JSONArray(JSONArrayInString);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    public static String readJsonFile(Context appContext) {

        InputStream rawResourceInputStream = appContext.getResources().openRawResource(R.raw.blocks);

        StringWriter writer = new StringWriter();
        // Copies the resource in chunks of at most 2048 characters; read returns -1 at the end of
        // the stream.
        char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(rawResourceInputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            rawResourceInputStream.close();

        } catch (IOException ioe) {
            Log.d("DataMapper", "Error reading JSON file - ", ioe);

            ioe.printStackTrace();
        }
        // On IOException, returns whatever was read before the failure, possibly "".
        return writer.toString();
    }

    // Agrupa os blocos num JSONObject cujas chaves são os valores da tag
    public static String getAllBlocksByTagJObject(String allBlocksJson, String tagName) {

        JSONArray allBlocksJSONArray = getJSONArrayFromString(allBlocksJson);

        JSONObject sortedAllBlocks = new JSONObject();

        try {
            // For tag "zone" and blocks A (zona sul), B (centro), C (zona sul), the result is
            // {"zona sul":[A,C],"centro":[B]}. A block without the tag throws and stops the
            // grouping there.
            for (int i = 0; i < allBlocksJSONArray.length(); i++) {

                if (!sortedAllBlocks.has(allBlocksJSONArray.getJSONObject(i).getString(tagName))) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(allBlocksJSONArray.getJSONObject(i));
                    sortedAllBlocks.put(allBlocksJSONArray.getJSONObject(i).getString(tagName), jsonArray);
                } else {
                    sortedAllBlocks.getJSONArray(allBlocksJSONArray.getJSONObject(i).getString(tagName)).put(allBlocksJSONArray.getJSONObject(i));
                }
            }

            Log.e("FILTER TEST 1: ", "ALL_OBJECTS: " + sortedAllBlocks.toString());
            Log.e("FILTER TEST 2: ", "ALL_OBJECTS: " + sortedAllBlocks.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sortedAllBlocks.toString();
    }

    /**
     * Returns null when the text is not a JSON object or has no array under specificTag.
     */
    public static String getBlocksBySpecificTagJArray(String allBlocksJsonByTag, String specificTag) {

        String specificBlockArray = null;

        try {
            JSONObject object = new JSONObject(allBlocksJsonByTag);
            // The log line calls getJSONArray first, so a missing key throws here and leaves the
            // result null.
            Log.e("FILTER TEST 3: ", "OBJECT: " + object.getJSONArray(specificTag).toString());
            specificBlockArray = object.getJSONArray(specificTag).toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return specificBlockArray;
    }


    public static String getBlocksWithName(String allBlocksJsonByTag, String typedName) {

        // Pegar todos os blocos cujo nome contenha essas letras

        JSONArray blocksByNameJArray = new JSONArray();

        String name;
        // Null input returns "[]".
        if (allBlocksJsonByTag != null) {
            try {
                JSONArray jsonArray = new JSONArray(allBlocksJsonByTag);

                for (int i = 0; i < jsonArray.length(); i++) {

                    name = jsonArray.getJSONObject(i).getString("name");

                    // Only the block name is lower-cased and typedName is used as given, so
                    // "bloco" matches "Bloco Alegre" but "Bloco" does not.
                    if (name.toLowerCase().contains(typedName)) {
                        blocksByNameJArray.put(jsonArray.getJSONObject(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return blocksByNameJArray.toString();
    }

    // Retorna "TODAS" seguido dos valores distintos da tag
    public static ArrayList<String> getListItemsOfTag(String allBlocksJson, String tagName) {

        ArrayList<String> listOfItems = new ArrayList<>();
        listOfItems.add("TODAS");

        try {
            // Keys are the distinct tag values, one per group, so duplicates appear once. Empty or
            // invalid input leaves just ["TODAS"].
            JSONObject allBlocksByTag = new JSONObject(getAllBlocksByTagJObject(allBlocksJson, tagName));
            Iterator<String> iter = allBlocksByTag.keys();

            while (iter.hasNext()) {
                listOfItems.add(iter.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listOfItems;
    }

}
