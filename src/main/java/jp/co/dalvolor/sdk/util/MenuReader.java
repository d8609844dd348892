/*
 * Loads scan and print setting menus from JSON text files in assets and turns them into MenuItem
 * trees appended to a list the caller passes in. loadScanMenu and loadPrintMenu pick the asset
 * path, falling back to unsupported.txt when the id has no file in that directory. parseMenuFile
 * reads the text and parses its "start" array, and parseItem builds each MenuItem, going back
 * through parseItems for ArrayObject values. cloneItems copies a loaded list through
 * MenuItem.copy, so a caller can change currentValue without touching the source.
 */
package jp.co.dalvolor.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App Valueを読み取るクラス.<br>
 * Assetsにserviceで定義あるScan/Printメニューを読み取り,Scan/Printメニューアイテム配列を作成する<br>
 * Scan及びPrintの設定メニューアイテムの取得に使用される<br>
 * ScanMenu：/assets/scan/xxxx.txt<br>
 * PrintMenu:/assets/print/xxxx.txt<br>
 */
public class MenuReader {
	/**
	 * Created on the first getInstance call and kept for the process, together with the Context it
	 * was given.
	 */
	private static MenuReader instance = null;
    /**
     * While true, logMessage returns at once; nothing shown changes it.
     */
    private static boolean quiet = true;

    private Context context;

    /**
     * valueType codes: -1 unknown, 0 String, 1 Object, 2 ArrayString, 3 ArrayRange, 4 ArrayObject.
     * value holds at most one String for 0, at most one JSONObject for 1, Strings for 2 and 3, and
     * nested MenuItems for 4.
     */
    public static class MenuItem {
        public int id = -1;
        public String item = null;
        public int valueType = -1;
        public ArrayList<Object> value = new ArrayList<Object>();
        public String restrictItem = null;
        public String restrictValue = null;
        public String currentValue = null;
        public String initialValue = null;


        /**
         * Copies the argument, not this; callers pass the item itself, as in item.copy(item).
         */
        MenuItem copy(MenuItem menu) {
            MenuItem dst = new MenuItem();
            dst.id = menu.id;
            dst.item = menu.item;
            dst.valueType = menu.valueType;
            dst.restrictItem = menu.restrictItem;
            dst.restrictValue = menu.restrictValue;
            dst.currentValue = menu.currentValue;
            dst.initialValue = menu.initialValue;
            dst.value = convertValue(dst.valueType, menu.value);

            return dst;
        }

        /**
         * An unknown valueType gives an empty list, so copied values of untyped items are dropped.
         */
        private ArrayList<Object> convertValue(int valueType, ArrayList<Object> value) {
            ArrayList<Object> ret;

            switch (valueType) {
                case 0: // "String"
                case 2: // "ArrayString"
                case 3: // "ArrayRange"
                    ret = copyStrings(value);
                    break;

                case 1: // "Object"
                    // Only the list is new; the JSONObject element is shared with the source item.
                    ret = new ArrayList<Object>(value);
                    break;

                case 4: // "ArrayObject"
                    ret = copyItems(value);
                    break;

                default:
                    ret = new ArrayList<Object>();
            }

            return ret;
        }

        private ArrayList<Object> copyStrings(ArrayList<Object> value) {
            ArrayList<Object> ret = new ArrayList<Object>();
            for (int i = 0, n = value.size(); i < n; i++) {
                // Every element must be a String, otherwise the cast throws ClassCastException.
                ret.add(new String((String) value.get(i)));
            }

            return ret;
        }

        private ArrayList<Object> copyItems(ArrayList<Object> value) {
            ArrayList<Object> ret = new ArrayList<Object>();
            for (int i = 0, n = value.size(); i < n; i++) {
                // Recurses through copy, so nested ArrayObject trees are copied at every level.
                ret.add(MenuItem.this.copy((MenuItem)value.get(i)));
            }

            return ret;
        }
    }

    /**
     * MenuReaderオブジェクトを返す
     * @param context context
     * @return MenuReaderオブジェクト
     */
    public static MenuReader getInstance(Context context){
    	// Later calls return the existing instance and ignore their context argument.
    	if(instance == null)
    		instance = new MenuReader(context);
        return instance;
    }

    private MenuReader(Context context) {
        this.context = context;
    }

    /**
     * ScanMenuを読み取る<br>
     * Assetsにserviceで定義あるScan/Printメニューを読み取り,Scan/Printメニューアイテム配列を作成する<br>
     * ScanMenu：/assets/scan/xxxx.txt<br>
     * @param MenuId MenuId
     * @param scanItems 読み取ったメニューアイテムの格納先
     * @return 0: 成功, -6: 失敗
     */
    public int loadScanMenu(String MenuId, ArrayList<Object> scanItems) {

        // Returns -6 for a null id or an IOException. JSON errors are caught inside parseMenuFile,
        // so a malformed file still returns 0, with any items parsed before the error. For
        // example, id "ABC" reads "scan/ABC.txt" when that file is listed, and
        // "scan/unsupported.txt" otherwise.
        int ret = -6;
        if(MenuId == null){
            return ret;
        }

        String target = "scan/" + MenuId + ".txt";
        if(!isAssetInDirectory(MenuId + ".txt", "scan")){
            target = "scan/unsupported.txt";
        }
        try {
            parseMenuFile(target, scanItems);
            ret = 0;
        } catch (IOException e) {
			e.printStackTrace();
		}
        return ret;
    }

