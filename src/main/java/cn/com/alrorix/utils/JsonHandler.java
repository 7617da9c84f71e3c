/*
 * Turns server JSON of the form {"list":[...]} into lists of JuInfo or JuCity. Each listed key of
 * every array element is copied into the matching setter as a string. Both parsers follow the same
 * flow: parse the text, fetch the list array, then build one object per element.
 */
package cn.com.alrorix.utils;

import cn.com.alrorix.data.JuCity;
import cn.com.alrorix.data.JuInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler {

    // 日志标签
    private static final String TAG = "JsonParser";

    /**
     * optString turns numbers into text, so a ju_cost of 12 becomes "12", and it gives "" for a
     * missing key. A JSONException from bad text, a missing "list" key or a non-object element
     * stops the loop and returns what was built so far. For example, if element three is a string,
     * two items come back.
     */
    public static List<JuInfo> parseJuInfo(String data){
        List<JuInfo> list=new ArrayList<JuInfo>();
        try {
            JSONObject jsonAll=new JSONObject(data);
            JSONArray jArry=jsonAll.getJSONArray("list");
            for(int i=0;i<jArry.length();i++){
                JSONObject o= jArry.getJSONObject(i);
                JuInfo info=new JuInfo();
                info.setJu_id(o.optString("ju_id"));
                info.setHost_ID(o.optString("host_ID"));
                info.setHost_nick(o.optString("host_nick"));
                info.setHost_photo(o.optString("host_photo"));
                info.setJu_browse_num(o.optString("ju_browse_num"));
                if(o.optString("ju_money")==null){
                    info.setJu_money("");
                }else{
                    info.setJu_money(o.optString("ju_money"));
                }
                info.setJu_state(o.optString("ju_state"));
                info.setJu_name_str(o.optString("ju_name_str"));
                info.setJu_time(o.optString("ju_time"));
                info.setJu_pic(o.optString("ju_pic"));
                info.setJu_cost(o.optString("ju_cost"));
                info.setHost_type(o.optString("host_type"));
                info.setHost_sex(o.optString("host_sex"));
                list.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same flow as parseJuInfo, so a failure also returns only the cities parsed before it and
     * never passes the JSONException to the caller.
     */
    public static List<JuCity> parseJuCities(String data){
        List<JuCity> list=new ArrayList<JuCity>();
        try {
            JSONObject jsonAll=new JSONObject(data);
            JSONArray jArry=jsonAll.getJSONArray("list");
            for(int i=0;i<jArry.length();i++){
                JSONObject o= jArry.getJSONObject(i);
                JuCity info=new JuCity();
                info.setId(o.optString("id"));
                info.setIshot(o.optString("ishot"));
                info.setName(o.optString("name"));
                info.setPid(o.optString("pid"));
                info.setZM(o.optString("ZM"));
                list.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
