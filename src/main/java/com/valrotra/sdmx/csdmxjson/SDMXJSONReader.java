/*
 * Reads a file holding a JSON array of data sets and wraps the parsed list in an SDMXDocument. The
 * whole file is first read into one string, then Gson maps it to DataSet beans. A read failure and
 * an empty or missing result both raise the same CSVProcessorException code and message.
 */
package com.valrotra.sdmx.csdmxjson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrotra.csvProcessing.exceptions.CSVProcessorException;
import com.valrotra.sdmx.bean.DataSet;
import com.valrotra.sdmx.bean.SDMXDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SDMXJSONReader {
    private static final Logger LOGGER = LogManager.getLogger(SDMXJSONReader.class);

    public SDMXDocument readSdmxJsonFile(String filePath) throws Exception {

        File jsonFile = new File(filePath);
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream jsonFileInputStream = new FileInputStream(jsonFile);
             BufferedReader br = new BufferedReader(new InputStreamReader(jsonFileInputStream))) {
            // Lines are appended with no separator, so line breaks are dropped; in JSON they are
            // only whitespace between tokens.
            br.lines().forEach(line -> stringBuilder.append(line));
        } catch (Exception ex) {
            LOGGER.error("Exception ", ex);
            // The cause is logged here and is not attached to the thrown exception.
            throw new CSVProcessorException("EOO1", "Invalid JSON document");

        }
        // The anonymous TypeToken subclass keeps the generic List<DataSet> type, which erasure
        // would otherwise lose, so Gson builds DataSet elements.
        Type listType = new TypeToken<List<DataSet>>() {
        }.getType();
        List<DataSet> objectList = new Gson().fromJson(stringBuilder.toString(), listType);
        // Gson yields null for empty input
        if (objectList == null || objectList.isEmpty()) {
            throw new CSVProcessorException("EOO1", "Invalid JSON document");
        }
        SDMXDocument sdmxDocument = new SDMXDocument();
        sdmxDocument.setDataSets(objectList);
        return sdmxDocument;
    }
}
