/*
 * Holds the app's data for the whole process. loadConfigs reads config.json from the assets,
 * keeping the ConfigureModel and the radio list under TYPE_RADIO. loadSavedData adds radios.json
 * from the app's files under TYPE_SAVED. Other classes read the config and the lists through the
 * getters, which return null until the matching load has succeeded. Read and parse errors are
 * printed, not thrown.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.bridalio.classicradio.model.ConfigureModel;
import com.bridalio.classicradio.model.RadioModel;
import com.bridalio.classicradio.model.UIConfigModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class DataManager implements RadioConstants {
    private static DataManager instance;
    private ConfigureModel configureModel;
    /**
     * Lists are keyed by type constants from RadioConstants. put replaces any list already stored
     * under the same type.
     */
    private final SparseArray<ArrayList<RadioModel>> listData = new SparseArray<>();

    /**
     * Synchronized, so first calls from two threads still create a single instance.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void loadConfigs(Context context) {
        try (InputStream input = context.getAssets().open("config.json")) {
            // The whole file is read into memory and decoded as UTF-8 before parsing.
            parseConfigs(new String(input.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseConfigs(String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        configureModel = new ConfigureModel(config);
        // getJSONArray throws when radios is missing or is not an array. By then configureModel
        // has already been replaced, so only the list stays as it was.
        listData.put(TYPE_RADIO, parseRadios(config.getJSONArray("radios")));
    }

    // the radios that the app keeps in its storage, when it has kept any
    public void loadSavedData(Context context) {
        File file = new File(getDirectory(context), "radios.json");
        // When there is no saved file, any earlier TYPE_SAVED list is left untouched.
        if (!file.exists()) {
            return;
        }
        try (InputStream input = new FileInputStream(file)) {
            listData.put(TYPE_SAVED, parseRadios(new JSONArray(new String(input.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<RadioModel> parseRadios(JSONArray array) throws JSONException {
        ArrayList<RadioModel> radios = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws on any entry that is not an object, which drops the whole list,
            // not just that entry.
            radios.add(new RadioModel(array.getJSONObject(i)));
        }
        return radios;
    }

    public File getDirectory(Context context) {
        // This is a folder named radios inside the app's private files directory. The call does
        // not create it.
        return new File(context.getFilesDir(), "radios");
    }

    public ConfigureModel getConfigureModel() {
        return configureModel;
    }

    public UIConfigModel getUiConfigModel() {
        return configureModel != null ? configureModel.getUiConfig() : null;
    }

    public UIConfigModel getUIConfig() {
        return getUiConfigModel();
    }

    public boolean isSingleRadio() {
        UIConfigModel uiConfig = getUiConfigModel();
        // With no config loaded, or with is_multi_app not equal to 1, the app counts as
        // single-radio.
        return uiConfig == null || !uiConfig.isMultiApp();
    }

    public RadioModel getSingleRadio() {
        ArrayList<RadioModel> radios = listData.get(TYPE_RADIO);
        // Returns the first radio of the config list, or null when no list is loaded or the list
        // is empty.
        return radios != null && !radios.isEmpty() ? radios.get(0) : null;
    }

    public ArrayList<RadioModel> getListData(int type) {
        return listData.get(type);
    }
}
