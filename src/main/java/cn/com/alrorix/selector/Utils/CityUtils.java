/*
 * Turns the asset file into lookup tables for the province, city and district pickers.
 * initProvinceDatas must run once before any field is read; after that a province name gives its
 * cities, a city name its districts, and a district name its zip code. The current-name fields
 * start at the first entry and are public for callers to update.
 */
package cn.com.alrorix.selector.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces, cities, districts and zip codes read from assets/city_data.txt. Each line of the
 * file is "province,city,district,zipcode"; lines are grouped by province and city.
 */
public class CityUtils {

    private Context context;

    /** All provinces, in file order. */
    public String[] mProvinceDatas;
    /** Province name to its cities. */
    public Map<String, String[]> mCitiesDatasMap = new LinkedHashMap<String, String[]>();
    /** City name to its districts. */
    public Map<String, String[]> mDistrictDatasMap = new LinkedHashMap<String, String[]>();
    /** District name to its zip code. */
    public Map<String, String> mZipcodeDatasMap = new LinkedHashMap<String, String>();

    public String mCurrentProvinceName;
    public String mCurrentCityName;
    public String mCurrentDistrictName = "";
    public String mCurrentZipCode = "";

    public CityUtils(Context context) {
        this.context = context;
    }

    /**
     * Fills the arrays and maps from the file and makes the first province, its first city and
     * that city's first district current.
     */
    public void initProvinceDatas() {
        // Lists keep file order and let the loop append; they become arrays only after the whole
        // file is read.
        Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
        Map<String, List<String>> districts = new LinkedHashMap<String, List<String>>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("city_data.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines with fewer than four comma-separated parts, blank ones included, are
                // skipped; parts past the fourth are ignored.
                String[] parts = line.trim().split(",");
                if (parts.length < 4) {
                    continue;
                }
                if (!cities.containsKey(parts[0])) {
                    cities.put(parts[0], new ArrayList<String>());
                }
                // A city is added to its province only once, however many lines it has; e.g. lines
                // A,X,d1,z1 and A,X,d2,z2 give A to [X] and X to [d1, d2].
                if (!cities.get(parts[0]).contains(parts[1])) {
                    cities.get(parts[0]).add(parts[1]);
                }
                if (!districts.containsKey(parts[1])) {
                    districts.put(parts[1], new ArrayList<String>());
                }
                // Districts are appended in file order with no duplicate check.
                districts.get(parts[1]).add(parts[2]);
                // A later line with the same district name replaces the earlier zip code.
                mZipcodeDatasMap.put(parts[2], parts[3]);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mProvinceDatas = cities.keySet().toArray(new String[0]);
        for (Map.Entry<String, List<String>> entry : cities.entrySet()) {
            mCitiesDatasMap.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        for (Map.Entry<String, List<String>> entry : districts.entrySet()) {
            mDistrictDatasMap.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        // An empty or unreadable file leaves the current names as they were: province and city
        // null, district and zip code empty.
        if (mProvinceDatas.length > 0) {
            mCurrentProvinceName = mProvinceDatas[0];
            // Each [0] exists, because every province was created together with a city and every
            // city together with a district.
            mCurrentCityName = mCitiesDatasMap.get(mCurrentProvinceName)[0];
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }
}
