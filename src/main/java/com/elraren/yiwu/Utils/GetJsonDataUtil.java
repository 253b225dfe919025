/*
 * Reads a whole asset as UTF-8 text, line by line, dropping the line breaks; JSON needs none
 * outside its values. On an IOException it prints the trace and returns whatever was read so far.
 */
package com.elraren.yiwu.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    /** Reads an asset file (e.g. province.json) into a String. */
    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the reader and the asset stream even when reading fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