    /**
     * PrintMenuを読み取る<br>
     * Assetsにserviceで定義あるScan/Printメニューを読み取り,Scan/Printメニューアイテム配列を作成する<br>
     * PrintMenu:/assets/print/xxxx.txt<br>
     * @param MenuId ターゲットとなるメニューID
     * @param printItems 読み取ったメニューアイテムの格納先
     * @return 0: 成功, -6: 失敗
     */
    public int loadPrintMenu(String MenuId, ArrayList<Object> printItems) {
        // Same path choice and return codes as loadScanMenu, under the "print" directory.
        int ret = -6;
        if(MenuId == null){
            return ret;
        }

        String target = "print/" + MenuId + ".txt";
        if(!isAssetInDirectory(MenuId + ".txt", "print")){
            target = "print/unsupported.txt";
        }
        try {
            parseMenuFile(target, printItems);
            ret = 0;
        } catch (IOException e) {
			e.printStackTrace();
		}

        return ret;
    }

    /**
     * 設定ファイルを読み込んでinfoにメニューアイテムを追加する
     * ScanMenu/PrintMenu生成用の共通メソッド
     * @param resourcePath Assets内のメニューファイルのパス
     * @param info メニューアイテムの格納先
     * @return null
     */
    public ArrayList<Object> parseMenuFile(String resourcePath, ArrayList<Object> info) throws IOException {
        // Always returns null; results reach the caller only by being appended to info. A
        // JSONException stops parsing partway, so info keeps the items added before it.
        String jsonString = readAsset(resourcePath);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            parseItems(jsonObject, "start", info);
        } catch (JSONException e) {
			e.printStackTrace();
		}

        return null;
    }

    /**
     * ArrayList<Object>をコピーする
     * @param info info
     * @return ArrayList<Object>
     */
    public static ArrayList<Object> cloneItems (ArrayList<Object> info) {
        // Null gives null; every element must be a MenuItem or the cast throws.
        if (info == null) return null;

        ArrayList<Object> ret = new ArrayList<Object>();
        for (int i = 0, n = info.size(); i < n; i++) {
            MenuItem item = (MenuItem)info.get(i);
            ret.add(item.copy(item));
        }

        return ret;
    }

    /**
     * 新しいArrayList<Object>を生成する
     * @param parent jsonObject
     * @param jsonName jsonName
     * @param info info
     * @return ArrayList<Object>
     */
    private ArrayList<Object> parseItems(JSONObject parent, String jsonName, ArrayList<Object> info) throws JSONException {
        // A missing or non-array key makes getJSONArray throw JSONException, which ends parsing of
        // the whole file.
        if (info == null) info = new ArrayList<Object>();
        JSONArray array = parent.getJSONArray(jsonName);
        int length = array.length();
        for (int i = 0; i < length; i++) {
            info.add(parseItem(array.getJSONObject(i)));
        }
        return info;
    }

    /**
     * JSONObjectを解析しオブジェクトを生成する
     * @param object JSONObject
     * @return MenuItem
     */
    private Object parseItem(JSONObject object) throws JSONException {
        // valueType has to be parsed before value, since parseValueByType chooses how to read
        // "value" from it; currentValue starts equal to initialValue.
        MenuItem ret = new MenuItem();
        ret.id = parseIntId(object, "id");
        ret.item = optStringOrNull(object, "item");
        ret.valueType = parseValueType(object);
        ret.value = parseValueByType(object, ret.valueType);
        ret.initialValue = optStringOrNull(object, "initial_value");
        ret.restrictItem = optStringOrNull(object, "restrict_item");
        ret.restrictValue = optStringOrNull(object, "restrict_value");
        ret.currentValue = ret.initialValue;

        return ret;
    }

    /**
     * ArrayList<Object>を生成する
     * @param object JSONObject
     * @return ArrayList<Object>
     */
    private ArrayList<Object> parseStringList(JSONObject object, String jsonName) throws JSONException {
        // ArrayRange values are read exactly like ArrayString values.
        return parseStringArray(object, jsonName);
    }

    /**
     * 新しいArrayList<Object>を生成する
     * @param object JSONObject
     * @param valueType valueType
     * @return ArrayList<Object>
     */
    private ArrayList<Object> parseValueByType(JSONObject object, int valueType) throws JSONException {
        // For example, {"value_type":"ArrayString","value":["A4","A3"]} gives ["A4","A3"]. If
        // "value" is absent, types 0 and 1 give an empty list, while types 2 to 4 throw
        // JSONException.
        ArrayList<Object> ret;

        switch (valueType) {
            case 0: // "String"
            {
                ret = new ArrayList<Object>();
                String value = optStringOrNull(object, "value");
                if (value != null) ret.add(value);
            }
            break;

            case 1: // "Object"
            {
                ret = new ArrayList<Object>();
                JSONObject value = object.optJSONObject("value");
                if (value != null) ret.add(value);
            }
            break;

            case 2: // "ArrayString"
                ret = parseStringArray(object, "value");
                break;

            case 3: // "ArrayRange"
                ret = parseStringList(object, "value");
                break;

            case 4: // "ArrayObject"
                ret = parseItems(object, "value", null);
                break;

            default:
                ret = new ArrayList<Object>();
        }

        return ret;
    }

    /**
     * 新しいArrayList<Object>を生成する
     * @param parent JSONObject
     * @param jsonName jsonName
     * @return ArrayList<Object>
     */
    private ArrayList<Object> parseStringArray(JSONObject parent, String jsonName) throws JSONException {
        ArrayList<Object> ret =  new ArrayList<Object>();
        JSONArray array = parent.getJSONArray(jsonName);
        int length = array.length();
        for(int i = 0; i < length; i++) {
            // getString turns non-string array elements, such as numbers, into their text form.
            ret.add(array.getString(i));
        }

        return ret;
    }

    /**
     * value typeを解析し,型情報を取得する
     * @param object JSONObject
     * @return valueType
     */
    private int parseValueType(JSONObject object) throws JSONException {
        // Names match case-sensitively; a missing or unknown value_type gives -1, which
        // parseValueByType maps to an empty list.
        String valueType = optStringOrNull(object, "value_type");

        int ret = -1;
        if (valueType != null) {
            if (valueType.equals("String")) ret = 0;
            else if (valueType.equals("Object")) ret = 1;
            else if (valueType.equals("ArrayString")) ret = 2;
            else if (valueType.equals("ArrayRange")) ret = 3;
            else if (valueType.equals("ArrayObject")) ret = 4;
        }

        return ret;
    }

    /**
     * JSONObjectの値を取得する<br>
     * 値が空の場合はnullを返す
     * @param object JSONObject
     * @param jsonName jsonName
     * @return value
     */
    private String optStringOrNull(JSONObject object, String jsonName) throws JSONException {
        // optString returns "" for a missing key, so a missing key and an empty value both become
        // null.
        String value = object.optString(jsonName);
        return value.equals("") ? null : value;
    }

    /**
     * JSONObjectの値を整数として取得する
     * @param object JSONObject
     * @param idName idName
     * @return id
     */
    private int parseIntId(JSONObject object, String idName) throws JSONException {
        // A missing id reads as an empty string, which fails to parse and yields -1. For example,
        // "12" gives 12 and "x" gives -1.
        int parsed = -1;
        String str = object.optString(idName);
        if (str != null) {
            try {
                parsed = new Integer(str);
            } catch (NumberFormatException e) {
                logMessage(new String[] { "Invalid ID" });
                return parsed;
            }
        }

        return parsed;
    }

    /**
     * AssetsフォルダーからMenuファイル内容を取得する
     * @param FileName FileName
     * @return Menuファイル内容
     */
    private String readAsset(String FileName) throws IOException {
        // The buffer is sized from available() and filled with readFully, and the bytes are
        // decoded with the default charset; try-with-resources closes the stream.
        try (InputStream in = context.getAssets().open(FileName)) {
            int size = in.available();
            byte[] buffer = new byte[size];
            new DataInputStream(in).readFully(buffer);

            return new String(buffer);
        }
    }

    /**
     * 指定したファイルがAssetsフォルダー内のディレクトリにあるかどうか
     * @param name ファイル名
     * @param directory ディレクトリ名
     * @return true: 存在する, false: 存在しない
     */
    private boolean isAssetInDirectory(String name, String directory){
        // An IOException from list, or an empty directory, gives false; names must match exactly,
        // including the ".txt" extension.
        boolean ret = false;
        String[] list = null;
        try {
            list = context.getAssets().list(directory);
        } catch (IOException e) {
			e.printStackTrace();
		}

        if(list == null || list.length == 0){
            return ret;
        }

        for(String s : list){
            if(name.equals(s)){
                ret = true;
                return ret;
            }
        }

        return ret;
    }

    /**
     * Joins the parts with a trailing space after each one and logs them at info level.
     */
    private void logMessage(String... info) {
        if (quiet) return;

        StringBuilder sb = new StringBuilder();
        for (String str: info) {
            sb.append(str);
            sb.append(" ");
        }

        Log.i("MenuReader", sb.toString());
    }
}
